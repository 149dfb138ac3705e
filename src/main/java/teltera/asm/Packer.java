/*
 * Turns a song into ACME source, assembles it with an external acme process and wraps the bytes as
 * a PSID file or a C64 PRG. generate calls source, which writes the assembler settings and entry
 * code, then the text of the player.a resource, the voice variables, appendData's track, pattern
 * and instrument tables, and the note frequency tables from A4Table. appendData emits only
 * patterns that some tune's track list reaches and only instruments those patterns name, using
 * appendInstrument and value to turn each program into bytes. header builds the SID header; error
 * keeps the last failure's text.
 */
package teltera.asm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import teltera.Instrument;
import teltera.Pattern;
import teltera.Shared;
import teltera.Song;
import teltera.table.InstrTable;
import teltera.table.ObjTable;

/**
 * Writes the player and a song's data as ACME source, assembles it with acme and writes a PSID v2
 * file or a PRG.
 */
public class Packer {

    /**
     * Each of these takes three bytes, one per voice, so their order fixes their addresses and
     * vars_len is three times their count.
     */
    private static final String[] VOICE_VARS = {"v_on", "v_tlo", "v_thi", "v_pos", "v_plo", "v_phi", "v_dim",
        "v_row", "v_cnt", "v_spd", "v_ins", "v_ilo", "v_ihi", "v_note", "v_flo", "v_fhi", "v_plsl", "v_plsh",
        "v_wave", "v_gate", "v_prun", "v_prow", "v_pwait", "v_prep"};

    private static final String[] NOTES = {"c_", "cd", "d_", "dd", "e_", "f_", "fd", "g_", "gd", "a_", "ad", "b_"};

    /**
     * Set by each failing generate and left as it was by a successful one.
     */
    private String error = "";

    /**
     * Why the last generate failed.
     */
    public String getError() {
        return error;
    }

    /**
     * Returns false, with the reason printed, when acme is missing or fails.
     */
    public boolean generate(int startPos, Song song, String asmName, String asmPath, String outName, String outPath,
            int address, boolean isPrg, boolean undopc, boolean moreZeroPages, double a4Freq) {
        try {
            File asmFile = new File(asmPath, asmName);
            Files.write(asmFile.toPath(), source(startPos, song, address, isPrg, undopc, moreZeroPages, a4Freq).getBytes(StandardCharsets.ISO_8859_1));
            File binFile = new File(asmPath, asmName + ".bin");
            // The assembler is the program named by the teltera.acme system property, else acme on
            // the path; -f plain writes bare bytes without a load address, so this method adds the
            // PRG address or the PSID header itself.
            Process process = new ProcessBuilder(System.getProperty("teltera.acme", "acme"), "-f", "plain", "-o",
                    binFile.getPath(), asmFile.getPath()).redirectErrorStream(true).start();
            // Error output is merged into standard output and read to its end before waitFor, so a
            // full pipe cannot stall acme; that text becomes the error on a non-zero exit.
            String output = new String(process.getInputStream().readAllBytes());
            if (process.waitFor() != 0) {
                error = "acme failed: " + output;
                System.err.println(error);
                return false;
            }
            byte[] code = Files.readAllBytes(binFile.toPath());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (isPrg) {
                out.write(address & 0xFF);
                out.write(address >> 8);
            } else {
                // Load and init are both the start address and play lies three bytes on, matching
                // the two three-byte jmp instructions that source places first.
                out.write(header(song, address, address, address + 3));
            }
            out.write(code);
            Files.write(new File(outPath, outName + (isPrg ? ".prg" : ".sid")).toPath(), out.toByteArray());
            return true;
        } catch (Exception e) {
            error = e.toString();
            System.err.println("Generate failed: " + error);
            return false;
        }
    }

    private String source(int startPos, Song song, int address, boolean isPrg, boolean undopc, boolean moreZeroPages, double a4Freq) throws Exception {
        StringBuilder s = new StringBuilder();
        s.append(undopc ? "!cpu 6510\nUNDOPC = 1\n" : "!cpu 6502\nUNDOPC = 0\n");
        s.append("STARTPOS = ").append(startPos).append('\n');
        // Variable i starts at 8 + 3 * i, so v_on is at $08, v_tlo at $0b and the last, v_prep,
        // ends at $4f.
        if (moreZeroPages) {
            s.append("vars_start = $08\n");
            for (int i = 0; i < VOICE_VARS.length; i++) s.append(VOICE_VARS[i]).append(" = $").append(Integer.toHexString(8 + 3 * i)).append('\n');
        }
        s.append("vars_len = ").append(VOICE_VARS.length * 3).append("\n* = ").append(address).append('\n');
        if (isPrg) {
            // The BASIC line is link word, line number, SYS token, the digits, a zero and an end
            // word: 8 bytes plus the digit count. With four digits the code starts 12 bytes in;
            // once address + 12 reaches 10000 the number has five digits, the stub grows by one
            // byte and SYS points one further, e.g. address 9990 gives SYS 10003.
            String sys = "" + (address + 12);
            if (address + 12 >= 10000) sys = "" + (address + 13);
            s.append("!word +, 10\n!byte $9e\n!text \"").append(sys).append("\", 0\n+ !word 0\n");
            // With interrupts off and A = 0 passed to init, the loop waits until the raster
            // register $d012 reads $80, calls play, then waits until it reads something else, so
            // play runs once per frame.
            s.append("sei\nlda #0\njsr init\nprg_loop lda $d012\ncmp #$80\nbne prg_loop\njsr play\n"
                    + "- lda $d012\ncmp #$80\nbeq -\njmp prg_loop\n");
        } else {
            s.append("jmp init\njmp play\n");
        }
        try (InputStream in = getClass().getResourceAsStream("/teltera/asm/player.a")) {
            s.append(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
        }
        if (!moreZeroPages) {
            s.append("vars_start\n");
            for (String v : VOICE_VARS) s.append(v).append(" !fill 3\n");
        }
        s.append("g_tune !byte 0\ng_cutlo !byte 0\ng_cuthi !byte 0\ng_d417 !byte 0\ng_type !byte 0\ng_vol !byte 0\n"
                + "g_x !byte 0\ntmp !byte 0\nra !fill 8\nrb !fill 8\n");
        appendData(s, song);
        A4Table table = new A4Table();
        table.generate(Shared.option.getTableKind(), a4Freq);
        s.append(table.source);
        StringBuilder lo = new StringBuilder("freqlo !byte ");
        StringBuilder hi = new StringBuilder("freqhi !byte ");
        // Note i uses stem NOTES[i % 12] and octave i / 12, in lower case for the low byte and
        // with the first letter capitalised for the high byte, e.g. i = 13 gives cd1 and Cd1.
        for (int i = 0; i < 96; i++) {
            String sep = i < 95 ? ", " : "\n";
            lo.append(NOTES[i % 12]).append(i / 12).append(sep);
            hi.append(Character.toUpperCase(NOTES[i % 12].charAt(0))).append(NOTES[i % 12].charAt(1)).append(i / 12).append(sep);
        }
        return s.append(lo).append(hi).toString();
    }

    /**
     * The tunes' track lists, and only the patterns and instruments that they use.
     */
    private void appendData(StringBuilder s, Song song) {
        List<int[][]> tunes = song.getTunes();
        TreeSet<Integer> patterns = new TreeSet<Integer>();
        for (int v = 0; v < 3; v++) {
            StringBuilder lo = new StringBuilder("trkl" + v + " !byte ");
            StringBuilder hi = new StringBuilder("trkh" + v + " !byte ");
            for (int t = 0; t < tunes.size(); t++) {
                lo.append("<trk_").append(t).append('_').append(v).append(t < tunes.size() - 1 ? ", " : "\n");
                hi.append(">trk_").append(t).append('_').append(v).append(t < tunes.size() - 1 ? ", " : "\n");
                s.append("trk_").append(t).append('_').append(v).append(" !byte ");
                // A track list stops at its first negative entry, the -1 that Song.newTune fills
                // in, and gets $ff as end mark: 4, 7, -1 becomes trk_0_1 !byte 4, 7, $ff.
                for (int p : tunes.get(t)[v]) {
                    if (p < 0) break;
                    patterns.add(p);
                    s.append(p).append(", ");
                }
                s.append("$ff\n");
            }
            s.append(lo).append(hi);
        }
        // tvl and tvh pick per voice the trkl or trkh table, giving a two-step lookup from voice
        // and tune to the track list.
        s.append("tvl_lo !byte <trkl0, <trkl1, <trkl2\ntvl_hi !byte >trkl0, >trkl1, >trkl2\n");
        s.append("tvh_lo !byte <trkh0, <trkh1, <trkh2\ntvh_hi !byte >trkh0, >trkh1, >trkh2\n");
        TreeSet<Integer> instruments = new TreeSet<Integer>();
        // Each of these holds 128 entries indexed by pattern number; unused patterns get 0 so
        // later indexes keep their places.
        String[] table = {"patlo !byte ", "pathi !byte ", "pattmp !byte ", "patdim !byte "};
        for (int p = 0; p < Song.PATTERNS; p++) {
            Pattern pattern = song.getPatterns()[p];
            boolean used = patterns.contains(p);
            String sep = p < Song.PATTERNS - 1 ? ", " : "\n";
            table[0] += (used ? "<pat_" + p : "0") + sep;
            table[1] += (used ? ">pat_" + p : "0") + sep;
            table[2] += (used ? pattern.getTempo() : 0) + sep;
            table[3] += (used ? pattern.getDimension() : 0) + sep;
            if (!used) continue;
            s.append("pat_").append(p).append(" !byte ");
            for (int r = 0; r < pattern.getDimension(); r++) {
                int instr = pattern.getPatInstr()[r];
                if (instr > 0) instruments.add(instr);
                s.append(pattern.getPatNotes()[r]).append(", ").append(instr).append(", ")
                        .append(pattern.getPatCommand()[r]).append(", ").append(pattern.getPatParams()[r])
                        .append(r < pattern.getDimension() - 1 ? ", " : "\n");
            }
        }
        for (String t : table) s.append(t);
        // Instrument tables run from 0 to the highest used number with a leading 0, so instrument
        // n sits at index n; with {2, 5} used they have six entries and indexes 1, 3 and 4 are 0.
        int last = instruments.isEmpty() ? 0 : instruments.last();
        String[] ins = {"inslo !byte 0", "inshi !byte 0", "insad !byte 0", "inssr !byte 0"};
        for (int n = 1; n <= last; n++) {
            boolean used = instruments.contains(n);
            Instrument instrument = song.getInstruments()[n - 1];
            ins[0] += used ? ", <ins_" + n : ", 0";
            ins[1] += used ? ", >ins_" + n : ", 0";
            ins[2] += ", " + (used ? instrument.getAd() : 0);
            ins[3] += ", " + (used ? instrument.getSr() : 0);
            if (used) appendInstrument(s, n, instrument);
        }
        for (String t : ins) s.append(t).append('\n');
    }

    /**
     * Two pages of 32 rows of 8 bytes: the program codes with the values of their slots resolved.
     */
    private void appendInstrument(StringBuilder s, int n, Instrument in) {
        List<Integer> a = new ArrayList<Integer>();
        List<Integer> b = new ArrayList<Integer>();
        for (int r = 0; r < InstrTable.ROWS; r++) {
            int freq = in.getInstrTable(InstrTable.FREQ).getValue(r);
            int pulse = in.getInstrTable(InstrTable.PULSE).getValue(r);
            int filter = in.getInstrTable(InstrTable.FILTER).getValue(r);
            int res = in.getInstrTable(InstrTable.RES).getValue(r);
            int misc = in.getInstrTable(InstrTable.MISC).getValue(r);
            int freqValue = value(in.getInstrTable(InstrTable.FREQ), freq);
            int pulseValue = value(in.getInstrTable(InstrTable.PULSE), pulse);
            int filterValue = value(in.getInstrTable(InstrTable.FILTER), filter);
            // First page per row: wave code, frequency code with its value low and high, pulse
            // code with its value low and high, and the filter-resonance entry chosen by the res
            // code.
            a.addAll(List.of(in.getInstrTable(InstrTable.WAVE).getValue(r), freq, freqValue & 0xFF, freqValue >> 8,
                    pulse, pulseValue & 0xFF, pulseValue >> 8, in.getObjTableFilterRes().getValues()[res]));
            // Second page per row: filter code with its value low and high, the res code, the
            // delay and repeat entries chosen by the misc code, and two zero bytes.
            b.addAll(List.of(filter, filterValue & 0xFF, filterValue >> 8, res, in.getObjTableDelay().getValues()[misc],
                    in.getObjTableRepeat().getValues()[misc], 0, 0));
        }
        s.append("ins_").append(n).append(" !byte ");
        a.addAll(b);
        for (int i = 0; i < a.size(); i++) s.append(a.get(i) & 0xFF).append(i < a.size() - 1 ? ", " : "\n");
    }

    private int value(InstrTable table, int code) {
        // For an ABS_NOTE kind the code itself is the value; otherwise the code selects an object
        // table and a slot whose stored value is returned.
        if (table.getObjTable(code).getType() == ObjTable.ABS_NOTE) return code;
        return table.getObjTable(code).getValues()[table.getSlot(code)];
    }

    private byte[] header(Song song, int load, int init, int play) {
        byte[] h = new byte[0x7C];
        System.arraycopy("PSID".getBytes(StandardCharsets.US_ASCII), 0, h, 0, 4);
        // Version, data offset, load, init, play, song count (one per tune) and start song 1, each
        // as a big-endian word from offset 4.
        int[] words = {2, 0x7C, load, init, play, song.getTunes().size(), 1};
        for (int i = 0; i < words.length; i++) {
            h[4 + 2 * i] = (byte) (words[i] >> 8);
            h[5 + 2 * i] = (byte) words[i];
        }
        String[] texts = {song.getTitle(), song.getAuthor(), song.getReleased()};
        for (int i = 0; i < 3; i++) {
            // Title, author and released texts fill 32-byte fields at 0x16, 0x36 and 0x56; longer
            // texts are cut at 32 bytes, shorter ones keep zero padding.
            byte[] t = texts[i].getBytes(StandardCharsets.ISO_8859_1);
            System.arraycopy(t, 0, h, 0x16 + 32 * i, Math.min(t.length, 32));
        }
        // The flag byte at 0x77 always has 0x04 set and adds 0x20 for a model setting of 8580,
        // 0x10 otherwise.
        h[0x77] = (byte) (0x04 | (Shared.option.getSidModel() == 8580 ? 0x20 : 0x10));
        return h;
    }
}
