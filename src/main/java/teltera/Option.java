/*
 * Holds the user options as fields with defaults and saves them to, or loads them from, a Java
 * properties file with one key per stored field. Shared calls read once at startup; a missing or
 * unreadable file keeps the defaults. Setting the temporary path, including through read, also
 * creates that directory. setHexNumTable raises a flag that other code checks with
 * isHexNumTableChanged and resets with clearHexNumTableChanged, so a change is noticed once.
 */
package teltera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JFileChooser;

import teltera.asm.A4Table;

/**
 * The program's options, kept in the file ".teltera_opt" beside ".teltera_win".
 */
public class Option {

    private int tempo = 6;
    private int dimension = 64;
    /**
     * By default, a subdirectory of the system temporary directory.
     */
    private String tmpPath = System.getProperty("java.io.tmpdir") + File.separator + "teltera";
    private boolean disableInstr = false;
    private int delayTune = 5;
    private boolean undopc = false;
    private boolean moreZeroPages = false;
    private double a4Freq = 440.0;
    private A4Table.TableKind tableKind = A4Table.TableKind.EQUAL;
    private boolean hexNumTable = true;
    /**
     * Not stored in the file. read assigns hexNumTable directly, so loading options never raises
     * this flag.
     */
    private boolean hexNumTableChanged = false;
    private boolean siddumpFilterFreq = false;
    private boolean hexNumInsert = true;
    private boolean toClearText = true;
    private boolean useWinSizePos = true;
    private String midiDevice = "";
    private int sidModel = 6581;

    public Option() {
        // The result of mkdirs is ignored, so a directory that cannot be made is not reported
        // here.
        new File(tmpPath).mkdirs();
    }

    /**
     * A file in the directory where the program keeps its option and window files.
     */
    public static File getOptionFile(String name) {
        // A new chooser is made on each call, and its default directory is used.
        return new File(new JFileChooser().getCurrentDirectory(), name);
    }

    public void read(File file) {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            p.load(in);
        } catch (Exception e) {
            // If the file cannot be loaded, every field keeps its current value.
            return;
        }
        // A missing key keeps the current value. A malformed number throws out of read uncaught,
        // leaving earlier fields updated and later ones unchanged.
        tempo = Integer.parseInt(p.getProperty("tempo", "" + tempo));
        dimension = Integer.parseInt(p.getProperty("dimension", "" + dimension));
        // Going through the setter creates the directory for a loaded path.
        setTmpPath(p.getProperty("tmpPath", tmpPath));
        // parseBoolean never throws; anything other than "true" in any case reads as false.
        disableInstr = Boolean.parseBoolean(p.getProperty("disableInstr", "" + disableInstr));
        delayTune = Integer.parseInt(p.getProperty("delayTune", "" + delayTune));
        undopc = Boolean.parseBoolean(p.getProperty("undopc", "" + undopc));
        moreZeroPages = Boolean.parseBoolean(p.getProperty("moreZeroPages", "" + moreZeroPages));
        a4Freq = Double.parseDouble(p.getProperty("a4Freq", "" + a4Freq));
        // The stored name must match an enum constant exactly, or valueOf throws.
        tableKind = A4Table.TableKind.valueOf(p.getProperty("tableKind", tableKind.name()));
        hexNumTable = Boolean.parseBoolean(p.getProperty("hexNumTable", "" + hexNumTable));
        siddumpFilterFreq = Boolean.parseBoolean(p.getProperty("siddumpFilterFreq", "" + siddumpFilterFreq));
        hexNumInsert = Boolean.parseBoolean(p.getProperty("hexNumInsert", "" + hexNumInsert));
        toClearText = Boolean.parseBoolean(p.getProperty("toClearText", "" + toClearText));
        useWinSizePos = Boolean.parseBoolean(p.getProperty("useWinSizePos", "" + useWinSizePos));
        midiDevice = p.getProperty("midiDevice", midiDevice);
        sidModel = Integer.parseInt(p.getProperty("sidModel", "" + sidModel));
    }

    /**
     * Stores every option field except the change flag.
     */
    public boolean write(File file) {
        Properties p = new Properties();
        p.setProperty("tempo", "" + tempo);
        p.setProperty("dimension", "" + dimension);
        p.setProperty("tmpPath", tmpPath);
        p.setProperty("disableInstr", "" + disableInstr);
        p.setProperty("delayTune", "" + delayTune);
        p.setProperty("undopc", "" + undopc);
        p.setProperty("moreZeroPages", "" + moreZeroPages);
        p.setProperty("a4Freq", "" + a4Freq);
        p.setProperty("tableKind", tableKind.name());
        p.setProperty("hexNumTable", "" + hexNumTable);
        p.setProperty("siddumpFilterFreq", "" + siddumpFilterFreq);
        p.setProperty("hexNumInsert", "" + hexNumInsert);
        p.setProperty("toClearText", "" + toClearText);
        p.setProperty("useWinSizePos", "" + useWinSizePos);
        p.setProperty("midiDevice", midiDevice);
        p.setProperty("sidModel", "" + sidModel);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The properties are stored in no fixed key order.
            p.store(out, "TELTERA options");
            return true;
        } catch (Exception e) {
            System.err.println(e);
            return false;
        }
    }

    public int getTempo() { return tempo; }
    public void setTempo(int tempo) { this.tempo = tempo; }
    public int getDimension() { return dimension; }
    public void setDimension(int dimension) { this.dimension = dimension; }
    public String getTmpPath() { return tmpPath; }
    /**
     * The directory is created on every call.
     */
    public void setTmpPath(String tmpPath) { this.tmpPath = tmpPath; new File(tmpPath).mkdirs(); }
    public boolean isDisableInstr() { return disableInstr; }
    public void setDisableInstr(boolean disableInstr) { this.disableInstr = disableInstr; }
    public int getDelayTune() { return delayTune; }
    public void setDelayTune(int delayTune) { this.delayTune = delayTune; }
    public boolean isUndopc() { return undopc; }
    public void setUndopc(boolean undopc) { this.undopc = undopc; }
    public boolean isMoreZeroPages() { return moreZeroPages; }
    public void setMoreZeroPages(boolean moreZeroPages) { this.moreZeroPages = moreZeroPages; }
    public double getA4Freq() { return a4Freq; }
    public void setA4Freq(double a4Freq) { this.a4Freq = a4Freq; }
    public A4Table.TableKind getTableKind() { return tableKind; }
    public void setTableKind(A4Table.TableKind tableKind) { this.tableKind = tableKind; }
    public boolean isHexNumTable() { return hexNumTable; }
    public boolean isHexNumTableChanged() { return hexNumTableChanged; }
    public void clearHexNumTableChanged() { hexNumTableChanged = false; }
    public boolean isSiddumpFilterFreq() { return siddumpFilterFreq; }
    public void setSiddumpFilterFreq(boolean siddumpFilterFreq) { this.siddumpFilterFreq = siddumpFilterFreq; }
    public boolean isHexNumInsert() { return hexNumInsert; }
    public void setHexNumInsert(boolean hexNumInsert) { this.hexNumInsert = hexNumInsert; }
    public boolean isToClearText() { return toClearText; }
    public void setToClearText(boolean toClearText) { this.toClearText = toClearText; }
    public boolean isUseWinSizePos() { return useWinSizePos; }
    public void setUseWinSizePos(boolean useWinSizePos) { this.useWinSizePos = useWinSizePos; }
    public String getMidiDevice() { return midiDevice; }
    public void setMidiDevice(String midiDevice) { this.midiDevice = midiDevice; }
    public int getSidModel() { return sidModel; }
    public void setSidModel(int sidModel) { this.sidModel = sidModel; }

    public void setHexNumTable(boolean hexNumTable) {
        this.hexNumTable = hexNumTable;
        // Raised on every call, even when the value is unchanged.
        hexNumTableChanged = true;
    }
}
