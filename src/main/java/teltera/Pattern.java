package teltera;

import java.io.Serializable;

/**
 * A pattern of one voice: per row a note (0 empty, 1-96 C-0..B-7, 97 note off), an instrument
 * (0 none, n = instruments[n-1]), a command (1 volume, 2 row speed) and its parameter.
 */
public class Pattern implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int NOTE_OFF = 97;

    private int tempo;
    private int dimension;
    private int[] patNotes;
    private int[] patInstr;
    private int[] patCommand;
    private int[] patParams;

    public Pattern(int tempo, int dimension) {
        clear(tempo, dimension);
    }

    public final void clear(int tempo, int dimension) {
        this.tempo = tempo;
        setDimension(dimension);
        java.util.Arrays.fill(patNotes, 0);
        java.util.Arrays.fill(patInstr, 0);
        java.util.Arrays.fill(patCommand, 0);
        java.util.Arrays.fill(patParams, 0);
    }

    public boolean isEmpty() {
        for (int i = 0; i < dimension; i++) {
            if (patNotes[i] != 0 || patInstr[i] != 0 || patCommand[i] != 0 || patParams[i] != 0) return false;
        }
        return true;
    }

    /**
     * Changes the number of rows, keeping the rows that remain.
     */
    public void setDimension(int dimension) {
        this.dimension = dimension;
        patNotes = resize(patNotes, dimension);
        patInstr = resize(patInstr, dimension);
        patCommand = resize(patCommand, dimension);
        patParams = resize(patParams, dimension);
    }

    private static int[] resize(int[] a, int n) {
        return a == null ? new int[n] : java.util.Arrays.copyOf(a, n);
    }

    /**
     * The name of a note: "C-4", "C#4", "===" for note off, "" for none.
     */
    public static String noteName(int note) {
        if (note == NOTE_OFF) return "===";
        if (note < 1 || note > 96) return "";
        return "C-C#D-D#E-F-F#G-G#A-A#B-".substring(((note - 1) % 12) * 2, ((note - 1) % 12) * 2 + 2) + (note - 1) / 12;
    }

    /**
     * The note of a name, or -1 when the name is none.
     */
    public static int noteValue(String name) {
        String s = name.trim().toUpperCase();
        if (s.isEmpty()) return 0;
        if (s.equals("===")) return NOTE_OFF;
        for (int n = 1; n <= 96; n++) {
            if (noteName(n).equals(s)) return n;
        }
        return -1;
    }

    public int getTempo() { return tempo; }
    public void setTempo(int tempo) { this.tempo = tempo; }
    public int getDimension() { return dimension; }
    public int[] getPatNotes() { return patNotes; }
    public int[] getPatInstr() { return patInstr; }
    public int[] getPatCommand() { return patCommand; }
    public int[] getPatParams() { return patParams; }
}
