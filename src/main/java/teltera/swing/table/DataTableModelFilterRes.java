package teltera.swing.table;

import teltera.table.ObjTable;

/**
 * The filter slots: resonance (bits 4-7), type (bits 0-2: 1 LP, 2 BP, 4 HP) and whether the voice
 * is filtered (bit 3).
 */
public class DataTableModelFilterRes extends DataTableModelObj {

    private static final int[] SHIFT = {4, 0, 3};
    private static final int[] MAX = {0xF, 7, 1};

    public DataTableModelFilterRes() {
        super(false, ObjTable.FILTER_RES, 0xF, "Res", "Type", "Filtered");
    }

    @Override
    protected int getMax(int column) {
        return MAX[column];
    }

    @Override
    protected int getValue(int row, int column) {
        return (super.getValue(row, 0) >> SHIFT[column]) & MAX[column];
    }

    @Override
    protected void setValue(int value, int row, int column) {
        int old = super.getValue(row, 0) & ~(MAX[column] << SHIFT[column]);
        super.setValue(old | (value << SHIFT[column]), row, 0);
    }
}
