package teltera.swing.table;

import teltera.table.ObjTable;

/**
 * The relative frequency table: steps added each run, each slot shown as plus and minus.
 */
public class DataTableModelRelFreq extends DataTableModelObj {

    public DataTableModelRelFreq(boolean isPopup) {
        super(isPopup, ObjTable.REL_FREQ, 0xFFFF, "+Freq", "-Freq");
    }
}
