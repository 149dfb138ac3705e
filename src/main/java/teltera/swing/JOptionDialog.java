/*
 * Edits the global options in Shared.option through a dialog. Each time the dialog is shown,
 * setVisible copies the current options and the available MIDI inputs into the fields. OK runs
 * apply, which checks the three numbers, writes every field back, reconfigures MIDI only when the
 * chosen device changed, and refreshes each JTablesDialog in Shared.framesList. Cancel hides the
 * dialog without storing anything, and the next showing reloads the fields, so edits made before
 * Cancel are dropped.
 */
package teltera.swing;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import teltera.Option;
import teltera.Shared;
import teltera.midi.Midi;

/**
 * Option > General Option.
 */
public class JOptionDialog extends JDialog {

    final JTextField jTextFieldTempo = new JTextField();
    final JTextField jTextFieldDimension = new JTextField();
    final JTextField jTextFieldTmpPath = new JTextField();
    final JTextField jTextFieldDelayTune = new JTextField();
    final JCheckBox jCheckBoxDisableInstr = new JCheckBox("Disable instrument build");
    final JCheckBox jCheckBoxUndopc = new JCheckBox("Use undocumented opcodes");
    final JCheckBox jCheckBoxMoreZeroPages = new JCheckBox("All player variables in zero page");
    final JCheckBox jCheckBoxHexNumTable = new JCheckBox("Hex numbers in tables");
    final JCheckBox jCheckBoxSiddump = new JCheckBox("Filter cutoff as siddump shows it");
    final JCheckBox jCheckBoxHexNumInsert = new JCheckBox("Hex numbers in tracks and patterns");
    final JCheckBox jCheckBoxToClearText = new JCheckBox("Clear input text after use");
    final JCheckBox jCheckBoxUseWinSizePos = new JCheckBox("Keep window size and position");
    final JComboBox<String> jComboBoxMidi = new JComboBox<String>();

    public JOptionDialog(Frame parent, boolean modal) {
        super(parent, "General Option", modal);
        // Zero rows with two columns means any number of rows: label then field for the five value
        // rows, after which the eight checkboxes fill the grid two per row.
        JPanel fields = new JPanel(new GridLayout(0, 2));
        fields.add(new JLabel("Tempo (frames per row)"));
        fields.add(jTextFieldTempo);
        fields.add(new JLabel("Pattern dimension (rows)"));
        fields.add(jTextFieldDimension);
        fields.add(new JLabel("Temporary path"));
        fields.add(jTextFieldTmpPath);
        fields.add(new JLabel("Build delay (tenths of a second)"));
        fields.add(jTextFieldDelayTune);
        fields.add(new JLabel("MIDI input"));
        fields.add(jComboBoxMidi);
        for (JCheckBox box : new JCheckBox[] {jCheckBoxDisableInstr, jCheckBoxUndopc, jCheckBoxMoreZeroPages, jCheckBoxHexNumTable,
            jCheckBoxSiddump, jCheckBoxHexNumInsert, jCheckBoxToClearText, jCheckBoxUseWinSizePos}) {
            fields.add(box);
        }
        add(fields, BorderLayout.CENTER);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            // The dialog hides only when apply accepts the values; on a rejected number it stays
            // open with the user's text still in place.
            if (apply()) setVisible(false);
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> setVisible(false));
        JPanel dn = new JPanel();
        dn.add(ok);
        dn.add(cancel);
        add(dn, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    @Override
    public void setVisible(boolean visible) {
        // Fields are reloaded only when the dialog is shown; hiding passes straight to the
        // superclass, which is why Cancel needs no code of its own.
        if (visible) {
            Option o = Shared.option;
            jTextFieldTempo.setText("" + o.getTempo());
            jTextFieldDimension.setText("" + o.getDimension());
            jTextFieldTmpPath.setText(o.getTmpPath());
            jTextFieldDelayTune.setText("" + o.getDelayTune());
            jCheckBoxDisableInstr.setSelected(o.isDisableInstr());
            jCheckBoxUndopc.setSelected(o.isUndopc());
            jCheckBoxMoreZeroPages.setSelected(o.isMoreZeroPages());
            jCheckBoxHexNumTable.setSelected(o.isHexNumTable());
            jCheckBoxSiddump.setSelected(o.isSiddumpFilterFreq());
            jCheckBoxHexNumInsert.setSelected(o.isHexNumInsert());
            jCheckBoxToClearText.setSelected(o.isToClearText());
            jCheckBoxUseWinSizePos.setSelected(o.isUseWinSizePos());
            // The list is rebuilt on each showing so it reflects the current inputs; the leading
            // empty item means no device and matches the "" that apply stores for a null
            // selection. On this non-editable combo, a stored device that is no longer listed
            // leaves the empty item selected.
            jComboBoxMidi.removeAllItems();
            jComboBoxMidi.addItem("");
            for (String name : Midi.getInputs()) jComboBoxMidi.addItem(name);
            jComboBoxMidi.setSelectedItem(o.getMidiDevice());
        }
        super.setVisible(visible);
    }

    /**
     * Stores the options; false, with a beep, when a number is out of range.
     */
    boolean apply() {
        Option o = Shared.option;
        int tempo, dimension, delay;
        try {
            // Any unparsable number lands in the catch, which sets tempo to -1 so the range check
            // below fails; for example tempo "6" with dimension "x" beeps and stores nothing.
            tempo = Integer.parseInt(jTextFieldTempo.getText().trim());
            dimension = Integer.parseInt(jTextFieldDimension.getText().trim());
            delay = Integer.parseInt(jTextFieldDelayTune.getText().trim());
        } catch (NumberFormatException e) {
            tempo = -1;
            dimension = delay = 0;
        }
        // Allowed ranges: tempo 1–255, dimension 1–64, delay at least 1 with no upper limit. Every
        // check runs before any setter, so a rejection leaves all options untouched.
        if (tempo < 1 || tempo > 255 || dimension < 1 || dimension > 64 || delay < 1) {
            getToolkit().beep();
            return false;
        }
        o.setTempo(tempo);
        o.setDimension(dimension);
        o.setDelayTune(delay);
        o.setTmpPath(jTextFieldTmpPath.getText().trim());
        o.setDisableInstr(jCheckBoxDisableInstr.isSelected());
        o.setUndopc(jCheckBoxUndopc.isSelected());
        o.setMoreZeroPages(jCheckBoxMoreZeroPages.isSelected());
        // setHexNumTable is called only on a real change, and clearHexNumTableChanged at the end
        // runs after every JTablesDialog.updateInternal call below.
        if (o.isHexNumTable() != jCheckBoxHexNumTable.isSelected()) o.setHexNumTable(jCheckBoxHexNumTable.isSelected());
        o.setSiddumpFilterFreq(jCheckBoxSiddump.isSelected());
        o.setHexNumInsert(jCheckBoxHexNumInsert.isSelected());
        o.setToClearText(jCheckBoxToClearText.isSelected());
        o.setUseWinSizePos(jCheckBoxUseWinSizePos.isSelected());
        String midi = jComboBoxMidi.getSelectedItem() == null ? "" : (String) jComboBoxMidi.getSelectedItem();
        // Changing the device name is the only thing that triggers the MIDI reconfiguration;
        // choosing the same device again does not.
        if (!midi.equals(o.getMidiDevice())) {
            o.setMidiDevice(midi);
            Shared.midi.changeMidiConfiguration();
        }
        // Every window in Shared.framesList that is a JTablesDialog is refreshed; other windows
        // are skipped.
        for (Window window : Shared.framesList) {
            if (window instanceof JTablesDialog) ((JTablesDialog) window).updateInternal();
        }
        o.clearHexNumTableChanged();
        return true;
    }
}
