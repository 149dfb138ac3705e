/*
 * Base for read-only text dialogs such as JLicenseDialog: the text is word-wrapped in a scrolled,
 * non-editable area. Close only hides the dialog, so it can be shown again with the same text.
 */
package teltera.swing;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A small dialog that shows a text.
 */
public class JTextDialog extends JDialog {

    final JTextArea jTextArea = new JTextArea();

    public JTextDialog(Frame parent, boolean modal, String title, String text) {
        super(parent, title, modal);
        jTextArea.setText(text);
        jTextArea.setEditable(false);
        jTextArea.setLineWrap(true);
        jTextArea.setWrapStyleWord(true);
        add(new JScrollPane(jTextArea), BorderLayout.CENTER);
        JButton close = new JButton("Close");
        close.addActionListener(e -> setVisible(false));
        JPanel dn = new JPanel();
        dn.add(close);
        add(dn, BorderLayout.SOUTH);
        setSize(420, 260);
        setLocationRelativeTo(parent);
    }
}
