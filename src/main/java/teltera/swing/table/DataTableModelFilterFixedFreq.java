package teltera.swing.table;

import teltera.table.ObjTable;

/**
 * The filter fixed frequency table: cutoffs.
 */
public class DataTableModelFilterFixedFreq extends DataTableModelObj {

    public DataTableModelFilterFixedFreq(boolean isPopup) {
        super(isPopup, ObjTable.FILTER_FIXED_FREQ, 0x7FF, "Cutoff");
    }
}
