package teltera.table;

import java.io.Serializable;

import teltera.Instrument;

/**
 * One of the six programs of an instrument: 32 rows of codes, each referring to a slot of one of
 * the instrument's value tables.
 */
public class InstrTable implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int WAVE = 0, FREQ = 1, PULSE = 2, FILTER = 3, RES = 4, MISC = 5;
    public static final int ROWS = 32;

    private final int kind;
    private final Instrument instrument;
    private final int[] values = new int[ROWS];

    public InstrTable(int kind, Instrument instrument) {
        this.kind = kind;
        this.instrument = instrument;
    }

    public int getValue(int i) {
        return values[i];
    }

    /**
     * Stores a code and moves the usage count from the slot of the old code to that of the new one.
     */
    public void setValue(int i, int v) {
        count(values[i], -1);
        values[i] = v;
        count(v, 1);
    }

    /**
     * True for the codes this program accepts.
     */
    public boolean isValid(int code) {
        switch (kind) {
            case WAVE:
            case FREQ:
                return code >= 0 && code <= 0xFF;
            case PULSE:
            case FILTER:
                return code >= 0 && code <= 0x5F;
            case RES:
                return code >= 0 && code <= 0x0F;
            default:
                return code >= 0 && code <= 0x1F;
        }
    }

    /**
     * The value table that a code of this program refers to, or null.
     */
    public ObjTable getObjTable(int code) {
        switch (kind) {
            case FREQ:
                if (code < 0x60) return instrument.getObjTableAbsNote();
                if (code < 0xA0) return instrument.getObjTableRelNote();
                if (code < 0xE0) return instrument.getObjTableRelFreq();
                return instrument.getObjTableFixedFreq();
            case PULSE:
                return code < 0x40 ? instrument.getObjTableRelPulse() : instrument.getObjTableFixedPulse();
            case FILTER:
                return code < 0x40 ? instrument.getObjTableFilterRelFreq() : instrument.getObjTableFilterFixedFreq();
            case RES:
                return instrument.getObjTableFilterRes();
            case MISC:
                return instrument.getObjTableDelay();
            default:
                return null;
        }
    }

    /**
     * The slot of its value table that a code of this program refers to.
     */
    public int getSlot(int code) {
        switch (kind) {
            case FREQ:
                if (code < 0x60) return code;
                if (code < 0xA0) return (code - 0x60) >> 1;
                if (code < 0xE0) return (code - 0xA0) >> 1;
                return code - 0xE0;
            case PULSE:
            case FILTER:
                return code < 0x40 ? code >> 1 : code - 0x40;
            default:
                return code;
        }
    }

    private void count(int code, int n) {
        ObjTable table = getObjTable(code);
        if (table == null) return;
        table.getNumUsed()[getSlot(code)] += n;
        if (kind == MISC) instrument.getObjTableRepeat().getNumUsed()[code] += n;
    }

    /**
     * Adds the usage of every row to the counts of the value tables.
     */
    public void countAll() {
        for (int v : values) count(v, 1);
    }

    public int[] getValues() {
        return values;
    }
}
