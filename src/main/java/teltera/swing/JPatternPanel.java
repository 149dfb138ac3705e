/*
 * Shows and edits one voice's pattern as a four-column table that reads and writes the Pattern's
 * note, instrument, command and param arrays directly. The pattern shown depends on the
 * JTrackPanel's current tune, this panel's voice and its position pos; externalUpdate moves all
 * three linked panels to the same position. Cell edits, the clipboard popup and MIDI notes write
 * into those arrays and repaint only the affected rows, and execute handles menu codes 301–303.
 * settingUp must run first, because getPatternNumber dereferences jTrackPanel, which is null until
 * then.
 */
package teltera.swing;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import teltera.Pattern;
import teltera.Shared;
import teltera.midi.midiPlay;

/**
 * The pattern of one voice at the selected track position: note, instrument, command and param.
 */
public class JPatternPanel extends JPanel implements midiPlay {

    private static final String[] COLUMNS = {"Note", "Ins", "Cmd", "Par"};

    private Frame frame;
    private JInstrumentPanel jInstrumentPanel;
    private JPatternPanel[] others;
    private int voice;
    JTrackPanel jTrackPanel;
    private int pos = 0;
    private int shownRows = 0;

    public final JTable jTablePattern = new JTable();
    final JLabel jLabelPattern = new JLabel();
    final AbstractTableModel model = new AbstractTableModel() {
        // The row count is the pattern's dimension, or 0 when the voice has no pattern here, so
        // the end of a voice's list shows an empty table.
        public int getRowCount() { return getPattern() == null ? 0 : getPattern().getDimension(); }
        public int getColumnCount() { return COLUMNS.length; }
        public String getColumnName(int column) { return COLUMNS[column]; }
        public Object getValueAt(int row, int column) {
            if (column == 0) return Pattern.noteName(getPattern().getPatNotes()[row]);
            int value = getArray(column)[row];
            // A zero shows as blank; other values are uppercase hex when the option is on, for
            // example 26 shows as "1A".
            return value == 0 ? "" : Shared.option.isHexNumInsert() ? Integer.toHexString(value).toUpperCase() : "" + value;
        }
        public boolean isCellEditable(int row, int column) { return true; }
        // Every edit goes through setPatternValue, which can reject the text.
        public void setValueAt(Object value, int row, int column) { setPatternValue(value.toString().trim(), row, column); }
    };

    public JPatternPanel() {
        setLayout(new BorderLayout());
        add(jLabelPattern, BorderLayout.NORTH);
        jTablePattern.setModel(model);
        jTablePattern.setDefaultEditor(Object.class, new javax.swing.DefaultCellEditor(new JTextField()));
        add(new JScrollPane(jTablePattern), BorderLayout.CENTER);
        final JPopupMenu popup = new JPopupMenu();
        String[] items = {"Copy", "Paste", "Paste notes", "Paste instr", "Paste command"};
        for (int i = 0; i < items.length; i++) {
            final int item = i;
            JMenuItem menuItem = new JMenuItem(items[i]);
            menuItem.addActionListener(e -> clipboard(item));
            popup.add(menuItem);
        }
        jTablePattern.setComponentPopupMenu(popup);
    }

    public void settingUp(Frame frame, JInstrumentPanel jInstrumentPanel, JPatternPanel o1, JPatternPanel o2, int voice, JTrackPanel jTrackPanel) {
        this.frame = frame;
        this.jInstrumentPanel = jInstrumentPanel;
        // The partners are the panels of the other two voices; externalUpdate moves them along
        // with this one.
        this.others = new JPatternPanel[] {o1, o2};
        this.voice = voice;
        this.jTrackPanel = jTrackPanel;
        update();
    }

    private int[] getArray(int column) {
        Pattern p = getPattern();
        // Column 0 is notes, 1 instruments, 2 commands, and any other column params.
        return column == 0 ? p.getPatNotes() : column == 1 ? p.getPatInstr() : column == 2 ? p.getPatCommand() : p.getPatParams();
    }

    /**
     * The pattern number of this voice at the shown position; -1 at the end of its list.
     */
    public int getPatternNumber() {
        // Indexes the current tune by voice, then by track position.
        return Shared.song.getTunes().get(jTrackPanel.getTune())[voice][pos];
    }

    public Pattern getPattern() {
        if (jTrackPanel == null) return null;
        int number = getPatternNumber();
        // A negative pattern number marks the end of the voice's list, so there is no pattern to
        // show.
        return number < 0 ? null : Shared.song.getPatterns()[number];
    }

    void setPatternValue(String text, int row, int column) {
        int value;
        if (column == 0) {
            value = Pattern.noteValue(text);
        } else {
            try {
                // Empty text clears the cell to 0. The radix follows the hex option: "1A" gives 26
                // in hex mode and fails to parse in decimal, which becomes -1.
                value = text.isEmpty() ? 0 : Integer.parseInt(text, Shared.option.isHexNumInsert() ? 16 : 10);
            } catch (NumberFormatException e) {
                value = -1;
            }
            // Commands go up to 2 and instruments and params up to 255, so a command of "3" or an
            // instrument of "300" becomes -1.
            if (value > (column == 2 ? 2 : 255)) value = -1;
        }
        // A rejected value beeps and leaves the array unchanged, so the cell shows its old value
        // again.
        if (value < 0) {
            getToolkit().beep();
            return;
        }
        getArray(column)[row] = value;
        model.fireTableRowsUpdated(row, row);
    }

    /**
     * Shows the patterns of track position pos in all three panels.
     */
    public void externalUpdate(int pos) {
        this.pos = pos;
        update();
        // The partners' pos is set directly, which keeps all three panels on the same track
        // position.
        for (JPatternPanel other : others) {
            other.pos = pos;
            other.update();
        }
    }

    public void update() {
        int number = getPatternNumber();
        Pattern p = getPattern();
        // The label reads, for example, "Pat 5 T6 (pos 3)", or "Pat -- (pos 3)" at the end of the
        // list; p is dereferenced only when number is not negative.
        jLabelPattern.setText("Pat " + (number < 0 ? "--" : number + " T" + p.getTempo()) + " (pos " + pos + ")");
        // The same number of rows keeps the selection.
        if (shownRows == model.getRowCount() && shownRows > 0) {
            model.fireTableRowsUpdated(0, shownRows - 1);
        } else {
            // A changed row count needs a full data change, which makes the JTable clear its
            // selection.
            model.fireTableDataChanged();
        }
        // The count is kept for the comparison on the next update.
        shownRows = model.getRowCount();
    }

    private int[] getSelectedRows() {
        int[] rows = jTablePattern.getSelectedRows();
        // With no selection the first row stands in; an empty table returns the empty array, which
        // makes clipboard do nothing.
        return rows.length > 0 || jTablePattern.getRowCount() == 0 ? rows : new int[] {0};
    }

    private void clipboard(int item) {
        Pattern p = getPattern();
        int[] rows = getSelectedRows();
        if (p == null || rows.length == 0) return;
        switch (item) {
            // A copy leaves the pattern unchanged, so it returns without repainting.
            case 0: Shared.clipboard.copy(p, rows); return;
            case 1: Shared.clipboard.paste(p, rows[0]); break;
            case 2: Shared.clipboard.pasteNotes(p, rows[0]); break;
            case 3: Shared.clipboard.pasteInstr(p, rows[0]); break;
            default: Shared.clipboard.pasteCommand(p, rows[0]); break;
        }
        // A paste can change any row from rows[0] onward, so the whole pattern is repainted.
        model.fireTableRowsUpdated(0, p.getDimension() - 1);
    }

    /**
     * A MIDI note goes into the selected row with the current instrument, then the next row is
     * selected; only while this panel holds the focus.
     */
    public void midiPlay(int note) {
        int row = jTablePattern.getSelectedRow();
        // Only the panel whose table has focus takes the note, so among the three panels at most
        // one is written.
        if (!jTablePattern.isFocusOwner() || row < 0 || getPattern() == null) return;
        getPattern().getPatNotes()[row] = note;
        // The instrument is stored as the active index plus 1; since 0 shows as blank in this
        // column, the active instrument 0 is stored as 1.
        getPattern().getPatInstr()[row] = jInstrumentPanel.getActInstr() + 1;
        model.fireTableRowsUpdated(row, row);
        // Moves the selection down one row for the next note; on the last row the selection stays
        // put.
        if (row + 1 < jTablePattern.getRowCount()) jTablePattern.setRowSelectionInterval(row + 1, row + 1);
    }

    public void execute(int code) {
        // The live list for this voice, so the changes below go straight into the song.
        int[] list = Shared.song.getTunes().get(jTrackPanel.getTune())[voice];
        switch (code) {
            case 301:
                // 301 lowers the pattern number to no less than 0 and 302 raises it to no more
                // than 127. An end marker of -1 is left alone by 301, and 302 turns it into
                // pattern 0.
                if (list[pos] > 0) list[pos]--;
                break;
            case 302:
                if (list[pos] < 127) list[pos]++;
                break;
            case 303:
                Pattern p = getPattern();
                if (p == null) return;
                JTextField tempo = new JTextField("" + p.getTempo());
                JTextField dimension = new JTextField("" + p.getDimension());
                Object[] message = {"Tempo (frames per row, 1-255)", tempo, "Dimension (rows, 1-64)", dimension};
                // Cancel or closing the prompt returns without refreshing anything.
                if (JOptionPane.showConfirmDialog(frame, message, "Pattern Conf. " + (voice + 1), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) return;
                try {
                    int t = Integer.parseInt(tempo.getText().trim());
                    int d = Integer.parseInt(dimension.getText().trim());
                    // Both numbers are parsed and range-checked before either setter runs, so
                    // out-of-range or bad input beeps and changes neither the tempo nor the
                    // dimension.
                    if (t < 1 || t > 255 || d < 1 || d > 64) throw new NumberFormatException();
                    p.setTempo(t);
                    p.setDimension(d);
                } catch (NumberFormatException e) {
                    getToolkit().beep();
                }
                break;
            default:
                return;
        }
        // The track panel is refreshed as well, because it shows the pattern numbers that 301 and
        // 302 change.
        jTrackPanel.update();
        update();
    }
}
