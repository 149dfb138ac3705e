package teltera.table;

import java.io.File;
import java.io.Serializable;

/**
 * A value table of an instrument: the slots that its program codes refer to, and for each slot
 * how many program entries refer to it.
 */
public class ObjTable implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int DELAY = 0, REPEAT = 1, FIXED_PULSE = 2, FILTER_FIXED_FREQ = 3, FIXED_FREQ = 4,
            REL_PULSE = 5, REL_NOTE = 6, REL_FREQ = 7, ABS_NOTE = 8, FILTER_RES = 9, FILTER_REL_FREQ = 10;

    private final int type;
    private final int[] values;
    private int[] numUsed;
    private File file;

    public ObjTable(int type, int size) {
        this.type = type;
        values = new int[size];
        numUsed = new int[size];
        init(true);
    }

    /**
     * Puts the values back to their defaults; with clearUsed also zeroes the usage counts.
     */
    public void init(boolean clearUsed) {
        for (int i = 0; i < values.length; i++) {
            values[i] = (type == DELAY || (type == REPEAT && i > 0)) ? 1 : 0;
            if (clearUsed) numUsed[i] = 0;
        }
        if (type == FIXED_PULSE) values[0] = 0x800;
    }

    public boolean isUsed() {
        for (int n : numUsed) {
            if (n > 0) return true;
        }
        return false;
    }

    public int getType() { return type; }
    public int[] getValues() { return values; }
    public int[] getNumUsed() { return numUsed; }
    public void setNumUsed(int[] numUsed) { this.numUsed = numUsed; }
    public File getFile() { return file; }
    public void setFile(File file) { this.file = file; }
}
