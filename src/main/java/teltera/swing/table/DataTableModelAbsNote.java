/*
 * Shows the 96 absolute-note slots as a grid of 12 rows by 8 columns, each cell labelled with a
 * note name instead of its stored value.
 */
package teltera.swing.table;

import teltera.Pattern;
import teltera.table.ObjTable;

/**
 * The absolute notes: eight octaves of twelve notes, showing the note names.
 */
public class DataTableModelAbsNote extends DataTableModelObj {

    public DataTableModelAbsNote() {
        super(true, ObjTable.ABS_NOTE, 0x5F, "0", "1", "2", "3", "4", "5", "6", "7");
    }

    @Override
    public int getSlot(int row, int column) {
        // Column-major: row 3 of column 2 is slot 2*12+3 = 27.
        return column * 12 + row;
    }

    @Override
    public int getRowCount() {
        return 12;
    }

    @Override
    public Object getValueAt(int row, int column) {
        return Pattern.noteName(getSlot(row, column) + 1);
    }
}
