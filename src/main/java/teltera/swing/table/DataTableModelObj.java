/*
 * Binds the value tables of the instrument at index actInstr to a Swing table. Each cell reaches a
 * slot through getSlot and the ObjTable that getObjTable picks for its column. Subclasses reshape
 * the grid by overriding those hooks together with getMax, getMin, getValue and setValue. Cells
 * show hex or decimal, shifted left five bits in siddump mode, and typed text is shifted back
 * before its range check. setActInstr switches instruments and refreshes every cell.
 */
package teltera.swing.table;

import java.awt.Toolkit;

import javax.swing.table.AbstractTableModel;

import teltera.Instrument;
import teltera.Shared;
import teltera.UndoManager;
import teltera.swing.Hex4InputVerifier;
import teltera.table.ObjTable;

/**
 * The view of value tables of one instrument. Built with true it is the read-only picking view of
 * the popups, with false the editable view of the tables dialog.
 */
public class DataTableModelObj extends AbstractTableModel {

    protected final boolean isPopup;
    private final int type;
    private final int max;
    /**
     * Index into Shared.instruments; getRowCount and every cell read go through it, so it must be
     * in range before the table paints.
     */
    protected int actInstr;
    protected boolean isHex = true;
    protected boolean isSiddump = false;
    protected Toolkit toolkit = Toolkit.getDefaultToolkit();
    private final String[] columnNames;

    protected DataTableModelObj(boolean isPopup, int type, int max, String... columnNames) {
        this.isPopup = isPopup;
        this.type = type;
        this.max = max;
        this.columnNames = columnNames;
    }

    /**
     * The table that a column shows.
     */
    protected ObjTable getObjTable(Instrument instrument, int column) {
        return instrument.getObjTable(type);
    }

    /**
     * The largest value a column takes.
     */
    protected int getMax(int column) {
        return max;
    }

    protected int getMin(int column) {
        return 0;
    }

    /**
     * The slot of the table that a cell shows.
     */
    public int getSlot(int row, int column) {
        return row;
    }

    protected int getValue(int row, int column) {
        return getObjTable(Shared.instruments[actInstr], column).getValues()[getSlot(row, column)];
    }

    protected void setValue(int value, int row, int column) {
        getObjTable(Shared.instruments[actInstr], column).getValues()[getSlot(row, column)] = value;
    }

    protected int getShift() {
        return isSiddump ? 5 : 0;
    }

    @Override
    public int getRowCount() {
        // Rows follow the column-0 table, so subclasses whose columns map onto a different grid
        // override this.
        return getObjTable(Shared.instruments[actInstr], 0).getValues().length;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        int value = getValue(row, column) << getShift();
        if (!isHex) return "" + value;
        // Width comes from the scaled maximum: 0xFFF gives three digits, and in siddump mode
        // 0xFFF<<5 = 0x1FFE0 gives five, so 0x200 shows as 04000.
        int digits = Integer.toHexString(getMax(column) << getShift()).length();
        return String.format("%0" + digits + "X", value);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return !isPopup;
    }

    /**
     * Bad input beeps and changes nothing; a change stores undo first.
     */
    @Override
    public void setValueAt(Object aValue, int row, int column) {
        String text = aValue.toString().trim();
        int value;
        try {
            if (isHex && !Hex4InputVerifier.verifyAll(text)) throw new NumberFormatException(text);
            // Parsing reverses the display shift, dropping the low five bits in siddump mode:
            // typed 4010 becomes 0x200, the same as 4000.
            value = Integer.parseInt(text, isHex ? 16 : 10) >> getShift();
        } catch (NumberFormatException e) {
            toolkit.beep();
            return;
        }
        if (value < getMin(column) || value > getMax(column)) {
            toolkit.beep();
            return;
        }
        // An unchanged value returns before undo is stored, so retyping a cell records no undo
        // step.
        if (value == getValue(row, column)) return;
        // Undo is taken before setValue so that it captures the old value.
        Shared.undo.store(UndoManager.Type.INSTRUMENT, Shared.song, actInstr);
        setValue(value, row, column);
        Shared.timer.notifyChange();
        fireTableRowsUpdated(row, row);
    }

    public void setActInstr(int actInstr) {
        this.actInstr = actInstr;
        fireTableDataChanged();
    }

    public void setIsHex(boolean isHex) {
        this.isHex = isHex;
    }

    public void setIsSiddump(boolean isSiddump) {
        this.isSiddump = isSiddump;
    }

    public void setToolkit(Toolkit toolkit) {
        this.toolkit = toolkit;
    }
}
