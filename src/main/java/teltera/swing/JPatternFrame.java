/*
 * Opens a separate window with three JPatternPanel side by side, one for each voice of the same
 * song. settingUp must be called before the panels are used: it gives each panel its voice index
 * 0–2 and the other two panels as partners. Whenever the window gains focus, the first panel reads
 * the track panel's selected position, and externalUpdate passes it on to both partners.
 */
package teltera.swing;

import java.awt.GridLayout;

import javax.swing.JFrame;

/**
 * A second window with the three pattern panels, editing the same song.
 */
public class JPatternFrame extends JFrame {

    final JPatternPanel jPatternPanel1 = new JPatternPanel();
    final JPatternPanel jPatternPanel2 = new JPatternPanel();
    final JPatternPanel jPatternPanel3 = new JPatternPanel();

    public JPatternFrame() {
        setTitle("Patterns");
        // Zero rows with three columns puts the three panels in one row.
        getContentPane().setLayout(new GridLayout(0, 3));
        add(jPatternPanel1);
        add(jPatternPanel2);
        add(jPatternPanel3);
        setSize(600, 500);
    }

    public void settingUp(final JInstrumentPanel jInstrumentPanel, final JTrackPanel jTrackPanel) {
        jPatternPanel1.settingUp(this, jInstrumentPanel, jPatternPanel2, jPatternPanel3, 0, jTrackPanel);
        jPatternPanel2.settingUp(this, jInstrumentPanel, jPatternPanel1, jPatternPanel3, 1, jTrackPanel);
        jPatternPanel3.settingUp(this, jInstrumentPanel, jPatternPanel1, jPatternPanel2, 2, jTrackPanel);
        addWindowFocusListener(new java.awt.event.WindowAdapter() {
            public void windowGainedFocus(java.awt.event.WindowEvent e) {
                jPatternPanel1.externalUpdate(jTrackPanel.getSelectedPos());
            }
        });
    }
}
