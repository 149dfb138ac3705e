/*
 * Moves program data between files and memory: window bounds as text lines, value tables as a type
 * line followed by lines of space-separated values, songs and instruments as serialized Java
 * objects, and two foreign binary instrument formats. Each importer parses its bytes into five
 * per-frame columns, and writeProgram then merges equal frames into program rows on the
 * instrument. relCode, fixedCode and findSlot turn raw values into program codes by finding or
 * claiming slots in the instrument's value tables, so an import changes those tables as well as
 * the programs. Every public method catches any exception and prints it to standard error; all but
 * readOptionWinFile then return false.
 */
package teltera;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;

import teltera.table.InstrTable;
import teltera.table.ObjTable;

/**
 * Reads and writes the program's files.
 */
public class FileManager {

    /**
     * One line per frame: x y width height.
     */
    public void readOptionWinFile(File file, JFrame[] frames) {
        // A missing file leaves every frame at its current bounds and prints nothing.
        if (!file.exists()) return;
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            for (JFrame frame : frames) {
                String line = in.readLine();
                // A file with fewer lines than frames leaves the remaining frames unchanged.
                if (line == null) return;
                // The split is on single spaces, so a doubled space gives an empty token and
                // parseInt throws; frames already placed keep their new bounds. Tokens after the
                // fourth are ignored.
                String[] v = line.trim().split(" ");
                frame.setBounds(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3]));
            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Lines follow the order of the array, so reading them back needs the frames in the same
     * order.
     */
    public boolean writeOptionWinFile(File file, JFrame[] frames) {
        try (PrintWriter out = new PrintWriter(file)) {
            for (JFrame frame : frames) {
                out.println(frame.getX() + " " + frame.getY() + " " + frame.getWidth() + " " + frame.getHeight());
            }
            return true;
        } catch (Exception e) {
            System.err.println(e);
            return false;
        }
    }

    /**
     * Reads the values of a table (and of the repeat table for Misc); false for a file of another
     * type or an I/O error.
     */
    public boolean readObjectTablesFile(File file, ObjTable objTable, ObjTable repeatTable) {
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            // The first line must be the table's type number. An empty file makes readLine return
            // null, and the exception it causes also ends in false.
            if (Integer.parseInt(in.readLine().trim()) != objTable.getType()) return false;
            // Both lines are parsed before anything is copied, so a bad line leaves both tables as
            // they were.
            int[] values = readValues(in, objTable);
            int[] repeat = repeatTable == null ? null : readValues(in, repeatTable);
            System.arraycopy(values, 0, objTable.getValues(), 0, values.length);
            if (repeat != null) System.arraycopy(repeat, 0, repeatTable.getValues(), 0, repeat.length);
            return true;
        } catch (Exception e) {
            System.err.println(e);
            return false;
        }
    }

    /**
     * Exactly as many numbers are taken as the table holds: extra tokens are ignored, and too few
     * throw to the caller.
     */
    private int[] readValues(BufferedReader in, ObjTable table) throws Exception {
        String[] v = in.readLine().trim().split(" ");
        int[] values = new int[table.getValues().length];
        for (int i = 0; i < values.length; i++) values[i] = Integer.parseInt(v[i]);
        return values;
    }

    /**
     * Writes the layout that readObjectTablesFile expects: the type, one line of values, and for
     * Misc a second line for the repeat table.
     */
    public boolean writeObjTablesFile(File file, ObjTable objTable, ObjTable repeatTable) {
        try (PrintWriter out = new PrintWriter(file)) {
            out.println(objTable.getType());
            writeValues(out, objTable);
            if (repeatTable != null) writeValues(out, repeatTable);
            return !out.checkError();
        } catch (Exception e) {
            System.err.println(e);
            return false;
        }
    }

    private void writeValues(PrintWriter out, ObjTable table) {
        StringBuilder line = new StringBuilder();
        for (int v : table.getValues()) line.append(v).append(' ');
        // The trailing space is trimmed, leaving single spaces between values to match the
        // reader's split.
        out.println(line.toString().trim());
    }

    /**
     * Reads a song file into the song and its instruments; false when the file is not a song.
     */
    public boolean readSong(File file, Song song) {
        // The objects are read in the order writeSong writes them. A file holding an instrument
        // fails the first cast, and that returns false.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Song loaded = (Song) in.readObject();
            Instrument[] instruments = (Instrument[]) in.readObject();
            loaded.setFile(file);
            song.copy(loaded, instruments);
            return true;
        } catch (Exception e) {
            System.err.println(e);
            return false;
        }
    }

    public boolean writeSong(File file, Song song) {
        // The path is stored before writing, so the serialized song carries the file it was saved
        // to.
        song.setFile(file);
        return writeObjects(file, song, song.getInstruments());
    }

    /**
     * Reads an instrument file into the instrument; false when the file is not an instrument.
     */
    public boolean readInstrument(File file, Instrument instrument) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Instrument loaded = (Instrument) in.readObject();
            // Instrument.copy also takes over the file field, so the target ends up pointing at
            // the path it was read from.
            loaded.setFile(file);
            instrument.copy(loaded);
            return true;
        } catch (Exception e) {
            System.err.println(e);
            return false;
        }
    }

    public boolean writeInstrument(File file, Instrument instrument) {
        instrument.setFile(file);
        return writeObjects(file, instrument);
    }

    private boolean writeObjects(File file, Object... objects) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // Objects go out in argument order, and each reader casts them in that same order.
            for (Object object : objects) out.writeObject(object);
            return true;
        } catch (Exception e) {
            System.err.println(e);
            return false;
        }
    }

    /**
     * Fills the instrument from a GoatTracker 2 instrument (GTI5); false when the file is not one.
     */
    public boolean importGt2(File file, Instrument instrument) {
        try {
            byte[] d = Files.readAllBytes(file.toPath());
            // Offsets 29 to 32 hold at least the four block counts, hence the 33-byte minimum (29
            // + 4).
            if (d.length < 33 || !new String(d, 0, 4, StandardCharsets.ISO_8859_1).equals("GTI5")) return false;
            int[][][] blocks = new int[4][2][];
            // The blocks start right after the fixed header, which holds ad at 4, sr at 5 and the
            // name at 13 to 28.
            int p = 29;
            // Each block is one count byte n, then n left bytes, then n right bytes. For example,
            // n = 2 at offset 29 puts left at 30 and 31, right at 32 and 33, and the next count at
            // 34. A truncated file throws here, before the instrument is touched.
            for (int[][] block : blocks) {
                int n = d[p++] & 0xFF;
                for (int side = 0; side < 2; side++) {
                    block[side] = new int[n];
                    for (int i = 0; i < n; i++) block[side][i] = d[p++] & 0xFF;
                }
            }
            instrument.clear();
            // Sixteen name bytes from offset 13, with NULs removed and the rest trimmed.
            instrument.setName(new String(d, 13, 16, StandardCharsets.ISO_8859_1).replace("\0", "").trim());
            instrument.setAd(d[4] & 0xFF);
            instrument.setSr(d[5] & 0xFF);
            List<List<Integer>> columns = columns();
            int[][] wave = blocks[0];
            for (int i = 0; i < wave[0].length && wave[0][i] != 0xFF; i++) {
                int left = wave[0][i], right = wave[1][i];
                // A left byte from $01 to $0F is a delay of that many frames; for example, 3 gives
                // three frames with wave code 0.
                int frames = left >= 0x01 && left <= 0x0F ? left : 1;
                // Left $10 to $DF is kept as is, $E0 to $EF loses $E0 (so $E1 becomes 1), and
                // anything else is 0.
                columns.get(InstrTable.WAVE).addAll(Collections.nCopies(frames, left >= 0x10 && left <= 0xDF ? left : left >= 0xE0 && left <= 0xEF ? left - 0xE0 : 0));
                // $A0 is the same code writeProgram puts past the end of the FREQ column. A right
                // byte below $60 steps up; $60 to $7F steps by right - $80 (so $7F is -1); $81 to
                // $DF gives right - $80; and right bytes from $E0 give $60, the code relCode uses
                // for a zero step.
                columns.get(InstrTable.FREQ).addAll(Collections.nCopies(frames, left >= 0xF0 || right == 0x80 ? 0xA0
                        : right < 0x60 ? relCode(instrument.getObjTableRelNote(), right, 0x60)
                        : right < 0x80 ? relCode(instrument.getObjTableRelNote(), right - 0x80, 0x60)
                        : right < 0xE0 ? right - 0x80 : 0x60));
            }
            int[][] pulse = blocks[1];
            // A pulse row with a left byte of 0 also ends the block, so every counted row repeats
            // at least once.
            for (int i = 0; i < pulse[0].length && pulse[0][i] != 0xFF && pulse[0][i] != 0; i++) {
                int left = pulse[0][i], right = pulse[1][i];
                columns.get(InstrTable.PULSE).addAll(Collections.nCopies(left < 0x80 ? left : 1, pulseCode(instrument, left, right)));
            }
            int[][] filter = blocks[2];
            // Resonance carries over: it is set only by a row with a left byte from $80 and fills
            // every later frame.
            int res = 0;
            for (int i = 0; i < filter[0].length && filter[0][i] != 0xFF; i++) {
                int left = filter[0][i], right = filter[1][i];
                int cutoff = 0;
                if (left >= 0x80) {
                    // This combines the high nibble of right, bit 3 when any low-nibble bit of
                    // right is set, and bits 4 to 6 of left; for example, left $90 and right $F1
                    // give $F0 | 8 | 1 = $F9.
                    res = fixedCode(instrument.getObjTableFilterRes(), (right & 0xF0) | ((right & 0x0F) != 0 ? 8 : 0) | ((left >> 4) & 7), 0, 1);
                    // A following row with a left byte of 0 is consumed here as the absolute
                    // cutoff, so ++i skips it in the loop. Without one, this frame's cutoff code
                    // is 0.
                    if (i + 1 < filter[0].length && filter[0][i + 1] == 0) cutoff = fixedCode(instrument.getObjTableFilterFixedFreq(), filter[1][++i] << 3, 0x40, 0);
                } else if (left == 0) {
                    // The absolute cutoff is right times 8; for example, $20 gives $100.
                    cutoff = fixedCode(instrument.getObjTableFilterFixedFreq(), right << 3, 0x40, 0);
                } else {
                    // A signed step of right times 8; for example, $FE is -2, giving -16.
                    cutoff = relCode(instrument.getObjTableFilterRelFreq(), ((byte) right) * 8, 0);
                }
                int frames = left >= 0x01 && left < 0x80 ? left : 1;
                columns.get(InstrTable.FILTER).addAll(Collections.nCopies(frames, cutoff));
                columns.get(InstrTable.RES).addAll(Collections.nCopies(frames, res));
            }
            writeProgram(instrument, columns);
            return true;
        } catch (Exception e) {
            System.err.println(e);
            return false;
        }
    }

    /**
     * Fills the instrument from a SID-Wizard instrument; false when the file is not one.
     */
    public boolean importSidWizard(File file, Instrument instrument) {
        try {
            byte[] d = Files.readAllBytes(file.toPath());
            // The layout is 2 leading bytes, n data bytes, one count byte and 8 name bytes, so the
            // length must be n + 11.
            int n = d.length < 11 ? -1 : d[d.length - 9] & 0xFF;
            if (d.length != n + 11) return false;
            int[] b = new int[n];
            for (int i = 0; i < n; i++) b[i] = d[2 + i] & 0xFF;
            // These two bytes hold offsets into b where the pulse and filter tables begin; the
            // wave table starts at $10.
            int pw = b[0x0A], flt = b[0x0B];
            // Each table must start after $10, in order within n, and be preceded by an $FF
            // terminator. A short b throws on the reads above and returns false.
            if (pw <= 0x10 || flt < pw || flt > n || b[pw - 1] != 0xFF || (flt > pw && b[flt - 1] != 0xFF)) return false;
            instrument.clear();
            // The last 8 bytes, with trailing dots and spaces removed.
            instrument.setName(new String(d, d.length - 8, 8, StandardCharsets.ISO_8859_1).replaceAll("[. ]+$", "").trim());
            instrument.setAd(b[3]);
            instrument.setSr(b[4]);
            List<List<Integer>> columns = columns();
            // Entries are three bytes each and run until the pulse table or a first byte from $FE.
            // The third byte is not read.
            for (int i = 0x10; i + 2 < pw && b[i] < 0xFE; i += 3) {
                // A first byte below $10 holds for that value plus one frame; for example, 2 gives
                // 3 frames with wave code 0.
                int arp = b[i + 1], frames = b[i] < 0x10 ? b[i] + 1 : 1;
                columns.get(InstrTable.WAVE).addAll(Collections.nCopies(frames, b[i] >= 0x10 ? b[i] : 0));
                // Below $60 steps up; $80 gives $A0; $81 to $DF gives (arp & $7F) - 1, so $81
                // becomes 0; from $E0 steps down by $100 - arp, so $FF is -1; and $60 to $7F gives
                // $60.
                columns.get(InstrTable.FREQ).addAll(Collections.nCopies(frames, arp < 0x60 ? relCode(instrument.getObjTableRelNote(), arp, 0x60)
                        : arp == 0x80 ? 0xA0 : arp > 0x80 && arp < 0xE0 ? (arp & 0x7F) - 1
                        : arp >= 0xE0 ? relCode(instrument.getObjTableRelNote(), arp - 0x100, 0x60) : 0x60));
            }
            for (int i = pw; i + 2 < flt && b[i] < 0xFE; i += 3) {
                columns.get(InstrTable.PULSE).addAll(Collections.nCopies(b[i] < 0x80 ? b[i] : 1, pulseCode(instrument, b[i], b[i + 1])));
            }
            int res = 0;
            for (int i = flt; i + 2 < n && b[i] < 0xFE; i += 3) {
                int frames = b[i] < 0x80 ? b[i] : 1;
                if (b[i] >= 0x80) {
                    // The low nibble moves to the high nibble, bit 3 is always set, and bits 4 to
                    // 6 become the low bits; for example, $9F gives $F0 | 8 | 1 = $F9.
                    res = fixedCode(instrument.getObjTableFilterRes(), ((b[i] & 0x0F) << 4) | 8 | ((b[i] >> 4) & 7), 0, 1);
                    // This branch always has frames = 1, so FILTER and RES each gain exactly one
                    // frame.
                    columns.get(InstrTable.FILTER).add(fixedCode(instrument.getObjTableFilterFixedFreq(), b[i + 1] << 3, 0x40, 0));
                } else {
                    // Unlike the other format, the signed step is used without multiplying by 8.
                    columns.get(InstrTable.FILTER).addAll(Collections.nCopies(frames, relCode(instrument.getObjTableFilterRelFreq(), (byte) b[i + 1], 0)));
                }
                columns.get(InstrTable.RES).addAll(Collections.nCopies(frames, res));
            }
            writeProgram(instrument, columns);
            return true;
        } catch (Exception e) {
            System.err.println(e);
            return false;
        }
    }

    /**
     * In both formats a left byte below $80 steps the pulse by the signed right byte, and one from
     * $80 sets it to (left & $0F) << 8 | right.
     */
    private int pulseCode(Instrument instrument, int left, int right) {
        // Relative codes start at 0; fixed codes start at $40 with slot 0 usable. For example,
        // left $88 and right $00 store the value $800.
        return left < 0x80 ? relCode(instrument.getObjTableRelPulse(), (byte) right, 0)
                : fixedCode(instrument.getObjTableFixedPulse(), ((left & 0x0F) << 8) | right, 0x40, 0);
    }

    private List<List<Integer>> columns() {
        List<List<Integer>> columns = new ArrayList<List<Integer>>();
        // Five lists, one for each column index the importers use: WAVE, FREQ, PULSE, FILTER and
        // RES.
        for (int i = 0; i < 5; i++) columns.add(new ArrayList<Integer>());
        return columns;
    }

    /**
     * The columns hold one code per frame. Past the end of its table a column changes nothing (res
     * keeps its last slot); equal frames in a row make one program row with a Repeat slot of that
     * many runs, one frame apart, and the last row holds for ever.
     */
    private void writeProgram(Instrument instrument, List<List<Integer>> columns) {
        int frames = 0;
        // The program is as long as the longest column.
        for (List<Integer> column : columns) frames = Math.max(frames, column.size());
        List<int[]> rows = new ArrayList<int[]>();
        // f runs one frame past the longest column, so the final row always holds the past-the-end
        // values that keep the sound steady.
        for (int f = 0; f <= frames; f++) {
            int[] row = new int[6];
            for (int k = 0; k < columns.size(); k++) {
                List<Integer> column = columns.get(k);
                row[k] = f < column.size() ? column.get(f) : k == InstrTable.FREQ ? 0xA0
                        : k == InstrTable.RES && !column.isEmpty() ? column.get(column.size() - 1) : 0;
            }
            int[] last = rows.isEmpty() ? null : rows.get(rows.size() - 1);
            // Rows merge when every cell before MISC matches and the count in MISC is below 255.
            // For example, WAVE [$41, $41, $41] with no other columns gives a row counted 3, then
            // a closing row counted 1.
            if (last != null && last[InstrTable.MISC] < 255 && Arrays.equals(last, 0, InstrTable.MISC, row, 0, InstrTable.MISC)) {
                last[InstrTable.MISC]++;
            } else {
                row[InstrTable.MISC] = 1;
                rows.add(row);
            }
        }
        // Rows beyond the program length are dropped.
        int count = Math.min(InstrTable.ROWS, rows.size());
        for (int r = 0; r < count; r++) {
            for (int k = 0; k < columns.size(); k++) {
                // An empty column leaves that program as clear() set it.
                if (!columns.get(k).isEmpty()) instrument.getInstrTable(k).setValue(r, rows.get(r)[k]);
            }
            // Each row but the last gets the Repeat code for its count, taken from slot 1 upward;
            // the last row gets 0.
            instrument.getInstrTable(InstrTable.MISC).setValue(r, r < count - 1 ? fixedCode(instrument.getObjTableRepeat(), rows.get(r)[InstrTable.MISC], 0, 1) : 0);
        }
        // findSlot raised usage counts while claiming slots, and recount rebuilds them from the
        // programs actually written.
        instrument.recount();
    }

    /**
     * The code of a relative value: slot 0 for 0, else the slot holding it or the first free one;
     * odd for minus.
     */
    private int relCode(ObjTable table, int value, int base) {
        // A zero step needs no slot. Otherwise, for example, base $60 with value -3 held in slot 2
        // gives $60 + 4 + 1 = $65. A full table falls back to base, the same code as a zero step.
        if (value == 0) return base;
        int slot = findSlot(table, Math.abs(value), 1);
        return slot < 0 ? base : base + (slot << 1) + (value < 0 ? 1 : 0);
    }

    /**
     * A full table gives the code of the first usable slot, whatever that slot holds.
     */
    private int fixedCode(ObjTable table, int value, int base, int first) {
        int slot = findSlot(table, value, first);
        return slot < 0 ? base + first : base + slot;
    }

    /**
     * The first pass reuses a slot already in use with the same value. The second claims the first
     * unused slot, stores the value and marks it used, so later values in the same import share
     * it. Slots below first are never touched.
     */
    private int findSlot(ObjTable table, int value, int first) {
        int[] values = table.getValues();
        int[] used = table.getNumUsed();
        for (int i = first; i < values.length; i++) {
            if (used[i] > 0 && values[i] == value) return i;
        }
        for (int i = first; i < values.length; i++) {
            if (used[i] == 0) {
                values[i] = value;
                used[i]++;
                return i;
            }
        }
        return -1;
    }
}
