/*
 * Builds songs in memory, runs Packer to write assembler source and SID or PRG files, and checks
 * both the bytes written and the sound that sidplayfp renders from them. held() adds one A-4 note
 * whose instrument a test programs through row() and direct writes to its value tables. Sound is
 * judged by frequency, duty or rms over time windows. Shared.option is global state, so tests that
 * change it set it back.
 */
package teltera.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import teltera.Gui;
import teltera.Instrument;
import teltera.Pattern;
import teltera.Shared;
import teltera.Song;
import teltera.table.InstrTable;

class PackerTest {

    static final File DIR = new File("target/packer");
    static final int A4 = 58;

    Song song() {
        Instrument[] instruments = new Instrument[255];
        for (int i = 0; i < instruments.length; i++) instruments[i] = new Instrument();
        Song song = new Song(instruments);
        song.clear(6, 64);
        return song;
    }

    /**
     * A song that holds A-4 with instrument 1, set up by the caller.
     */
    Song held(Consumer<Instrument> setup) {
        Song song = song();
        song.getPatterns()[0].getPatNotes()[0] = A4;
        song.getPatterns()[0].getPatInstr()[0] = 1;
        // The pattern's instrument 1 is set up through array index 0, so instrument numbers in
        // patterns are one higher than the index.
        setup.accept(song.getInstruments()[0]);
        return song;
    }

    File generate(Song song, String name, boolean isPrg, boolean undopc, boolean moreZeroPages, double a4) {
        DIR.mkdirs();
        // Packer writes name.s and the output file into DIR; the output's extension follows isPrg.
        assertTrue(new Packer().generate(0, song, name + ".s", DIR.getPath(), name, DIR.getPath(), 2049, isPrg, undopc, moreZeroPages, a4));
        return new File(DIR, name + (isPrg ? ".prg" : ".sid"));
    }

    short[] play(Consumer<Instrument> setup, String name) throws Exception {
        return Gui.render(generate(held(setup), name, false, false, false, 440.0), 1, 3);
    }

    static void row(Instrument in, int row, int wave, int freq, int pulse, int filter, int res, int misc) {
        int[] codes = {wave, freq, pulse, filter, res, misc};
        // Codes go to programs 0 to 5, WAVE to MISC, and InstrTable.setValue also moves the usage
        // counts of the slots they name.
        for (int k = 0; k < codes.length; k++) in.getInstrTable(k).setValue(row, codes[k]);
    }

    @Test
    void generatesTwoTunesWithHeaderAndSound() throws Exception {
        Song song = song();
        song.setTitle("Two tunes");
        song.setAuthor("Tester");
        song.setReleased("2026 Ice");
        Pattern p = song.getPatterns()[0];
        p.getPatNotes()[0] = 49;
        p.getPatInstr()[0] = 1;
        p.getPatCommand()[0] = 2;
        p.getPatParams()[0] = 3;
        p.getPatNotes()[8] = Pattern.NOTE_OFF;
        p.getPatCommand()[9] = 1;
        p.getPatParams()[9] = 8;
        p.getPatNotes()[12] = 53;
        p.getPatInstr()[12] = 2;
        song.getInstruments()[1].getInstrTable(InstrTable.WAVE).setValue(0, 0x21);
        int[][] tune = Song.newTune();
        tune[0][0] = 3;
        // Tune 2 starts on pattern 3, which holds A-4 with instrument 1, so its render below must
        // measure 440 Hz.
        song.getTunes().add(tune);
        song.getPatterns()[3].getPatNotes()[0] = A4;
        song.getPatterns()[3].getPatInstr()[0] = 1;
        Shared.option.setSidModel(8580);
        File sid = generate(song, "two", false, false, false, 440.0);
        Shared.option.setSidModel(6581);
        byte[] d = Files.readAllBytes(sid.toPath());
        assertEquals("PSID", new String(d, 0, 4, StandardCharsets.US_ASCII));
        // Byte 0x0F is the low byte of the PSID song count: the default tune plus the added one.
        assertEquals(2, d[0x0F]);
        assertEquals("Two tunes", new String(d, 0x16, 9, StandardCharsets.US_ASCII));
        assertEquals("Tester", new String(d, 0x36, 6, StandardCharsets.US_ASCII));
        assertEquals("2026 Ice", new String(d, 0x56, 8, StandardCharsets.US_ASCII));
        assertEquals(0x24, d[0x77], "PAL, 8580");
        assertTrue(Gui.rms(Gui.render(sid, 1, 2), 0.1, 1.5) > 100, "tune 1 is not silent");
        assertEquals(440, Gui.frequency(Gui.render(sid, 2, 2), 0.5, 1.5), 3);
        assertEquals(432, Gui.frequency(Gui.render(generate(held(in -> { }), "a432", false, false, false, 432.0), 1, 2), 0.5, 1.5), 3);
        byte[] prg = Files.readAllBytes(generate(song, "two", true, false, false, 440.0).toPath());
        assertEquals(0x01, prg[0]);
        assertEquals(0x08, prg[1]);
        assertEquals(10, prg[4]);
        assertEquals((byte) 0x9E, prg[6]);
        assertEquals("2061", new String(prg, 7, 4, StandardCharsets.US_ASCII));
    }

    @Test
    void programRowsChangeTheSound() throws Exception {
        short[] relNote = play(in -> {
            in.getObjTableRelNote().getValues()[1] = 12;
            // Freq code 0x62 picks relative-note slot (0x62-0x60)>>1 = 1, set to 12 semitones, so
            // A-4 rises an octave to 880 Hz.
            row(in, 0, 0x11, 0x62, 0, 0, 0, 0);
        }, "relnote");
        assertEquals(880, Gui.frequency(relNote, 0.5, 1.5), 5);
        short[] slide = play(in -> {
            in.getObjTableRelFreq().getValues()[1] = 0x40;
            // Code 0xA2 picks relative-frequency slot (0xA2-0xA0)>>1 = 1, adding 0x40 each run, so
            // the pitch climbs.
            row(in, 0, 0x11, 0xA2, 0, 0, 0, 0);
        }, "slide");
        assertTrue(Gui.frequency(slide, 2.0, 2.5) > Gui.frequency(slide, 0.1, 0.6) + 100);
        short[] pulse = play(in -> {
            in.getObjTableFixedPulse().getValues()[1] = 0x200;
            // Pulse code 0x41 picks fixed-pulse slot 0x41-0x40 = 1; freq code 0x60 is
            // relative-note slot 0, which holds 0.
            row(in, 0, 0x41, 0x60, 0x41, 0, 0, 0);
        }, "pulse");
        double narrow = Gui.duty(pulse, 0.5, 1.5);
        // 0x200 is an eighth of 0x1000, and output polarity decides which tail it lands in, so
        // both are accepted.
        assertTrue(narrow < 0.2 || narrow > 0.8, "fixed pulse $200 is narrow: " + narrow);
        short[] sweep = play(in -> {
            in.getObjTableRelPulse().getValues()[1] = 0x20;
            in.getObjTableFixedPulse().getValues()[1] = 0x100;
            row(in, 0, 0x41, 0x60, 0x41, 0, 0, 1);
            // Row 0 sets width 0x100 and misc code 1 uses delay and repeat slot 1; row 1's pulse
            // code 0x02 is relative-pulse slot 1, stepping by 0x20.
            row(in, 1, 0, 0x60, 0x02, 0, 0, 0);
        }, "sweep");
        assertTrue(Math.abs(Gui.duty(sweep, 1.0, 1.2) - Gui.duty(sweep, 0.1, 0.2)) > 0.2, "relative pulse moves the width");
        short[] open = play(in -> row(in, 0, 0x21, 0x60, 0, 0, 0, 0), "open");
        short[] filtered = play(in -> {
            in.getObjTableFilterRes().getValues()[1] = 0xF9;
            in.getObjTableFilterFixedFreq().getValues()[1] = 0x40;
            // Resonance slot 1 = 0xF9 splits into resonance F, filtered bit 3 set and type 1, a
            // low pass, with cutoff slot 0x41-0x40 = 1 at 0x40.
            row(in, 0, 0x21, 0x60, 0, 0x41, 1, 0);
        }, "filter");
        assertTrue(Gui.rms(filtered, 0.5, 1.5) < Gui.rms(open, 0.5, 1.5) / 2, "a low pass at a low cutoff");
        short[] delay = play(in -> {
            in.getObjTableRelNote().getValues()[1] = 12;
            in.getObjTableDelay().getValues()[2] = 25;
            in.getObjTableRepeat().getValues()[2] = 2;
            row(in, 0, 0x11, 0x60, 0, 0, 0, 2);
            // Misc code 2 refers to delay slot 2 and, for MISC, repeat slot 2, so row 0 waits 25
            // frames twice before row 1 raises the octave.
            row(in, 1, 0, 0x62, 0, 0, 0, 0);
        }, "delay");
        assertEquals(440, Gui.frequency(delay, 0.1, 0.9), 5);
        assertEquals(880, Gui.frequency(delay, 1.2, 2.2), 5);
    }

    @Test
    void optionsChangeTheSourceAndStillPlay() throws Exception {
        File plain = generate(held(in -> { }), "plain", false, false, false, 440.0);
        File undopc = generate(held(in -> { }), "undopc", false, true, false, 440.0);
        File zero = generate(held(in -> { }), "zero", false, false, true, 440.0);
        String plainSource = Files.readString(new File(DIR, "plain.s").toPath());
        assertTrue(Files.readString(new File(DIR, "undopc.s").toPath()).contains("!cpu 6510\nUNDOPC = 1"));
        assertTrue(plainSource.contains("!cpu 6502\nUNDOPC = 0"));
        assertTrue(Files.readString(new File(DIR, "zero.s").toPath()).contains("v_on = $8"));
        // undopc switches the source to the 6510 and sets UNDOPC, and moreZeroPages gives v_on an
        // address beginning $8 that the plain source lacks.
        assertFalse(plainSource.contains("v_on = $"));
        assertFalse(java.util.Arrays.equals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(undopc.toPath())));
        for (File sid : new File[] {undopc, zero}) assertEquals(440, Gui.frequency(Gui.render(sid, 1, 2), 0.5, 1.5), 3);
        // For every table kind, the emitted source must contain the table that A4Table builds for
        // the same kind and pitch.
        for (A4Table.TableKind kind : A4Table.TableKind.values()) {
            Shared.option.setTableKind(kind);
            generate(held(in -> { }), "kind", false, false, false, 440.0);
            A4Table table = new A4Table();
            table.generate(kind, 440.0);
            assertTrue(Files.readString(new File(DIR, "kind.s").toPath()).contains(table.getSource()), kind.name());
        }
        for (A4Table.TableKind kind : new A4Table.TableKind[] {A4Table.TableKind.NORMAL, A4Table.TableKind.PYTHAGOREAN}) {
            for (double a4 : new double[] {440.0, 432.0}) {
                A4Table table = new A4Table();
                table.generate(kind, a4);
                // Each note must be double the one an octave below, within 1, stopping at the
                // 96-note end or where the upper note is FFFF.
                for (int i = 0; i + 12 < 96 && !table.notesHex[i + 12].equals("FFFF"); i++) {
                    assertEquals(2 * Integer.parseInt(table.notesHex[i], 16), Integer.parseInt(table.notesHex[i + 12], 16), 1, kind + " " + a4 + " note " + i);
                }
            }
        }
        Shared.option.setTableKind(A4Table.TableKind.NORMAL);
        File normal = generate(held(in -> { }), "normal", false, false, false, 440.0);
        Shared.option.setTableKind(A4Table.TableKind.PYTHAGOREAN);
        Song low = held(in -> row(in, 0, 0x41, 0x60, 0x40, 0, 0, 0));
        low.getPatterns()[0].getPatNotes()[0] = 22;
        File pythagorean = generate(low, "pythagorean", false, false, false, 432.0);
        Shared.option.setTableKind(A4Table.TableKind.EQUAL);
        assertEquals(434.6, Gui.frequency(Gui.render(normal, 1, 2), 0.5, 1.5), 3);
        // Note 22 is 36 semitones below A-4 at 58, three octaves, so 432 Hz divided by 8 gives 54
        // Hz.
        assertEquals(54, Gui.frequency(Gui.render(pythagorean, 1, 2), 0.5, 1.5), 2, "A-1 at 432 Hz");
    }

    @Test
    void missingOrFailingAcmeReturnsFalse() {
        Packer packer = new Packer();
        try {
            // The teltera.acme property names the assembler to run: a missing path must fail with
            // the path in getError.
            System.setProperty("teltera.acme", "/nonexistent/acme");
            assertFalse(packer.generate(0, held(in -> { }), "x.s", DIR.getPath(), "x", DIR.getPath(), 2049, false, false, false, 440.0));
            assertTrue(packer.getError().contains("/nonexistent/acme"), packer.getError());
            // false runs a command that exits non-zero; finally clears the property for the other
            // tests.
            System.setProperty("teltera.acme", "false");
            assertFalse(packer.generate(0, held(in -> { }), "x.s", DIR.getPath(), "x", DIR.getPath(), 2049, false, false, false, 440.0));
            assertTrue(packer.getError().startsWith("acme failed"));
        } finally {
            System.clearProperty("teltera.acme");
        }
    }
}
