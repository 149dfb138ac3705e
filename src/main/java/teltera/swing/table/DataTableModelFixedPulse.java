package teltera.swing.table;

import teltera.table.ObjTable;

/**
 * The fixed pulse table: pulse widths.
 */
public class DataTableModelFixedPulse extends DataTableModelObj {

    public DataTableModelFixedPulse(boolean isPopup) {
        super(isPopup, ObjTable.FIXED_PULSE, 0xFFF, "Pulse");
    }
}
