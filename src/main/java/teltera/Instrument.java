/*
 * Holds one instrument: name, envelope bytes, source file, eleven value tables and six program
 * tables, each program table built with a reference back to this instrument. Usage counts in the
 * value tables come from the programs: recount zeroes them and then lets each program table count
 * its own rows. clear and copy both end with recount, and code that writes program values
 * directly, such as the importer, calls recount afterwards.
 */
package teltera;

import java.io.File;
import java.io.Serializable;

import teltera.table.InstrTable;
import teltera.table.ObjTable;

/**
 * An instrument: name, SID envelope, six programs of 32 rows and the eleven value tables that the
 * programs refer to.
 */
public class Instrument implements Serializable {

    /**
     * A fixed version number keeps saved song and instrument files readable while the class stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private int ad;
    private int sr;
    /**
     * This field is serialized with the instrument; readInstrument replaces it with the path
     * actually read.
     */
    private File file;

    /**
     * Indexed by the ObjTable type constants.
     */
    private final ObjTable[] objTables = new ObjTable[11];
    private final InstrTable[] instrTables = new InstrTable[6];

    public Instrument() {
        for (int i = 0; i < objTables.length; i++) {
            // The ABS_NOTE table holds 96 values, FILTER_RES 16, and every other table 32.
            objTables[i] = new ObjTable(i, i == ObjTable.ABS_NOTE ? 96 : i == ObjTable.FILTER_RES ? 16 : 32);
        }
        for (int i = 0; i < instrTables.length; i++) {
            instrTables[i] = new InstrTable(i, this);
        }
        clear();
    }

    /**
     * Back to a new instrument: a triangle wave that holds the note.
     */
    public void clear() {
        name = "";
        ad = 0x0A;
        sr = 0xA0;
        file = null;
        for (ObjTable t : objTables) {
            t.init(true);
            t.setFile(null);
        }
        for (InstrTable t : instrTables) {
            int[] v = t.getValues();
            // FREQ rows get $60, the code for no pitch step; every other program is zeroed.
            java.util.Arrays.fill(v, t == instrTables[InstrTable.FREQ] ? 0x60 : 0);
        }
        // Only the first row gets a wave value.
        instrTables[InstrTable.WAVE].getValues()[0] = 0x11;
        recount();
    }

    /**
     * Copies every value of another instrument into this one.
     */
    public void copy(Instrument src) {
        name = src.name;
        ad = src.ad;
        sr = src.sr;
        file = src.file;
        for (int i = 0; i < objTables.length; i++) {
            // Values are copied into this instrument's own arrays; usage counts are not copied but
            // rebuilt by recount below.
            System.arraycopy(src.objTables[i].getValues(), 0, objTables[i].getValues(), 0, objTables[i].getValues().length);
            objTables[i].setFile(src.objTables[i].getFile());
        }
        for (int i = 0; i < instrTables.length; i++) {
            // Exactly ROWS values are copied for each program.
            System.arraycopy(src.instrTables[i].getValues(), 0, instrTables[i].getValues(), 0, InstrTable.ROWS);
        }
        recount();
    }

    /**
     * Recomputes the usage counts of the value tables from the programs.
     */
    public void recount() {
        for (ObjTable t : objTables) {
            // Every count is zeroed before any program is counted.
            java.util.Arrays.fill(t.getNumUsed(), 0);
        }
        for (InstrTable t : instrTables) {
            t.countAll();
        }
    }

    /**
     * True when the instrument is still as new.
     */
    public boolean isEmpty() {
        // A fresh instrument serves as the reference. Only programs, name, ad and sr are compared,
        // so changed value tables or a set file still count as empty.
        Instrument empty = new Instrument();
        for (int i = 0; i < instrTables.length; i++) {
            if (!java.util.Arrays.equals(empty.instrTables[i].getValues(), instrTables[i].getValues())) return false;
        }
        return name.isEmpty() && ad == empty.ad && sr == empty.sr;
    }

    public InstrTable getInstrTable(int kind) { return instrTables[kind]; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getAd() { return ad; }
    public void setAd(int ad) { this.ad = ad; }
    public int getSr() { return sr; }
    public void setSr(int sr) { this.sr = sr; }
    public File getFile() { return file; }
    public void setFile(File file) { this.file = file; }

    public ObjTable getObjTable(int type) { return objTables[type]; }
    public ObjTable getObjTableDelay() { return objTables[ObjTable.DELAY]; }
    public ObjTable getObjTableRepeat() { return objTables[ObjTable.REPEAT]; }
    public ObjTable getObjTableFixedPulse() { return objTables[ObjTable.FIXED_PULSE]; }
    public ObjTable getObjTableFilterFixedFreq() { return objTables[ObjTable.FILTER_FIXED_FREQ]; }
    public ObjTable getObjTableFixedFreq() { return objTables[ObjTable.FIXED_FREQ]; }
    public ObjTable getObjTableRelPulse() { return objTables[ObjTable.REL_PULSE]; }
    public ObjTable getObjTableRelNote() { return objTables[ObjTable.REL_NOTE]; }
    public ObjTable getObjTableRelFreq() { return objTables[ObjTable.REL_FREQ]; }
    public ObjTable getObjTableAbsNote() { return objTables[ObjTable.ABS_NOTE]; }
    public ObjTable getObjTableFilterRes() { return objTables[ObjTable.FILTER_RES]; }
    public ObjTable getObjTableFilterRelFreq() { return objTables[ObjTable.FILTER_REL_FREQ]; }
}
