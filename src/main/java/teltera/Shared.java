/*
 * Holds program-wide objects as static finals, created when the class is first used. Field
 * initialisers run in textual order before the static block, so the choosers, undo manager, packer
 * and similar objects exist before any options are read. The static block reads the options, fills
 * the instrument slots, builds the song over that same array and sizes it from the options, then
 * creates the timer from the packer, song and options.
 */
package teltera;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

import teltera.asm.InstrPlayer;
import teltera.asm.InstrTimer;
import teltera.asm.Packer;
import teltera.midi.Midi;

/**
 * The objects that all parts of the program share.
 */
public class Shared {

    public static final Option option;
    public static final FileManager fileManager = new FileManager();
    /** Every dialog that must follow option changes. */
    public static final List<Window> framesList = new ArrayList<Window>();
    /** Slot 0 is the pattern frame. */
    public static final JFrame[] jFrames = new JFrame[1];
    /**
     * Each of the 255 slots is filled with a new instrument in the static block.
     */
    public static final Instrument[] instruments = new Instrument[255];
    public static final Song song;
    public static final UndoManager undo = new UndoManager();
    public static final Packer packer = new Packer();
    public static final InstrTimer timer;
    public static final Midi midi = new Midi();
    public static final Observer observer = new Observer();
    public static final Clipboard clipboard = new Clipboard();
    public static final InstrPlayer instrPlayer;

    public static final JFileChooser chooserObjTableFP = chooser("Fixed pulse table", "obj2");
    public static final JFileChooser chooserObjTableRP = chooser("Relative pulse table", "obj5");
    public static final JFileChooser chooserObjTableFF = chooser("Fixed frequency table", "obj4");
    public static final JFileChooser chooserObjTableFFF = chooser("Filter fixed frequency table", "obj3");
    public static final JFileChooser chooserObjTableRF = chooser("Relative frequency table", "obj7");
    public static final JFileChooser chooserObjTableFRF = chooser("Filter relative frequency table", "obj10");
    public static final JFileChooser chooserObjTableARF = chooser("Relative note table", "obj6");
    public static final JFileChooser chooserObjTableMisc = chooser("Delay and repeat table", "obj01");
    public static final JFileChooser chooserSong = chooser("Song", "song");
    public static final JFileChooser chooserInstr = chooser("Instrument", "instr");
    /**
     * The import and generate choosers have no extension filter.
     */
    public static final JFileChooser chooserImport = new JFileChooser();
    public static final JFileChooser chooserGenerate = new JFileChooser();

    static {
        option = new Option();
        // Options are read before the song is cleared, so a new song uses the saved tempo and
        // dimension.
        option.read(Option.getOptionFile(".teltera_opt"));
        for (int i = 0; i < instruments.length; i++) instruments[i] = new Instrument();
        song = new Song(instruments);
        song.clear(option.getTempo(), option.getDimension());
        // Made here rather than at its declaration because it needs the song and options created
        // just above.
        timer = new InstrTimer(packer, song, option);
        instrPlayer = new InstrPlayer();
    }

    private static JFileChooser chooser(String description, String ext) {
        JFileChooser chooser = new JFileChooser();
        // The label shows the description followed by the extension, such as "Song (.song)".
        chooser.setFileFilter(new FileNameExtensionFilter(description + " (." + ext + ")", ext));
        return chooser;
    }
}
