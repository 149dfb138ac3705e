/*
 * Drives the shared main frame's file menus: saving and loading a song and an instrument, and
 * importing instruments from GT2 and SID-Wizard files that the test builds byte by byte. Each
 * action sets its file with Gui.choose and queues dialog answers with Gui.answer before the menu
 * click, then checks the shared model in Shared. assertProgram holds the expected result of both
 * imports, and it also generates and renders a SID file to check how the instrument sounds.
 */
package teltera.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import teltera.Gui;
import teltera.Instrument;
import teltera.Shared;
import teltera.Song;
import teltera.table.InstrTable;

class FilesTest {

    /**
     * Directory for every file these tests write or read.
     */
    static final File DIR = new File("target/files");

    @BeforeAll
    static void start() {
        // Reuses the one frame opened by JITT64FrameTest, so both classes act on the same Shared
        // state.
        JITT64FrameTest.start();
        DIR.mkdirs();
    }

    static void menu(String name) {
        JITT64FrameTest.menu(name);
    }

    @Test
    void songSavesAndLoadsBackIntoTheSameObjects() throws Exception {
        JITT64FrameTest.newSong();
        Song song = Shared.song;
        Gui.onEdt(() -> JITT64FrameTest.songPanel.jTextFieldTitle.setText("Saved"));
        int[][] tune = Song.newTune();
        tune[0][0] = 5;
        song.getTunes().add(tune);
        song.getPatterns()[5].getPatNotes()[7] = 40;
        song.getPatterns()[0].getPatCommand()[3] = 2;
        Instrument in = Shared.instruments[2];
        in.setName("Keys");
        in.getObjTableRelNote().getValues()[1] = 7;
        in.getInstrTable(InstrTable.FREQ).setValue(0, 0x62);
        // Picks s1 in the song chooser; Save As adds the .song extension, as the next check shows.
        Gui.choose(Shared.chooserSong, new File(DIR, "s1"));
        menu("jMenuItemSongSaveAs");
        assertTrue(new File(DIR, "s1.song").exists());
        JITT64FrameTest.newSong();
        Gui.choose(Shared.chooserSong, new File(DIR, "s1.song"));
        menu("jMenuItemSongLoad");
        // Loading fills the existing song and instrument objects instead of replacing them, so
        // references taken before the load still see the loaded data; the later checks on song
        // depend on this.
        assertSame(in, Shared.instruments[2]);
        assertSame(song.getInstruments(), Shared.instruments);
        assertEquals("Saved", JITT64FrameTest.songPanel.jTextFieldTitle.getText());
        assertEquals(2, song.getTunes().size());
        assertEquals(5, song.getTunes().get(1)[0][0]);
        assertEquals(40, song.getPatterns()[5].getPatNotes()[7]);
        assertEquals(2, song.getPatterns()[0].getPatCommand()[3]);
        assertEquals("Keys", in.getName());
        // The relative-note value was written straight into its array, which bypasses usage
        // counting, so a count of 1 here comes from the load.
        assertEquals(1, in.getObjTableRelNote().getNumUsed()[1], "usage counts are recomputed");
        Gui.onEdt(() -> JITT64FrameTest.songPanel.jTextFieldTitle.setText("Changed"));
        // No file is chosen before Save; reloading s1.song afterwards shows where it wrote.
        menu("jMenuItemSongSave");
        Gui.choose(Shared.chooserSong, new File(DIR, "s1.song"));
        menu("jMenuItemSongLoad");
        assertEquals("Changed", song.getTitle(), "Save writes to the song's file");
        Files.writeString(new File(DIR, "bad.song").toPath(), "not a song");
        Gui.choose(Shared.chooserSong, new File(DIR, "bad.song"));
        // The future completes with the text of the error pane, which OK closes.
        CompletableFuture<String> error = Gui.answer(JOptionPane.OK_OPTION);
        menu("jMenuItemSongLoad");
        assertEquals("Read of file error", error.get());
        // A failed load leaves the song as it was.
        assertEquals("Changed", song.getTitle());
    }

    @Test
    void instrumentSavesAndLoads() {
        JInstrumentPanel panel = JITT64FrameTest.instr;
        Gui.onEdt(() -> panel.setActInstr(3));
        Instrument in = Shared.instruments[3];
        // Cleared first so values left by earlier tests cannot reach the saved file.
        in.clear();
        in.setName("Bass");
        in.getObjTableRelPulse().getValues()[2] = 0x30;
        in.getInstrTable(InstrTable.PULSE).setValue(1, 0x05);
        Gui.choose(Shared.chooserInstr, new File(DIR, "i1"));
        menu("jMenuItemInstrSaveAs");
        assertTrue(new File(DIR, "i1.instr").exists());
        // Clear asks for confirmation; YES is queued before the click.
        Gui.answer(JOptionPane.YES_OPTION);
        menu("jMenuItemClear");
        assertEquals("", in.getName());
        Gui.choose(Shared.chooserInstr, new File(DIR, "i1.instr"));
        menu("jMenuItemInstrLoad");
        assertEquals("Bass", panel.jTextFieldName.getText());
        assertEquals(0x05, in.getInstrTable(InstrTable.PULSE).getValue(1));
        assertEquals(0x30, in.getObjTableRelPulse().getValues()[2]);
        assertEquals(1, in.getObjTableRelPulse().getNumUsed()[2]);
    }

    /**
     * Narrows each int to its low byte, so values from $80 to $FF can be written as plain
     * literals.
     */
    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    /**
     * Both test files hold: wave $41 at +12, then at the absolute note E-5, then a row that leaves
     * the pitch; a pulse set to $400, then +$40 for 4 ticks; a low pass at resonance $F with the
     * cutoff byte $10, then +$20 (in 11 bits) for 3 ticks. The width and the cutoff then hold.
     */
    static void assertProgram(Instrument in) throws Exception {
        // Each inner array is one row, read across the six programs in table index order 0 to 5.
        int[][] rows = {{0x41, 0x62, 0x40, 0x40, 1, 1}, {0x41, 0x40, 0x02, 0x02, 1, 1}, {0, 0xA0, 0x02, 0x02, 1, 2},
            {0, 0xA0, 0x02, 0, 1, 1}, {0, 0xA0, 0, 0, 1, 0}};
        for (int r = 0; r < rows.length; r++) {
            for (int k = 0; k < 6; k++) assertEquals(rows[r][k], in.getInstrTable(k).getValue(r), "row " + r + " program " + k);
        }
        assertEquals(2, in.getObjTableRepeat().getValues()[2]);
        assertEquals(0x400, in.getObjTableFixedPulse().getValues()[0]);
        assertEquals(0x40, in.getObjTableRelPulse().getValues()[1]);
        // The cutoff byte $10 placed in 11 bits is $10 × 8 = $80.
        assertEquals(0x80, in.getObjTableFilterFixedFreq().getValues()[0]);
        assertEquals(0x20, in.getObjTableFilterRelFreq().getValues()[1]);
        assertEquals(0xF9, in.getObjTableFilterRes().getValues()[1]);
        assertEquals(0x09, in.getAd());
        assertEquals(0xA9, in.getSr());
        File sid = new File(DIR, "import.sid");
        // Builds import.sid in DIR from a copy of the current song; the true result means
        // generation succeeded.
        assertTrue(Shared.packer.generate(0, new Song(Shared.song, 8), "import.s", DIR.getPath(), "import", DIR.getPath(), 2049, false, false, false, 440.0));
        short[] s = Gui.render(sid, 58, 3);
        // 659.3 Hz is the equal-tempered pitch of E-5 for A4 = 440 Hz, measured over the window
        // 1.0 to 2.0 with a tolerance of 3.
        assertEquals(659.3, Gui.frequency(s, 1.0, 2.0), 3);
        // The width starts at $400 and rises by $40 on each of 4 ticks: $400 + 4 × $40 = $500, a
        // duty of 1280/4096 ≈ 0.31.
        assertEquals(0x500 / 4096.0, Gui.duty(s, 0.5, 1.0), 0.01, "the width holds at $500");
        // Compares the level in windows starting at 1.0, 1.5, 2.0 and 2.5 against the one at 0.5,
        // each 0.1 long, within a tolerance of 30.
        for (double t = 1.0; t < 2.6; t += 0.5) assertEquals(Gui.rms(s, 0.5, 0.6), Gui.rms(s, t, t + 0.1), 30, "the cutoff holds");
    }

    /**
     * Sets the file in the import chooser, then clicks the given import item.
     */
    void importFile(String item, File file) {
        Gui.choose(Shared.chooserImport, file);
        menu(item);
    }

    @Test
    void importsGt2AndSidWizardInstruments() throws Exception {
        JInstrumentPanel panel = JITT64FrameTest.instr;
        Gui.onEdt(() -> panel.setActInstr(8));
        Instrument in = Shared.instruments[8];
        in.clear();
        in.setName("before");
        // GT2 file: the "GTI5" header, nine bytes, the name padded with zeros to 16 bytes, three
        // byte groups and a closing zero.
        ByteArrayOutputStream gt = new ByteArrayOutputStream();
        gt.write("GTI5".getBytes());
        gt.write(bytes(0x09, 0xA9, 1, 1, 1, 0, 0, 2, 0x09));
        gt.write(java.util.Arrays.copyOf("GT BASS".getBytes(), 16));
        gt.write(bytes(4, 0x41, 0x41, 0xF1, 0xFF, 0x0C, 0xC0, 0x20, 0x00));
        gt.write(bytes(3, 0x84, 0x04, 0xFF, 0x00, 0x40, 0x00));
        gt.write(bytes(4, 0x90, 0x00, 0x03, 0xFF, 0xF1, 0x10, 0x04, 0x00));
        gt.write(0);
        File gtFile = new File(DIR, "bass.ins");
        Files.write(gtFile.toPath(), gt.toByteArray());
        importFile("jMenuItemImpGt2", gtFile);
        // The zero padding does not reach the name.
        assertEquals("GT BASS", in.getName());
        assertEquals(12, in.getObjTableRelNote().getValues()[1]);
        assertProgram(in);
        // Undo runs through the panel's action map with a null event, as a key binding would call
        // it.
        Gui.onEdt(() -> panel.getActionMap().get("undo").actionPerformed(null));
        assertEquals("before", in.getName(), "an import can be undone");
        int[] body = {0x1A, 0x0F, 0x00, 0x09, 0xA9, 0, 0, 0, 0, 0, 0x1A, 0x21, 0, 0, 0, 0x09,
            0x41, 0x0C, 0x00, 0x41, 0xC1, 0x00, 0x02, 0x80, 0x00, 0xFF, 0x84, 0x00, 0x00, 0x04, 0x40, 0x00, 0xFF,
            0x9F, 0x10, 0x00, 0x03, 0x20, 0x00};
        // SID-Wizard file: two leading bytes, the body, its length (39) written as a single byte,
        // then the name.
        ByteArrayOutputStream sw = new ByteArrayOutputStream();
        sw.write(bytes(0xA1, 0x04));
        sw.write(bytes(body));
        sw.write(body.length);
        // The trailing dot does not reach the name, as the later name check shows.
        sw.write("SW LEAD.".getBytes());
        File swFile = new File(DIR, "lead.swi");
        Files.write(swFile.toPath(), sw.toByteArray());
        // Each importer rejects a file of the other format with an error pane and leaves the
        // instrument as it was.
        CompletableFuture<String> error = Gui.answer(JOptionPane.OK_OPTION);
        importFile("jMenuItemImpGt2", swFile);
        assertTrue(error.get().startsWith("Not a GT2"));
        assertEquals("before", in.getName(), "a file of another format changes nothing");
        error = Gui.answer(JOptionPane.OK_OPTION);
        importFile("jMenuItemImpSW", gtFile);
        assertTrue(error.get().startsWith("Not a SID-Wizard"));
        // Holds the same program as the GT2 file, so assertProgram checks both imports.
        importFile("jMenuItemImpSW", swFile);
        assertEquals("SW LEAD", in.getName());
        assertProgram(in);
    }
}
