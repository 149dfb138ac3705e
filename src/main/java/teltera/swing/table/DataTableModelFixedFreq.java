package teltera.swing.table;

import teltera.table.ObjTable;

/**
 * The fixed frequency table: SID frequencies.
 */
public class DataTableModelFixedFreq extends DataTableModelObj {

    public DataTableModelFixedFreq(boolean isPopup) {
        super(isPopup, ObjTable.FIXED_FREQ, 0xFFFF, "Freq");
    }
}
