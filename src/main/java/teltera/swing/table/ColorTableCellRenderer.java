package teltera.swing.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import teltera.table.ObjTable;

/**
 * Marks the cells of the slots that the instrument's program uses; with no table it marks none.
 */
public class ColorTableCellRenderer extends DefaultTableCellRenderer {

    public static final Color USED = new Color(0xA0, 0xE0, 0xA0);

    private ObjTable objTable;

    public void setObjTable(ObjTable objTable) {
        this.objTable = objTable;
    }

    /**
     * True when the cell shows a slot that is in use.
     */
    public boolean isMarked(JTable table, int row, int column) {
        int slot = ((DataTableModelObj) table.getModel()).getSlot(row, table.convertColumnIndexToModel(column));
        return objTable != null && objTable.getNumUsed()[slot] > 0;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!isSelected) c.setBackground(isMarked(table, row, column) ? USED : table.getBackground());
        return c;
    }
}
