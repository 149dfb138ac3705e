package teltera;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import teltera.swing.JPatternPanel;

/**
 * Selecting a track position shows its patterns; selecting rows in one pattern panel selects the
 * same rows in the other two.
 */
public class Observer {

    private boolean isSyncing = false;

    public void setUpComponents(final JTable jTableTracks, final JPatternPanel p1, final JPatternPanel p2, final JPatternPanel p3) {
        jTableTracks.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && jTableTracks.getSelectedRow() >= 0) p1.externalUpdate(jTableTracks.getSelectedRow());
        });
        // An edit of the track list shows at once.
        jTableTracks.getModel().addTableModelListener(e -> {
            if (jTableTracks.getSelectedRow() >= 0) p1.externalUpdate(jTableTracks.getSelectedRow());
        });
        final JPatternPanel[] panels = {p1, p2, p3};
        for (final JPatternPanel panel : panels) {
            panel.jTablePattern.getSelectionModel().addListSelectionListener(e -> {
                if (isSyncing) return;
                isSyncing = true;
                ListSelectionModel from = panel.jTablePattern.getSelectionModel();
                for (JPatternPanel other : panels) {
                    if (other == panel) continue;
                    other.jTablePattern.getSelectionModel().setSelectionInterval(from.getMinSelectionIndex(), from.getMaxSelectionIndex());
                    if (from.isSelectionEmpty()) other.jTablePattern.clearSelection();
                }
                isSyncing = false;
            });
        }
    }
}
