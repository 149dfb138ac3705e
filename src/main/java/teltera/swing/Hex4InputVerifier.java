/*
 * Checks a text component's whole text against a one-to-four hex digit pattern; the static
 * verifyAll serves callers without a component and rejects null or empty text.
 */
package teltera.swing;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Accepts one to four hex digits.
 */
public class Hex4InputVerifier extends InputVerifier {

    @Override
    public boolean verify(JComponent input) {
        return verifyAll(((JTextComponent) input).getText());
    }

    public static boolean verifyAll(String s) {
        return s != null && s.matches("[0-9a-fA-F]{1,4}");
    }
}
