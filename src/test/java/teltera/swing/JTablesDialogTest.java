/*
 * Tests the instrument tables dialog against instrument N: it shows slot values in hex or decimal,
 * marks the slots in use, takes typed values, and saves, loads and clears tables from its popup
 * menus. setUp fills a few slots of each kind and puts codes that point at them into the FREQ,
 * FILTER and PULSE tables. It then opens the dialog on that instrument; tearDown disposes it after
 * each test. The tests share the frame started in JITT64FrameTest and the global Shared state.
 */
package teltera.swing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import teltera.Gui;
import teltera.Instrument;
import teltera.Shared;
import teltera.swing.table.ColorTableCellRenderer;
import teltera.table.InstrTable;
import teltera.table.ObjTable;

class JTablesDialogTest {

    /**
     * Index into Shared.instruments; the built file is named after N + 1, so 5.sid here.
     */
    static final int N = 4;
    Instrument in;
    JTablesDialog dialog;

    @BeforeAll
    static void start() {
        JITT64FrameTest.start();
    }

    @BeforeEach
    void setUp() {
        in = Shared.instruments[N];
        // Clears the instrument first, because the tests share it and earlier tests may have left
        // values in it.
        in.clear();
        in.getObjTableRelNote().getValues()[1] = 12;
        in.getInstrTable(InstrTable.FREQ).setValue(0, 0x62);
        in.getObjTableFilterRelFreq().getValues()[2] = 0x20;
        in.getInstrTable(InstrTable.FILTER).setValue(0, 0x05);
        in.getObjTableFixedPulse().getValues()[1] = 0x400;
        in.getInstrTable(InstrTable.PULSE).setValue(0, 0x41);
        // The dialog is built on the event thread and only shown once setActInstr has loaded
        // instrument N into its tables.
        Gui.onEdt(() -> {
            dialog = new JTablesDialog(new JFrame(), false);
            dialog.setActInstr(N);
        });
        Gui.show(dialog);
    }

    @AfterEach
    void tearDown() {
        Gui.onEdt(() -> dialog.dispose());
    }

    /**
     * Reads a private field by name, so "ARF" returns the field jTableARF.
     */
    JTable table(String name) {
        return Gui.field(dialog, "jTable" + name);
    }

    /**
     * Asks the column's ColorTableCellRenderer whether it marks the cell as in use; this cast
     * fails for any other renderer.
     */
    boolean marked(JTable t, int row, int column) {
        return ((ColorTableCellRenderer) t.getCellRenderer(row, column)).isMarked(t, row, column);
    }

    @Test
    void tablesShowTheInstrumentAndItsUsedSlots() {
        JCheckBox hex = Gui.field(dialog, "jCheckBoxHex");
        Gui.onEdt(() -> hex.setSelected(true));
        // Hex mode pads to the width of the table: 12 shows as "0C", 0x20 as "020" and 0x400 as
        // "400".
        assertEquals("0C", table("ARF").getValueAt(1, 0));
        assertEquals("020", table("RFC").getValueAt(2, 1));
        assertEquals("400", table("FP").getValueAt(1, 0));
        assertTrue(marked(table("ARF"), 1, 0));
        assertTrue(marked(table("FP"), 1, 0));
        assertFalse(marked(table("FP"), 2, 0));
        assertFalse(marked(table("ANF"), 0, 0), "freq code $60 uses relative slot 0, not absolute C-0");
        Gui.onEdt(() -> hex.setSelected(false));
        // With hex off the same slots show in decimal, so 0x400 shows as 1024.
        assertEquals("12", table("ARF").getValueAt(1, 0));
        assertEquals("1024", table("FP").getValueAt(1, 0));
    }

    @Test
    void typingChangesTheSlotAndBadInputChangesNothing() {
        JCheckBox hex = Gui.field(dialog, "jCheckBoxHex");
        Gui.onEdt(() -> hex.setSelected(true));
        String[] names = {"RF", "FF", "RP", "FP", "RFC", "FFC", "Misc"};
        ObjTable[] tables = {in.getObjTableRelFreq(), in.getObjTableFixedFreq(), in.getObjTableRelPulse(), in.getObjTableFixedPulse(),
            in.getObjTableFilterRelFreq(), in.getObjTableFilterFixedFreq(), in.getObjTableDelay()};
        for (int i = 0; i < names.length; i++) {
            JTable t = table(names[i]);
            // Row 5 is not set in setUp, so old is whatever clear left there.
            int old = tables[i].getValues()[5];
            // "G1" is not hex, so the slot must keep its old value; "1F" must store 31.
            Gui.onEdt(() -> t.setValueAt("G1", 5, 0));
            assertEquals(old, tables[i].getValues()[5], names[i]);
            Gui.onEdt(() -> t.setValueAt("1F", 5, 0));
            assertEquals(0x1F, tables[i].getValues()[5], names[i]);
        }
        // The Misc table's row 6 is still 1 afterwards, so typing 0 there leaves the value alone.
        Gui.onEdt(() -> table("Misc").setValueAt("0", 6, 0));
        assertEquals(1, in.getObjTableDelay().getValues()[6], "a delay of 0 is refused");
        // 800 in hex is 0x800, one past 0x7FF, so the value stays 0.
        Gui.onEdt(() -> table("FFC").setValueAt("800", 6, 0));
        assertEquals(0, in.getObjTableFilterFixedFreq().getValues()[6], "a cutoff past $7FF is refused");
    }

    @Test
    void mainOpensTheDialogOnTheFirstInstrument() {
        // The setUp dialog is disposed first so that Gui.showing finds the dialog that main
        // opened.
        Gui.onEdt(dialog::dispose);
        JTablesDialog.main(new String[0]);
        JTablesDialog shown = Gui.showing(JTablesDialog.class);
        try {
            // Row 3 of the Misc table shown by main must read 1.
            assertEquals(1, Integer.parseInt((String) ((JTable) Gui.field(shown, "jTableMisc")).getValueAt(3, 0)));
        } finally {
            Gui.onEdt(shown::dispose);
        }
    }

    void click(String item) {
        JMenuItem menuItem = Gui.field(dialog, "jMenuItem" + item);
        Gui.onEdt(menuItem::doClick);
    }

    @Test
    void popupMenusSaveLoadAndClear() throws Exception {
        String[] names = {"RF", "FF", "Misc", "RP", "FP", "RFC", "FFC", "ARF"};
        String[] exts = {".obj7", ".obj4", ".obj01", ".obj5", ".obj2", ".obj10", ".obj3", ".obj6"};
        JFileChooser[] choosers = {Shared.chooserObjTableRF, Shared.chooserObjTableFF, Shared.chooserObjTableMisc, Shared.chooserObjTableRP,
            Shared.chooserObjTableFP, Shared.chooserObjTableFRF, Shared.chooserObjTableFFF, Shared.chooserObjTableARF};
        // The files go under target/tables and each name has no extension; each save must add the
        // extension of its table, such as .obj7 for RF.
        File dir = new File("target/tables");
        dir.mkdirs();
        for (int i = 0; i < names.length; i++) {
            File file = new File(dir, "t" + names[i]);
            Gui.choose(choosers[i], file);
            click(names[i] + "Saveas");
            assertTrue(new File(dir, "t" + names[i] + exts[i]).exists(), names[i]);
        }
        Gui.onEdt(() -> JITT64FrameTest.instr.setActInstr(N));
        JLabel state = JITT64FrameTest.instr.jLabelState;
        // The main frame writes the built instrument to its temporary path as N + 1 followed by
        // .sid.
        File sid = new File(Shared.option.getTmpPath(), (N + 1) + ".sid");
        int[] pulses = in.getObjTableFixedPulse().getValues().clone();
        // The reply is given before the click, because the clear asks for a confirmation; with No
        // the table must be left as it was.
        Gui.answer(JOptionPane.NO_OPTION);
        click("FPClear");
        assertArrayEquals(pulses, in.getObjTableFixedPulse().getValues(), "No leaves a used table");
        Gui.answer(JOptionPane.YES_OPTION);
        click("FPClear");
        assertEquals(0, in.getObjTableFixedPulse().getValues()[1]);
        // A change marks the instrument as not built until the timer builds it again.
        assertEquals("Not ready to play", state.getToolTipText());
        awaitBuild(state, sid);
        // A one-element array, so that the listener lambda can count the model events.
        int[] events = {0};
        table("FP").getModel().addTableModelListener(e -> events[0]++);
        Gui.answer(JOptionPane.YES_OPTION);
        Gui.choose(Shared.chooserObjTableFP, new File(dir, "tFP.obj2"));
        click("FPLoad");
        assertArrayEquals(pulses, in.getObjTableFixedPulse().getValues());
        assertTrue(events[0] > 0, "the loaded values show at once");
        assertEquals("Not ready to play", state.getToolTipText());
        awaitBuild(state, sid);
        assertTrue(marked(table("FP"), 1, 0), "usage marks stay after a load");
        // 0x123 is 291 in decimal, and the file holds decimal numbers between spaces.
        in.getObjTableFixedPulse().getValues()[7] = 0x123;
        click("FPSave");
        assertTrue(Files.readString(new File(dir, "tFP.obj2").toPath()).contains(" 291 "), "Save writes to the loaded file");
        int[] freqs = in.getObjTableRelFreq().getValues().clone();
        // An .obj2 file is offered to the RF table, whose files end in .obj7; the load must report
        // an error and leave the table unchanged.
        Gui.choose(Shared.chooserObjTableRF, new File(dir, "tFP.obj2"));
        java.util.concurrent.CompletableFuture<String> message = Gui.answer(JOptionPane.OK_OPTION);
        click("RFLoad");
        assertEquals("Read of file error", message.get());
        assertArrayEquals(freqs, in.getObjTableRelFreq().getValues());
        click("RFSave");
        // Each saved file starts with the digit of its extension ("2" for .obj2, "7" for .obj7),
        // so this shows RFSave still wrote to tRF.obj7 and did not touch the file that failed to
        // load.
        assertTrue(Files.readString(new File(dir, "tFP.obj2").toPath()).startsWith("2"), "a failed load keeps the table's file");
        assertTrue(Files.readString(new File(dir, "tRF.obj7").toPath()).startsWith("7"));
    }

    /**
     * Waits until the timer has built the instrument into sid after a change, and shows it green.
     */
    static void awaitBuild(JLabel state, File sid) {
        // The old file is deleted first, so that a build made before the change cannot end the
        // wait.
        sid.delete();
        // Polls every 50 ms, for at most 10 seconds, until both the file and the "Ready to play"
        // tooltip are there.
        long end = System.currentTimeMillis() + 10000;
        while (!sid.exists() || !"Ready to play".equals(state.getToolTipText())) {
            assertTrue(System.currentTimeMillis() < end, "built after the change");
            Gui.sleep(50);
        }
    }
}
