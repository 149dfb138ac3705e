package teltera.swing.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * A text cell editor for table values; the model checks what is typed.
 */
public class XCellEditor extends DefaultCellEditor {

    public XCellEditor() {
        super(new JTextField());
    }
}
