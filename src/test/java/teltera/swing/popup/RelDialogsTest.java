/*
 * Drives the relative note and relative frequency popup dialogs for instrument N. Each test picks
 * a slot by double-clicking the dialog's table and types values into its plus and minus fields. It
 * checks the code written to one position of the FREQ table, the slot that was claimed, and what
 * two undo steps restore.
 */
package teltera.swing.popup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import teltera.Gui;
import teltera.Instrument;
import teltera.Shared;
import teltera.table.InstrTable;

class RelDialogsTest {

    static final int N = 6;

    /**
     * Selects the cell, then calls each mouse listener directly with a two-click event instead of
     * posting real mouse input.
     */
    static void doubleClick(JTable table, int row, int column) {
        Gui.onEdt(() -> {
            table.changeSelection(row, column, false, false);
            MouseEvent e = new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false);
            for (MouseListener l : table.getMouseListeners()) l.mouseClicked(e);
        });
    }

    /**
     * Sets the text and fires the field's action, as pressing Enter would.
     */
    static void type(Object dialog, String field, String text) {
        JTextField f = Gui.field(dialog, field);
        Gui.onEdt(() -> {
            f.setText(text);
            f.postActionEvent();
        });
    }

    @Test
    void relNotePicksTypesAndUndoes() {
        Instrument in = Shared.instruments[N];
        in.clear();
        in.getObjTableRelNote().getValues()[3] = 5;
        in.getInstrTable(InstrTable.FREQ).setValue(9, 0x66);
        InstrTable freq = in.getInstrTable(InstrTable.FREQ);
        JDialogRelNote dialog = new JDialogRelNote(new JFrame(), true);
        // The dialog edits position 0 of FREQ; position 9 holds 0x66, which points at slot 3, the
        // one holding 5.
        Gui.onEdt(() -> dialog.setValues(freq, N, 0));
        doubleClick(Gui.field(dialog, "jTableARF"), 2, 1);
        assertEquals(0x65, freq.getValue(0));
        type(dialog, "jTextFieldInputP", "5");
        // Typing 5 finds slot 3, which already holds it, so position 0 gets the same code as
        // position 9 and no new slot is claimed.
        assertEquals(0x66, freq.getValue(0), "the slot that holds 5 is reused");
        type(dialog, "jTextFieldInputN", "7");
        assertEquals(0x63, freq.getValue(0), "7 takes the first free slot, minus");
        assertEquals(7, in.getObjTableRelNote().getValues()[1]);
        // 61 is out of range and G is not a number, so neither one may change the code.
        type(dialog, "jTextFieldInputP", "61");
        type(dialog, "jTextFieldInputP", "G");
        assertEquals(0x63, freq.getValue(0), "out of range and bad values change nothing");
        // 9 claims slot 2, which the first undo clears; the second undo removes the 7 and puts
        // back 0x66.
        type(dialog, "jTextFieldInputP", "9");
        Shared.undo.undo(Shared.song);
        assertEquals(0, in.getObjTableRelNote().getValues()[2], "undo gives a claimed slot back, plus");
        Shared.undo.undo(Shared.song);
        assertEquals(0x66, freq.getValue(0));
        assertEquals(0, in.getObjTableRelNote().getValues()[1], "and minus");
    }

    @Test
    void relFreqPicksAndTypes() {
        Instrument in = Shared.instruments[N];
        in.clear();
        InstrTable freq = in.getInstrTable(InstrTable.FREQ);
        JDialogRelFreq dialog = new JDialogRelFreq(new JFrame(), true);
        // This dialog edits position 4 of FREQ, on an instrument that was just cleared.
        Gui.onEdt(() -> dialog.setValues(freq, N, 4));
        doubleClick(Gui.field(dialog, "jTableRF"), 1, 0);
        assertEquals(0xA2, freq.getValue(4));
        type(dialog, "jTextFieldInputN", "1F0");
        assertEquals(0xA5, freq.getValue(4), "slot 1 is in use, so slot 2 is taken, minus");
        assertEquals(0x1F0, in.getObjTableRelFreq().getValues()[2]);
        type(dialog, "jTextFieldInputP", "2A0");
        // The plus value 2A0 gives code 0xA2 again; the first undo clears slot 1 and the second
        // one takes back the minus entry, so the code is 0xA2 and slot 2 is 0.
        assertEquals(0xA2, freq.getValue(4));
        Shared.undo.undo(Shared.song);
        assertEquals(0, in.getObjTableRelFreq().getValues()[1], "undo gives a claimed slot back, plus");
        Shared.undo.undo(Shared.song);
        assertEquals(0xA2, freq.getValue(4));
        assertEquals(0, in.getObjTableRelFreq().getValues()[2], "and minus");
    }
}
