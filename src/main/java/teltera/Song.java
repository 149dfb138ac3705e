package teltera;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A song: its SID header texts, its tunes (per voice the pattern number at each track position,
 * -1 ends the voice's list), 128 patterns and the instruments.
 */
public class Song implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int PATTERNS = 128;
    public static final int POSITIONS = 128;

    private String title = "";
    private String author = "";
    private String released = "";
    private File file;
    private final List<int[][]> tunes = new ArrayList<int[][]>();
    private final Pattern[] patterns = new Pattern[PATTERNS];
    private transient Instrument[] instruments;

    public Song(Instrument[] instruments) {
        this.instruments = instruments;
    }

    /**
     * The preview song of one instrument: tune n holds note n (C-0 + n) on voice 1 for minutes.
     */
    public Song(Song song, int instrument) {
        this(song.instruments);
        for (int n = 0; n < 96; n++) {
            patterns[n] = new Pattern(1, 1);
            patterns[n].getPatNotes()[0] = n + 1;
            patterns[n].getPatInstr()[0] = instrument + 1;
            int[][] tune = newTune();
            tune[0][0] = n;
            for (int i = 1; i < 5; i++) tune[0][i] = 96;
            tunes.add(tune);
        }
        patterns[96] = new Pattern(255, 64);
    }

    /**
     * One tune whose voices start with patterns 0, 1 and 2; empty patterns; cleared instruments.
     */
    public void clear(int tempo, int dimension) {
        title = "";
        author = "";
        released = "";
        file = null;
        tunes.clear();
        int[][] tune = newTune();
        for (int v = 0; v < 3; v++) tune[v][0] = v;
        tunes.add(tune);
        for (int i = 0; i < PATTERNS; i++) patterns[i] = new Pattern(tempo, dimension);
        for (Instrument instrument : instruments) instrument.clear();
    }

    public static int[][] newTune() {
        int[][] tune = new int[3][POSITIONS];
        for (int[] voice : tune) java.util.Arrays.fill(voice, -1);
        return tune;
    }

    /**
     * Empty patterns take the new default tempo and dimension.
     */
    public void insertDefaultInPattern(int tempo, int dimension) {
        for (Pattern pattern : patterns) {
            if (pattern.isEmpty()) pattern.clear(tempo, dimension);
        }
    }

    /**
     * Copies a loaded song into this one, its instruments into this song's instruments.
     */
    public void copy(Song src, Instrument[] srcInstruments) {
        title = src.title;
        author = src.author;
        released = src.released;
        file = src.file;
        tunes.clear();
        tunes.addAll(src.tunes);
        System.arraycopy(src.patterns, 0, patterns, 0, PATTERNS);
        for (int i = 0; i < instruments.length; i++) instruments[i].copy(srcInstruments[i]);
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getReleased() { return released; }
    public void setReleased(String released) { this.released = released; }
    public File getFile() { return file; }
    public void setFile(File file) { this.file = file; }
    public List<int[][]> getTunes() { return tunes; }
    public Pattern[] getPatterns() { return patterns; }
    public Instrument[] getInstruments() { return instruments; }
}
