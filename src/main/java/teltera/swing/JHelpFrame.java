/*
 * Shows the bundled page help.html in a read-only editor pane inside a scrolling 600 by 500
 * window; if loading fails the error is printed and the window opens empty.
 */
package teltera.swing;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Help > Help contents: the help page of the program.
 */
public class JHelpFrame extends JFrame {

    final JEditorPane jEditorPane = new JEditorPane();

    public JHelpFrame() {
        setTitle("TELTERA Help");
        jEditorPane.setEditable(false);
        try {
            jEditorPane.setPage(getClass().getResource("/teltera/swing/help/help.html"));
        } catch (Exception e) {
            System.err.println(e);
        }
        add(new JScrollPane(jEditorPane));
        setSize(600, 500);
    }
}
