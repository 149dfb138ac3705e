package teltera.swing.table;

import teltera.table.ObjTable;

/**
 * The relative pulse table: pulse steps, each slot shown as plus and minus.
 */
public class DataTableModelRelPulse extends DataTableModelObj {

    public DataTableModelRelPulse(boolean isPopup) {
        super(isPopup, ObjTable.REL_PULSE, 0xFFF, "+Pulse", "-Pulse");
    }
}
