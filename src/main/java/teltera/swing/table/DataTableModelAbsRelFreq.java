package teltera.swing.table;

import teltera.table.ObjTable;

/**
 * The relative note table: semitones, each slot shown as plus and minus.
 */
public class DataTableModelAbsRelFreq extends DataTableModelObj {

    public DataTableModelAbsRelFreq(boolean isPopup) {
        super(isPopup, ObjTable.REL_NOTE, 0x60, "+Note", "-Note");
    }
}
