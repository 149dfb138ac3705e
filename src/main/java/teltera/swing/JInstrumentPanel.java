/*
 * Edits one instrument of Shared.instruments at a time, chosen by a 0-based index shown 1-based in
 * the spinner: name, AD and SR as hex text fields, and a program table whose six columns are the
 * instrument's InstrTables. Each edit first stores an undo copy via Shared.undo, then changes the
 * instrument and calls changed, which tells Shared.timer and redraws through update. useInstrument
 * hands the shared timer this panel's state label and instrument, and play builds the instrument
 * if needed before Shared.instrPlayer sounds it. execute runs numbered menu commands; settingUp
 * must run before the frequency popup, since it creates the picker dialogs.
 */
package teltera.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import teltera.Instrument;
import teltera.Pattern;
import teltera.Shared;
import teltera.UndoManager;
import teltera.asm.A4Table;
import teltera.midi.midiPlay;
import teltera.swing.popup.JDialogRelFreq;
import teltera.swing.popup.JDialogRelNote;
import teltera.swing.table.XCellEditor;
import teltera.table.InstrTable;

/**
 * Shows and edits one instrument: number, name, envelope and the 32 x 6 program table.
 */
public class JInstrumentPanel extends JPanel {

    /**
     * The column index is passed directly as the InstrTable number, so these titles must follow
     * that numbering.
     */
    private static final String[] COLUMNS = {"Wave", "Freq", "Pulse", "Filter", "Res", "Misc"};

    private Frame frame;
    private JPatternPanel[] patternPanels;
    /**
     * 0-based index into Shared.instruments; the spinner shows it plus one.
     */
    private int actInstr = 0;
    /** The label and instrument that the timer has now. */
    private static JLabel timerLabel;
    /**
     * Static, so all panels share the record; useInstrument compares against it and retargets the
     * timer only when another panel or instrument takes over.
     */
    private static int timerInstr = -1;
    /**
     * Set while update writes the fields, so the spinner's change listener does not call
     * setActInstr back.
     */
    private boolean isUpdating = false;

    final JSpinner jSpinnerNum = new JSpinner(new SpinnerNumberModel(1, 1, 255, 1));
    final JTextField jTextFieldName = new JTextField(16);
    final JTextField jTextFieldAD = new JTextField(3);
    final JTextField jTextFieldSR = new JTextField(3);
    final JTextField jTextFieldNote = new JTextField("C-4", 4);
    final JLabel jLabelState = new JLabel();
    final JButton jButtonPlay = new JButton("Play");
    final JTable jTableProgram = new JTable();
    /**
     * Each cell reads the current instrument on every call and shows its code as two hex digits;
     * edits go to setProgramValue, which validates them.
     */
    final AbstractTableModel programModel = new AbstractTableModel() {
        public int getRowCount() { return InstrTable.ROWS; }
        public int getColumnCount() { return COLUMNS.length; }
        public String getColumnName(int column) { return COLUMNS[column]; }
        public Object getValueAt(int row, int column) {
            return String.format("%02X", getInstrument().getInstrTable(column).getValue(row));
        }
        public boolean isCellEditable(int row, int column) { return true; }
        public void setValueAt(Object value, int row, int column) { setProgramValue(value.toString(), row, column); }
    };
    private JDialogRelNote jDialogRelNote;
    private JDialogRelFreq jDialogRelFreq;
    /** The tables dialog of Tables View, kept and shown again. */
    private JTablesDialog jTablesDialog;

    public JInstrumentPanel() {
        setLayout(new BorderLayout());
        JPanel up = new JPanel(new FlowLayout(FlowLayout.LEFT));
        up.add(new JLabel("Instr."));
        up.add(jSpinnerNum);
        up.add(jTextFieldName);
        up.add(new JLabel("AD"));
        up.add(jTextFieldAD);
        up.add(new JLabel("SR"));
        up.add(jTextFieldSR);
        add(up, BorderLayout.NORTH);
        jTableProgram.setModel(programModel);
        jTableProgram.setDefaultEditor(Object.class, new XCellEditor());
        add(new JScrollPane(jTableProgram), BorderLayout.CENTER);
        JPanel dn = new JPanel(new FlowLayout(FlowLayout.LEFT));
        dn.add(jLabelState);
        dn.add(new JLabel("Test note"));
        dn.add(jTextFieldNote);
        dn.add(jButtonPlay);
        add(dn, BorderLayout.SOUTH);

        // Ignored during update, whose setValue on the spinner fires this listener.
        jSpinnerNum.addChangeListener(e -> {
            if (!isUpdating) setActInstr((Integer) jSpinnerNum.getValue() - 1);
        });
        java.awt.event.FocusAdapter headerFocus = new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent e) { setHeader(); }
        };
        // Header fields commit on Enter or when focus leaves them; setHeader returns early when
        // nothing changed, so repeated triggers add no undo step.
        for (JTextField field : new JTextField[] {jTextFieldName, jTextFieldAD, jTextFieldSR}) {
            field.addActionListener(e -> setHeader());
            field.addFocusListener(headerFocus);
        }
        jButtonPlay.addActionListener(e -> play(Pattern.noteValue(jTextFieldNote.getText())));
        jTableProgram.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) { showPopup(evt); }
            public void mouseReleased(MouseEvent evt) { showPopup(evt); }
        });
        // Ctrl+Z works anywhere in the window holding this panel, not only when the panel has
        // focus.
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK), "undo");
        getActionMap().put("undo", new AbstractAction() {
            public void actionPerformed(java.awt.event.ActionEvent e) { undo(); }
        });
    }

    /**
     * isNewView: a panel of a New View frame; isMain: the panel whose instrument the pattern
     * panels use for entered notes.
     */
    public void settingUp(Frame frame, boolean isNewView, JPatternPanel p1, JPatternPanel p2, JPatternPanel p3, boolean isMain) {
        this.frame = frame;
        this.patternPanels = new JPatternPanel[] {p1, p2, p3};
        // Both pickers are modal and owned by the given frame; showPopup needs them, so this must
        // run before the popup is used.
        jDialogRelNote = new JDialogRelNote(frame, true);
        jDialogRelFreq = new JDialogRelFreq(frame, true);
        useInstrument();
    }

    public Instrument getInstrument() {
        return Shared.instruments[actInstr];
    }

    public int getActInstr() {
        return actInstr;
    }

    public void setActInstr(int actInstr) {
        this.actInstr = actInstr;
        useInstrument();
    }

    /**
     * Gives the timer this panel's instrument and label, and redraws.
     */
    public void useInstrument() {
        // Example: panel A shows instrument 3, then panel B calls this on instrument 5: the label
        // differs, so the timer gets instrument 5 and B's label; calling again on B changes
        // nothing.
        if (timerLabel != jLabelState || timerInstr != actInstr) {
            Shared.timer.setInstrument(actInstr);
            Shared.timer.setLabel(jLabelState);
            timerLabel = jLabelState;
            timerInstr = actInstr;
        }
        update();
    }

    public void update() {
        isUpdating = true;
        Instrument instrument = getInstrument();
        // Fields are written under isUpdating so the spinner listener ignores this value; AD and
        // SR show as two hex digits.
        jSpinnerNum.setValue(actInstr + 1);
        jTextFieldName.setText(instrument.getName());
        jTextFieldAD.setText(String.format("%02X", instrument.getAd()));
        jTextFieldSR.setText(String.format("%02X", instrument.getSr()));
        programModel.fireTableDataChanged();
        isUpdating = false;
    }

    private void changed() {
        Shared.timer.notifyChange();
        update();
    }

    private void setHeader() {
        Instrument instrument = getInstrument();
        int ad, sr;
        // A parse failure in either field sets both to -1, so the range check beeps and update
        // restores all three fields, discarding a name edit too; e.g. AD text 1G rejects the whole
        // header.
        try {
            ad = Integer.parseInt(jTextFieldAD.getText().trim(), 16);
            sr = Integer.parseInt(jTextFieldSR.getText().trim(), 16);
        } catch (NumberFormatException e) {
            ad = sr = -1;
        }
        if (ad < 0 || ad > 0xFF || sr < 0 || sr > 0xFF) {
            getToolkit().beep();
            update();
            return;
        }
        // No change means no undo entry, so losing focus on an untouched field leaves the undo
        // stack alone.
        if (ad == instrument.getAd() && sr == instrument.getSr() && jTextFieldName.getText().equals(instrument.getName())) return;
        // The copy is taken before any setter, so one undo restores name, AD and SR together.
        Shared.undo.store(UndoManager.Type.INSTRUMENT, Shared.song, actInstr);
        instrument.setName(jTextFieldName.getText());
        instrument.setAd(ad);
        instrument.setSr(sr);
        changed();
    }

    /**
     * A hex code into the program; other codes are refused with a beep.
     */
    void setProgramValue(String text, int row, int column) {
        InstrTable table = getInstrument().getInstrTable(column);
        // Text other than one to four hex digits becomes -1 and is passed to the table's isValid
        // rule, which decides which codes the column accepts.
        int code = Hex4InputVerifier.verifyAll(text.trim()) ? Integer.parseInt(text.trim(), 16) : -1;
        if (!table.isValid(code)) {
            getToolkit().beep();
            return;
        }
        // Writing the same code again is a no-op and stores no undo copy.
        if (code == table.getValue(row)) return;
        Shared.undo.store(UndoManager.Type.INSTRUMENT, Shared.song, actInstr);
        table.setValue(row, code);
        changed();
    }

    private void undo() {
        // undo returns -1 when nothing is stored; it restores into Shared.song's instruments at
        // the stored index, which may differ from actInstr, and the panel stays on actInstr.
        if (Shared.undo.undo(Shared.song) >= 0) changed();
    }

    private void showPopup(MouseEvent evt) {
        final int row = jTableProgram.rowAtPoint(evt.getPoint());
        // Checked on both press and release because platforms raise the popup trigger on different
        // ones; only the frequency column gets this menu.
        if (!evt.isPopupTrigger() || row < 0 || jTableProgram.columnAtPoint(evt.getPoint()) != InstrTable.FREQ) return;
        jTableProgram.setRowSelectionInterval(row, row);
        JPopupMenu popup = new JPopupMenu();
        JMenuItem note = new JMenuItem("Relative note");
        note.addActionListener(e -> {
            // The row is fixed when the menu opens, so the dialog edits the clicked row even if
            // the selection changes later.
            jDialogRelNote.setValues(getInstrument().getInstrTable(InstrTable.FREQ), actInstr, row);
            showPicker(jDialogRelNote);
        });
        JMenuItem freq = new JMenuItem("Relative frequency");
        freq.addActionListener(e -> {
            jDialogRelFreq.setValues(getInstrument().getInstrTable(InstrTable.FREQ), actInstr, row);
            showPicker(jDialogRelFreq);
        });
        popup.add(note);
        popup.add(freq);
        popup.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    private void showPicker(javax.swing.JDialog picker) {
        picker.setLocationRelativeTo(jTableProgram);
        // The pickers are modal, so setVisible returns only after they close and update then shows
        // their edits.
        picker.setVisible(true);
        update();
    }

    /**
     * Plays note (1-96) with this instrument, building it first when the timer has not.
     */
    public void play(int note) {
        // Values outside 1 to 96 beep and play nothing.
        if (note < 1 || note > 96) {
            getToolkit().beep();
            return;
        }
        useInstrument();
        if (!Shared.timer.isCompiled()) Shared.timer.forceCompile();
        // The player takes a 1-based instrument and a 0-based note: note 1 on index 0 becomes
        // start(1, 0).
        Shared.instrPlayer.start(actInstr + 1, note - 1);
    }

    public midiPlay getMidiPlayer() {
        return note -> {
            java.awt.Component owner = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            // Every panel gets MIDI notes, but only the one holding keyboard focus plays them, so
            // a New View window and the main panel do not both sound.
            if (owner != null && SwingUtilities.isDescendingFrom(owner, this)) play(note);
        };
    }

    public void execute(int code) {
        Instrument instrument = getInstrument();
        switch (code) {
            // Selects the first empty instrument; if none is empty the selection stays.
            case 1:
                for (int i = 0; i < Shared.instruments.length; i++) {
                    if (Shared.instruments[i].isEmpty()) {
                        setActInstr(i);
                        break;
                    }
                }
                break;
            case 2:
                if (Shared.chooserInstr.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) break;
                // The undo copy is stored before reading, and changed runs even after a read
                // error, so the panel redraws and the step can be undone either way.
                Shared.undo.store(UndoManager.Type.INSTRUMENT, Shared.song, actInstr);
                if (!Shared.fileManager.readInstrument(Shared.chooserInstr.getSelectedFile(), instrument)) {
                    JOptionPane.showMessageDialog(this, "Read of file error", "Read Error", JOptionPane.ERROR_MESSAGE);
                }
                changed();
                break;
            case 3:
                // Saves to the instrument's own file; without one, falls through to case 4 and
                // asks for a name.
                if (instrument.getFile() != null) {
                    write(instrument.getFile());
                    break;
                }
            case 4:
                if (Shared.chooserInstr.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) break;
                File file = Shared.chooserInstr.getSelectedFile();
                // Adds .instr when the chosen name lacks it: song becomes song.instr.
                write(file.getName().endsWith(".instr") ? file : new File(file.getPath() + ".instr"));
                break;
            case 5:
                if (JOptionPane.showConfirmDialog(this, "Clear the instrument?", "Clear", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) break;
                Shared.undo.store(UndoManager.Type.INSTRUMENT, Shared.song, actInstr);
                instrument.clear();
                changed();
                break;
            case 6:
                String[] names = new String[Shared.instruments.length];
                // The number prefix makes each entry unique, so indexOf finds the chosen
                // instrument even when names repeat.
                for (int i = 0; i < names.length; i++) names[i] = (i + 1) + ": " + Shared.instruments[i].getName();
                Object choice = JOptionPane.showInputDialog(this, "Instrument", "List", JOptionPane.PLAIN_MESSAGE, null, names, names[actInstr]);
                if (choice != null) setActInstr(java.util.Arrays.asList(names).indexOf(choice));
                break;
            case 7:
                final JFrame view = new JFrame("Instrument");
                final JInstrumentPanel panel = new JInstrumentPanel();
                view.add(panel);
                // actInstr is set before settingUp so its useInstrument call already shows this
                // instrument; focusing that window later hands the timer back to its panel.
                panel.actInstr = actInstr;
                panel.settingUp(view, true, patternPanels[0], patternPanels[1], patternPanels[2], false);
                view.addWindowFocusListener(new java.awt.event.WindowAdapter() {
                    public void windowGainedFocus(java.awt.event.WindowEvent e) { panel.useInstrument(); }
                });
                view.pack();
                view.setVisible(true);
                break;
            case 8:
                // Non-modal and created once, then reused with the current instrument.
                if (jTablesDialog == null) jTablesDialog = new JTablesDialog(frame, false);
                jTablesDialog.setActInstr(actInstr);
                jTablesDialog.pack();
                jTablesDialog.setVisible(true);
                break;
            case 9:
                tablesDefinition();
                break;
            case 10:
                setActInstr(0);
                break;
            case 11:
                // Cases 10 to 13 select first, previous, next and last, clamped to the array
                // bounds.
                setActInstr(Math.max(0, actInstr - 1));
                break;
            case 12:
                setActInstr(Math.min(Shared.instruments.length - 1, actInstr + 1));
                break;
            case 13:
                setActInstr(Shared.instruments.length - 1);
                break;
            case 14:
                Shared.instrPlayer.stop();
                break;
            case 16:
            case 17:
                if (Shared.chooserImport.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) break;
                Instrument imported = new Instrument();
                File in = Shared.chooserImport.getSelectedFile();
                // Imports go into a fresh Instrument; only a successful import stores an undo copy
                // and replaces the current one, so a failed import leaves it untouched.
                if (code == 16 ? !Shared.fileManager.importGt2(in, imported) : !Shared.fileManager.importSidWizard(in, imported)) {
                    JOptionPane.showMessageDialog(this, "Not a " + (code == 16 ? "GT2" : "SID-Wizard") + " instrument", "Import Error", JOptionPane.ERROR_MESSAGE);
                    break;
                }
                Shared.undo.store(UndoManager.Type.INSTRUMENT, Shared.song, actInstr);
                instrument.copy(imported);
                changed();
                break;
            default:
                break;
        }
    }

    private void write(File file) {
        if (!Shared.fileManager.writeInstrument(file, getInstrument())) {
            JOptionPane.showMessageDialog(this, "Write of file error", "Write Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The tuning kind and the A4 frequency of the note table, showing the table.
     */
    private void tablesDefinition() {
        JComboBox<A4Table.TableKind> kind = new JComboBox<A4Table.TableKind>(A4Table.TableKind.values());
        kind.setSelectedItem(Shared.option.getTableKind());
        JTextField a4 = new JTextField("" + Shared.option.getA4Freq(), 8);
        JTextArea text = new JTextArea(20, 30);
        text.setEditable(false);
        // Regenerates the preview on a kind change or Enter in the A4 field; an unparsable
        // frequency clears the preview instead of failing.
        Runnable show = () -> {
            A4Table table = new A4Table();
            try {
                table.generate((A4Table.TableKind) kind.getSelectedItem(), Double.parseDouble(a4.getText()));
                text.setText(table.getSource());
                text.setCaretPosition(0);
            } catch (NumberFormatException e) {
                text.setText("");
            }
        };
        show.run();
        kind.addActionListener(e -> show.run());
        a4.addActionListener(e -> show.run());
        JPanel panel = new JPanel(new BorderLayout());
        JPanel up = new JPanel();
        up.add(kind);
        up.add(new JLabel("A4 (Hz)"));
        up.add(a4);
        panel.add(up, BorderLayout.NORTH);
        panel.add(new JScrollPane(text), BorderLayout.CENTER);
        // Cancel or closing keeps the options as they were.
        if (JOptionPane.showConfirmDialog(this, panel, "Tables Definition", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) return;
        try {
            double freq = Double.parseDouble(a4.getText());
            // The negated test also rejects NaN, so 0 or NaN beep and leave the options unchanged.
            if (!(freq > 0)) throw new NumberFormatException();
            Shared.option.setA4Freq(freq);
            Shared.option.setTableKind((A4Table.TableKind) kind.getSelectedItem());
            // The timer is told of the change, as after every instrument edit.
            Shared.timer.notifyChange();
        } catch (NumberFormatException e) {
            getToolkit().beep();
        }
    }
}
