/*
 * Passes fixed credits text and title, with parent frame and modality, to JTextDialog's
 * constructor.
 */
package teltera.swing;

/**
 * Help > Credits.
 */
public class JCreditsDialog extends JTextDialog {

    public JCreditsDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Credits", "TELTERA is written by the Ice Team.\n\n"
                + "The player is assembled with the ACME cross-assembler; generated files can be played with sidplayfp.");
    }
}
