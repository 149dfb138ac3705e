/*
 * Edits the current tune's per-voice pattern lists in a table of Song.POSITIONS rows, where column
 * 0 is the position and columns 1–3 the voices, and an empty cell stores -1. The tune index lives
 * here, and the pattern panels read it through getTune along with the position from
 * getSelectedPos. execute handles menu codes 201–208: switching tunes, where stepping past the
 * last tune appends a new one, and starting, pausing, stopping or fast-forwarding playback, which
 * plays a freshly generated file.
 */
package teltera.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import teltera.Shared;
import teltera.Song;

/**
 * The track positions of the current tune: per voice the pattern number at each position, empty
 * ends the voice's list.
 */
public class JTrackPanel extends JPanel {

    private Frame frame;
    private int tune = 0;

    public final JTable jTableTracks = new JTable();
    final JLabel jLabelTune = new JLabel();
    final AbstractTableModel model = new AbstractTableModel() {
        public int getRowCount() { return Song.POSITIONS; }
        public int getColumnCount() { return 4; }
        public String getColumnName(int column) { return column == 0 ? "Pos" : "Voice " + column; }
        public Object getValueAt(int row, int column) {
            if (column == 0) return "" + row;
            // Table column 1 is voice 0, so the column is shifted down by one.
            int value = getList(column - 1)[row];
            return value < 0 ? "" : Shared.option.isHexNumInsert() ? Integer.toHexString(value).toUpperCase() : "" + value;
        }
        public boolean isCellEditable(int row, int column) { return column > 0; }
        public void setValueAt(Object value, int row, int column) { setTrackValue(value.toString().trim(), row, column - 1); }
    };

    public JTrackPanel() {
        setLayout(new BorderLayout());
        add(jLabelTune, BorderLayout.NORTH);
        jTableTracks.setModel(model);
        JScrollPane scroll = new JScrollPane(jTableTracks);
        scroll.setPreferredSize(new Dimension(300, 150));
        add(scroll, BorderLayout.CENTER);
    }

    public void settingUp(Frame frame) {
        this.frame = frame;
        update();
    }

    public int getTune() {
        return tune;
    }

    private int[] getList(int voice) {
        return Shared.song.getTunes().get(tune)[voice];
    }

    /**
     * The selected track position, 0 when none is selected.
     */
    public int getSelectedPos() {
        return Math.max(0, jTableTracks.getSelectedRow());
    }

    void setTrackValue(String text, int row, int voice) {
        int value;
        try {
            // Empty text gives -1, the end marker, and a parse failure gives -2, which is
            // rejected. Valid values run from -1 to Song.PATTERNS-1; in hex mode "1F" is 31.
            value = text.isEmpty() ? -1 : Integer.parseInt(text, Shared.option.isHexNumInsert() ? 16 : 10);
        } catch (NumberFormatException e) {
            value = -2;
        }
        if (value < -1 || value >= Song.PATTERNS) {
            getToolkit().beep();
            return;
        }
        getList(voice)[row] = value;
        model.fireTableRowsUpdated(row, row);
    }

    public void update() {
        // If the song now has fewer tunes than the index, for example after loading a one-tune
        // song while tune 2 was shown, the index falls back to the first tune.
        if (tune >= Shared.song.getTunes().size()) tune = 0;
        jLabelTune.setText("Tune " + (tune + 1) + "/" + Shared.song.getTunes().size());
        // The positions stay, so the selected one stays too.
        model.fireTableRowsUpdated(0, Song.POSITIONS - 1);
    }

    /**
     * Generates the song into the tmp path as 0.sid and plays the current tune.
     */
    private void play(int startPos) {
        Shared.instrPlayer.stop();
        // Generates the song from startPos into the temporary path as "0", never as a .prg, then
        // starts it with the current tune; nothing plays if generation fails.
        if (!Shared.packer.generate(startPos, Shared.song, "0.s", Shared.option.getTmpPath(), "0", Shared.option.getTmpPath(), 2049,
                false, Shared.option.isUndopc(), Shared.option.isMoreZeroPages(), Shared.option.getA4Freq())) {
            JOptionPane.showMessageDialog(frame, "Generate failed: " + Shared.packer.getError(), "Generate Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        Shared.instrPlayer.start(0, tune);
    }

    public void execute(int code) {
        switch (code) {
            case 201:
                if (tune > 0) tune--;
                break;
            case 202:
                tune++;
                // A new tune is appended only when the index reaches the end, so each step adds at
                // most one.
                if (tune == Shared.song.getTunes().size()) Shared.song.getTunes().add(Song.newTune());
                break;
            case 204:
                play(0);
                return;
            case 205:
                play(getSelectedPos());
                return;
            case 206:
                Shared.instrPlayer.pause();
                return;
            case 207:
                Shared.instrPlayer.stop();
                return;
            case 208:
                Shared.instrPlayer.player.fastForward();
                return;
            default:
                return;
        }
        update();
        // Re-selects the previously selected position, or row 0 when nothing was selected, after
        // the rows are refreshed.
        int pos = getSelectedPos();
        jTableTracks.clearSelection();
        jTableTracks.setRowSelectionInterval(pos, pos);
    }
}
