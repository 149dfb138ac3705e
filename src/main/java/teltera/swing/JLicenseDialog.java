/*
 * A JTextDialog titled "License" that shows a fixed no-warranty notice; the parent frame and modal
 * flag pass straight through.
 */
package teltera.swing;

/**
 * Help > License.
 */
public class JLicenseDialog extends JTextDialog {

    public JLicenseDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "License", "This program is distributed in the hope that it will be useful, "
                + "but WITHOUT ANY WARRANTY; without even the implied warranty of MERCHANTABILITY or FITNESS FOR A "
                + "PARTICULAR PURPOSE.");
    }
}
