package teltera.swing.table;

import teltera.Instrument;
import teltera.table.ObjTable;

/**
 * The delay and repeat of each slot: frames a program row waits (1-255) and times it runs (0 = for
 * ever).
 */
public class DataTableModelMisc extends DataTableModelObj {

    public DataTableModelMisc(boolean isPopup) {
        super(isPopup, ObjTable.DELAY, 0xFF, "Delay", "Repeat");
    }

    @Override
    protected ObjTable getObjTable(Instrument instrument, int column) {
        return column == 0 ? instrument.getObjTableDelay() : instrument.getObjTableRepeat();
    }

    @Override
    protected int getMin(int column) {
        return column == 0 ? 1 : 0;
    }
}
