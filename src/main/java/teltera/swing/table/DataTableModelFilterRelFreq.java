package teltera.swing.table;

import teltera.table.ObjTable;

/**
 * The filter relative frequency table: cutoff steps, each slot shown as plus and minus.
 */
public class DataTableModelFilterRelFreq extends DataTableModelObj {

    public DataTableModelFilterRelFreq(boolean isPopup) {
        super(isPopup, ObjTable.FILTER_REL_FREQ, 0x7FF, "+Cutoff", "-Cutoff");
    }
}
