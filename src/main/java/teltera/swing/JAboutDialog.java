/*
 * Hands a fixed title and body text, with the parent frame and modality, to JTextDialog's
 * constructor.
 */
package teltera.swing;

/**
 * Help > About.
 */
public class JAboutDialog extends JTextDialog {

    public JAboutDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "About", "TELTERA - Java Ice Team Tracker 64\n\n"
                + "A music tracker for the Commodore 64: patterns, tracks and instruments with programs and value "
                + "tables, generated into a 6502 player and assembled into SID files.");
    }
}
