/*
 * Exercises the main frame end to end through its menus, tables and dialogs, working on the song,
 * instruments and options kept in Shared. Each test drives Swing components on the event thread
 * with Gui.onEdt, queues answers for option panes with Gui.answer before the click that raises
 * them, and then reads the model back. The frame and its panels are looked up by field name once
 * and kept in static fields that FilesTest also uses, so the tests share one window and one model;
 * most begin with newSong to start from an empty song.
 */
package teltera.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowFocusListener;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sidplay.Player;
import teltera.Gui;
import teltera.Pattern;
import teltera.Shared;
import teltera.asm.A4Table;
import teltera.table.InstrTable;

class JITT64FrameTest {

    /**
     * Set once by start and shared with FilesTest.
     */
    static JITT64Frame frame;
    static JPatternPanel p1, p2, p3;
    static JTrackPanel track;
    static JInstrumentPanel instr;
    static JSongPanel songPanel;

    @BeforeAll
    static void start() {
        // Guard, so a second caller does not open another frame.
        if (frame != null) return;
        Gui.onEdt(() -> {
            frame = new JITT64Frame();
            frame.setVisible(true);
        });
        // Panels are read by their declared field names once the frame exists.
        p1 = Gui.field(frame, "jPatternPanel1");
        p2 = Gui.field(frame, "jPatternPanel2");
        p3 = Gui.field(frame, "jPatternPanel3");
        track = Gui.field(frame, "jTrackPanel");
        instr = Gui.field(frame, "jInstrumentPanel");
        songPanel = Gui.field(frame, "jSongPanel");
    }

    /**
     * Clicks the named item on the event thread through Gui.onEdt.
     */
    static void menu(String name) {
        JMenuItem item = Gui.field(frame, name);
        Gui.onEdt(item::doClick);
    }

    /**
     * Posts the click and returns at once; used where the test next waits for the opened dialog
     * with Gui.showing.
     */
    static void menuLater(String name) {
        JMenuItem item = Gui.field(frame, name);
        SwingUtilities.invokeLater(item::doClick);
    }

    static void newSong() {
        // The New item asks before dropping the song; the YES answer is queued first.
        Gui.answer(JOptionPane.YES_OPTION);
        menu("jMenuItemSongNew");
    }

    @Test
    void songNewEmptiesEverything() {
        Gui.onEdt(() -> track.jTableTracks.setRowSelectionInterval(0, 0));
        Gui.onEdt(() -> songPanel.jTextFieldTitle.setText("My tune"));
        // The title field writes through to the song as soon as its text changes.
        assertEquals("My tune", Shared.song.getTitle());
        Shared.song.getPatterns()[0].getPatNotes()[0] = 50;
        Shared.instruments[0].setName("Lead");
        // With NO the song stays as it is.
        Gui.answer(JOptionPane.NO_OPTION);
        menu("jMenuItemSongNew");
        assertEquals("My tune", Shared.song.getTitle());
        newSong();
        assertEquals("", songPanel.jTextFieldTitle.getText());
        assertEquals(0, Shared.song.getPatterns()[0].getPatNotes()[0]);
        // An empty note cell shows as the empty string.
        assertEquals("", p1.jTablePattern.getValueAt(0, 0));
        assertEquals("", instr.jTextFieldName.getText());
        assertEquals(1, Shared.song.getTunes().size());
    }

    @Test
    void trackEditsTunesAndShowsPatterns() {
        newSong();
        JTable t = track.jTableTracks;
        Gui.onEdt(() -> t.setRowSelectionInterval(2, 2));
        // Table column c edits channel c − 1 and row r edits position r: "5" at row 2, column 1
        // lands in tune[0][2].
        Gui.onEdt(() -> t.setValueAt("5", 2, 1));
        assertTrue(p1.jLabelPattern.getText().startsWith("Pat 5 "), "an edit of the selected position shows at once");
        // Text that is not a pattern number, and an empty cell, both store -1.
        Gui.onEdt(() -> t.setValueAt("ZZ", 1, 2));
        Gui.onEdt(() -> t.setValueAt("", 0, 3));
        int[][] tune = Shared.song.getTunes().get(0);
        assertEquals(5, tune[0][2]);
        assertEquals(-1, tune[1][1]);
        assertEquals(-1, tune[2][0]);
        assertTrue(p3.jLabelPattern.getText().startsWith("Pat --"));
        // Next moves to a second tune added on the spot, whose first entry is -1.
        menu("jMenuItemTrackNext");
        assertEquals("Tune 2/2", track.jLabelTune.getText());
        assertEquals(-1, Shared.song.getTunes().get(1)[0][0]);
        menu("jMenuItemTrackPrev");
        assertEquals("Tune 1/2", track.jLabelTune.getText());
        assertEquals(2, t.getSelectedRow(), "the selected position stays");
    }

    @Test
    void patternsEditCopyPasteAndFollowEachOther() {
        newSong();
        JTable t1 = p1.jTablePattern, t2 = p2.jTablePattern;
        Pattern pat0 = Shared.song.getPatterns()[0], pat1 = Shared.song.getPatterns()[1];
        Gui.onEdt(() -> {
            // Notes count in semitones with C#4 = 50; "===" stores NOTE_OFF and "H-9" is refused,
            // leaving 0. The next columns take the instrument, the command and a hex parameter
            // ("C" gives $C).
            t1.setValueAt("C#4", 0, 0);
            t1.setValueAt("===", 1, 0);
            t1.setValueAt("H-9", 2, 0);
            t1.setValueAt("3", 0, 1);
            t1.setValueAt("1", 0, 2);
            t1.setValueAt("C", 0, 3);
            t1.setValueAt("3", 1, 2);
        });
        assertEquals(50, pat0.getPatNotes()[0]);
        assertEquals(Pattern.NOTE_OFF, pat0.getPatNotes()[1]);
        assertEquals(0, pat0.getPatNotes()[2]);
        assertEquals(0, pat0.getPatCommand()[1], "command 3 does not exist");
        assertEquals(0xC, pat0.getPatParams()[0]);
        // Selecting rows in one panel selects the same rows in the other two.
        Gui.onEdt(() -> t1.setRowSelectionInterval(0, 1));
        assertEquals(1, t2.getSelectedRows()[1], "the other panels select the same rows");
        assertEquals(1, p3.jTablePattern.getSelectedRows()[1]);
        // Popup item 0 takes rows 0 and 1 of pattern 0 as the source.
        Gui.onEdt(() -> ((JMenuItem) t1.getComponentPopupMenu().getComponent(0)).doClick());
        Gui.onEdt(() -> t2.setRowSelectionInterval(4, 4));
        // Item 2 pastes only the notes at row 4 and item 4 the commands; item 1 pastes whole rows,
        // so row 10 gets instrument 3 from row 0 and row 11 the NOTE_OFF from row 1.
        Gui.onEdt(() -> ((JMenuItem) t2.getComponentPopupMenu().getComponent(2)).doClick());
        assertEquals(50, pat1.getPatNotes()[4]);
        assertEquals(0, pat1.getPatInstr()[4], "paste notes leaves the instruments");
        Gui.onEdt(() -> ((JMenuItem) t2.getComponentPopupMenu().getComponent(4)).doClick());
        assertEquals(1, pat1.getPatCommand()[4]);
        Gui.onEdt(() -> t2.setRowSelectionInterval(10, 10));
        Gui.onEdt(() -> ((JMenuItem) t2.getComponentPopupMenu().getComponent(1)).doClick());
        assertEquals(3, pat1.getPatInstr()[10]);
        assertEquals(Pattern.NOTE_OFF, pat1.getPatNotes()[11]);
        // Two steps forward and one back move the second channel's entry at position 0 from 1 to
        // 2.
        menu("jMenuItemPatNext2");
        menu("jMenuItemPatNext2");
        menu("jMenuItemPatPrev2");
        assertEquals(2, Shared.song.getTunes().get(0)[1][0]);
        // The pattern settings pane holds label and field pairs; field 1 takes the tempo and field
        // 3 the row count, as the checks below show.
        Gui.answer(JOptionPane.OK_OPTION, pane -> {
            Object[] fields = (Object[]) pane.getMessage();
            ((JTextField) fields[1]).setText("3");
            ((JTextField) fields[3]).setText("16");
        });
        menu("jMenuItemPatConf3");
        assertEquals(3, Shared.song.getPatterns()[2].getTempo());
        assertEquals(16, p3.jTablePattern.getRowCount());
        menu("jMenuItemPatWin");
        // The pattern window edits the same pattern objects: D-2 is 23 semitones below C#4, so 50
        // − 23 = 27.
        JPatternFrame patternFrame = Gui.field(frame, "jPatternFrame");
        assertTrue(patternFrame.isShowing());
        Gui.onEdt(() -> patternFrame.jPatternPanel1.jTablePattern.setValueAt("D-2", 20, 0));
        assertEquals(27, pat0.getPatNotes()[20]);
    }

    @Test
    void instrumentEditsUndoesAndNavigates() throws Exception {
        newSong();
        Gui.onEdt(() -> instr.setActInstr(0));
        InstrTable wave = Shared.instruments[0].getInstrTable(InstrTable.WAVE);
        // Program cells take hex text, so "21" stores $21.
        Gui.onEdt(() -> instr.jTableProgram.setValueAt("21", 0, 0));
        assertEquals(0x21, wave.getValue(0));
        assertEquals("Not ready to play", instr.jLabelState.getToolTipText());
        Gui.onEdt(() -> instr.jTableProgram.setValueAt("10", 0, InstrTable.RES));
        assertEquals(0, Shared.instruments[0].getInstrTable(InstrTable.RES).getValue(0), "res codes end at $0F");
        Gui.onEdt(() -> {
            instr.jTextFieldAD.setText("3F");
            // postActionEvent commits the typed value as Enter would.
            instr.jTextFieldAD.postActionEvent();
        });
        assertEquals(0x3F, Shared.instruments[0].getAd());
        // Two undos reach back past the wave edit: wave returns to $11 and the AD field shows 0A
        // again.
        Gui.onEdt(() -> instr.getActionMap().get("undo").actionPerformed(null));
        Gui.onEdt(() -> instr.getActionMap().get("undo").actionPerformed(null));
        assertEquals(0x11, wave.getValue(0));
        assertEquals("0A", instr.jTextFieldAD.getText());
        Shared.instruments[0].setName("first");
        Shared.instruments[1].setName("used");
        // Instruments 0 and 1 now have names, so New selects 2.
        menu("jMenuItemInstrNew");
        assertEquals(2, instr.getActInstr(), "New takes the first unused instrument");
        menu("jMenuItemInstrFirst");
        menu("jMenuItemInstrNext");
        assertEquals(1, instr.getActInstr());
        assertEquals("used", instr.jTextFieldName.getText());
        Gui.answer(JOptionPane.YES_OPTION);
        menu("jMenuItemClear");
        assertEquals("", Shared.instruments[1].getName());
        // The last instrument is 254.
        menu("jMenuItemInstrLast");
        assertEquals(254, instr.getActInstr());
        menu("jMenuItemInstrPrev");
        assertEquals(253, instr.getActInstr());
        // Picks the fifth entry of the list pane, instrument 4.
        Gui.answer(JOptionPane.OK_OPTION, pane -> pane.setInputValue(((Object[]) pane.getSelectionValues())[4]));
        menu("jMenuItemInstrList");
        assertEquals(4, instr.getActInstr());
        Shared.instruments[0].setName("zero");
        Gui.onEdt(() -> instr.setActInstr(0));
        // Counts the tables dialogs already known, before the two openings below.
        long dialogs = Shared.framesList.stream().filter(w -> w instanceof JTablesDialog).count();
        menuLater("jMenuItemInstrTables");
        JTablesDialog tables = Gui.showing(JTablesDialog.class);
        // The label shows the one-based number, 1 for instrument 0.
        assertEquals("1", ((javax.swing.JLabel) Gui.field(tables, "jLabelNumInstr")).getText());
        Gui.onEdt(((javax.swing.JButton) Gui.field(tables, "jButtonClose"))::doClick);
        menu("jMenuItemInstrNext");
        menuLater("jMenuItemInstrTables");
        // The closed dialog comes back for instrument 1, labelled 2.
        assertEquals(tables, Gui.showing(JTablesDialog.class));
        assertEquals("2", ((javax.swing.JLabel) Gui.field(tables, "jLabelNumInstr")).getText());
        assertEquals(dialogs + 1, Shared.framesList.stream().filter(w -> w instanceof JTablesDialog).count(), "one kept dialog");
        Gui.onEdt(tables::dispose);
        Gui.onEdt(() -> instr.setActInstr(0));
        // The preemptive timeout turns a stuck event thread into a failure after 60 seconds.
        assertTimeoutPreemptively(java.time.Duration.ofSeconds(60), () -> {
            for (int i = 0; i < 10; i++) {
                menu("jMenuItemInstrNewView");
                menu("jMenuItemInstrNext");
            }
        }, "the main window keeps answering");
        // Views are collected from the other visible frames and indexed by their instrument, 0 to
        // 9; the spinner of view i shows i + 1.
        JInstrumentPanel[] views = new JInstrumentPanel[10];
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            JInstrumentPanel view = w.isShowing() && w != frame && w instanceof JFrame ? Gui.find(w, JInstrumentPanel.class) : null;
            if (view != null) views[view.getActInstr()] = view;
        }
        for (int i = 0; i < 10; i++) assertEquals(i + 1, views[i].jSpinnerNum.getValue(), "each New View shows its instrument");
        assertEquals("zero", views[0].jTextFieldName.getText());
        Gui.onEdt(views[9].jButtonPlay::doClick);
        // The player file is named by the one-based number: instrument 9 plays 10.sid.
        assertEquals("10.sid", Gui.field(Shared.instrPlayer, "name"));
        for (JInstrumentPanel view : views) Gui.onEdt(javax.swing.SwingUtilities.getWindowAncestor(view)::dispose);
        // Chooses the Pythagorean table and A4 = 432 in the defaults pane.
        Gui.answer(JOptionPane.OK_OPTION, pane -> {
            Gui.find(pane, JComboBox.class).setSelectedItem(A4Table.TableKind.PYTHAGOREAN);
            Gui.find(pane, JTextField.class).setText("432");
        });
        menu("jMenuItemInstrTablesDef");
        assertEquals(A4Table.TableKind.PYTHAGOREAN, Shared.option.getTableKind());
        assertEquals(432.0, Shared.option.getA4Freq());
        // "1" is accepted on the first round; "0", "-440" and "abc" are then refused and leave
        // 1.0.
        for (String text : new String[] {"1", "0", "-440", "abc"}) {
            Gui.answer(JOptionPane.OK_OPTION, pane -> Gui.find(pane, JTextField.class).setText(text));
            menu("jMenuItemInstrTablesDef");
            assertEquals(1.0, Shared.option.getA4Freq(), text + " is refused, and 1 Hz opens again");
        }
        // Restores the defaults for later tests.
        Shared.option.setTableKind(A4Table.TableKind.EQUAL);
        Shared.option.setA4Freq(440.0);
        Gui.onEdt(() -> instr.setActInstr(3));
        Gui.onEdt(() -> {
            // Calls the focus listeners directly, as if the main frame had gained focus.
            for (WindowFocusListener l : frame.getWindowFocusListeners()) l.windowGainedFocus(null);
        });
        assertEquals(3, instr.getActInstr());
        assertTrue(instr.jLabelState.getToolTipText() != null, "the timer shows its state on the panel's label");
    }

    @Test
    void optionsReachTheTimerTheTablesAndTheFiles() {
        menu("jRadioButtonMenuItemSid8580");
        assertEquals(8580, Shared.option.getSidModel());
        menu("jRadioButtonMenuItemSid6581");
        assertEquals(6581, Shared.option.getSidModel());
        // Opened before the options change, to check that an open dialog follows it.
        JTablesDialog tables = new JTablesDialog(frame, true);
        Gui.show(tables);
        JCheckBox hex = Gui.field(tables, "jCheckBoxHex");
        boolean before = Shared.option.isHexNumTable();
        assertEquals(before, hex.isSelected(), "a new tables dialog opens with the hex option");
        menuLater("jMenuItemOption");
        JOptionDialog options = Gui.showing(JOptionDialog.class);
        Gui.onEdt(() -> {
            options.jCheckBoxHexNumTable.setSelected(!before);
            options.jTextFieldTempo.setText("7");
            // apply stores the values, and the pane is hidden in the same event-thread call.
            options.apply();
            options.setVisible(false);
        });
        assertEquals(!before, hex.isSelected(), "the hex option reaches an open tables dialog");
        assertEquals(7, Shared.option.getTempo());
        assertFalse(Shared.option.isHexNumTableChanged());
        Gui.onEdt(tables::dispose);
        JCheckBox later = Gui.field(new JTablesDialog(frame, false), "jCheckBoxHex");
        assertEquals(!before, later.isSelected(), "and so does one opened later");
        // Restores hex, its changed flag and the tempo for other tests.
        Shared.option.setHexNumTable(before);
        Shared.option.clearHexNumTableChanged();
        Shared.option.setTempo(6);
    }

    @Test
    void helpMenuShowsTexts() {
        String[] items = {"jMenuItemHelpAbout", "jMenuItemHelpCredits", "jMenuItemHelpLicense"};
        Class<?>[] kinds = {JAboutDialog.class, JCreditsDialog.class, JLicenseDialog.class};
        for (int i = 0; i < items.length; i++) {
            menuLater(items[i]);
            // Each help item opens its own text dialog type, found with Gui.showing.
            JTextDialog dialog = (JTextDialog) Gui.showing(kinds[i]);
            assertFalse(dialog.jTextArea.getText().isEmpty());
            Gui.onEdt(() -> dialog.setVisible(false));
        }
        menu("jMenuItemHelpContents");
        JHelpFrame help = Gui.showing(JHelpFrame.class);
        assertTrue(help.jEditorPane.getText().contains("TELTERA help"));
    }

    @Test
    void generateAndTrackPlayer() throws Exception {
        newSong();
        // Note 58 is A-4 (as the MIDI test shows), played with instrument 1, so the rendered song
        // is checked for 440 Hz.
        Shared.song.getPatterns()[0].getPatNotes()[0] = 58;
        Shared.song.getPatterns()[0].getPatInstr()[0] = 1;
        File dir = new File("target/generate");
        dir.mkdirs();
        // The chooser's file filter picks the output kind: PRG first, then SID.
        Gui.onEdt(() -> Shared.chooserGenerate.setFileFilter(songPanel.prgFilter));
        Gui.choose(Shared.chooserGenerate, new File(dir, "song"));
        menu("jMenuItemGenerate");
        assertTrue(new File(dir, "song.prg").exists());
        Gui.onEdt(() -> Shared.chooserGenerate.setFileFilter(songPanel.sidFilter));
        Gui.choose(Shared.chooserGenerate, new File(dir, "song.sid"));
        menu("jMenuItemGenerate");
        assertEquals(440, Gui.frequency(Gui.render(new File(dir, "song.sid"), 1, 2), 0.5, 1.5), 3);
        // This property makes the acme step fail and the error pane report it; it is cleared right
        // after the click.
        System.setProperty("teltera.acme", "false");
        Gui.choose(Shared.chooserGenerate, new File(dir, "fail.sid"));
        java.util.concurrent.CompletableFuture<String> error = Gui.answer(JOptionPane.OK_OPTION);
        menu("jMenuItemGenerate");
        System.clearProperty("teltera.acme");
        assertTrue(error.get().startsWith("Generate failed: acme failed"));
        Player player = Shared.instrPlayer.player;
        // Start writes the song to 0.sid in the temp path, so the old file is deleted first.
        File song = new File(Shared.option.getTmpPath(), "0.sid");
        song.delete();
        menu("jMenuItemTrackStart");
        assertTrue(song.exists());
        assertEquals(Player.State.PLAYING, player.getState());
        menu("jMenuItemTrackPause");
        assertEquals(Player.State.PAUSED, player.getState());
        menu("jMenuItemTrackPause");
        menu("jMenuItemTrackFPlay");
        assertTrue(player.isFastForward());
        menu("jMenuItemTrackStop");
        assertEquals(Player.State.STOPPED, player.getState());
        // Position 1 of channel 1 gets pattern 3; Next1 on the selected row 1 moves it to 4, whose
        // first note 70 is 12 semitones above 58, so Play from position 1 sounds at 880 Hz.
        Shared.song.getTunes().get(0)[0][1] = 3;
        Shared.song.getPatterns()[4].getPatNotes()[0] = 70;
        Shared.song.getPatterns()[4].getPatInstr()[0] = 1;
        Gui.onEdt(() -> track.jTableTracks.setRowSelectionInterval(1, 1));
        menu("jMenuItemPatNext1");
        assertEquals(4, Shared.song.getTunes().get(0)[0][1]);
        menu("jMenuItemTrackPlay");
        assertEquals(Player.State.PLAYING, player.getState());
        assertEquals(880, Gui.frequency(Gui.render(song, 1, 2), 0.5, 1.5), 5, "Play starts at the selected position 1");
        Gui.onEdt(() -> instr.setActInstr(11));
        // The old file is removed so that its existence shows Play built it; instrument 11 uses
        // file 12.sid.
        new File(Shared.option.getTmpPath(), "12.sid").delete();
        Shared.timer.notifyChange();
        Gui.onEdt(instr.jButtonPlay::doClick);
        assertTrue(new File(Shared.option.getTmpPath(), "12.sid").exists(), "Play builds the instrument first");
        assertEquals(Player.State.PLAYING, player.getState());
        menu("jMenuItemStop");
        assertEquals(Player.State.STOPPED, player.getState());
    }

    @Test
    void midiNotesGoToTheFocusedPanel() throws Exception {
        newSong();
        Shared.instrPlayer.stop();
        // Focus is cleared, then polled for up to 100 × 30 ms, since focus changes arrive
        // asynchronously.
        Gui.onEdt(java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager()::clearGlobalFocusOwner);
        for (int i = 0; i < 100 && java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != null; i++) Gui.sleep(30);
        Gui.onEdt(() -> instr.getMidiPlayer().midiPlay(60));
        assertEquals(Player.State.STOPPED, Shared.instrPlayer.player.getState(), "no focus, no note");
        String[] inputs = teltera.midi.Midi.getInputs();
        // The device check only runs where the system has a MIDI input.
        if (inputs.length > 0) {
            Shared.option.setMidiDevice(inputs[0]);
            Shared.midi.changeMidiConfiguration();
            assertNotNull(Shared.midi.getDevice());
            assertTrue(Shared.midi.getDevice().isOpen());
            Shared.option.setMidiDevice("");
            Shared.midi.changeMidiConfiguration();
        }
        Gui.onEdt(() -> {
            frame.toFront();
            track.jTableTracks.setRowSelectionInterval(0, 0);
            p2.jTablePattern.setRowSelectionInterval(3, 3);
            p2.jTablePattern.requestFocus();
        });
        // Waits for focus on the second pattern panel, with row 3 selected.
        for (int i = 0; i < 100 && !p2.jTablePattern.isFocusOwner(); i++) Gui.sleep(30);
        Gui.onEdt(() -> instr.setActInstr(5));
        // Note on for key 69 at velocity 100; the empty onEdt call after it waits for the events
        // the receiver posted.
        Shared.midi.receiver.send(new javax.sound.midi.ShortMessage(javax.sound.midi.ShortMessage.NOTE_ON, 0, 69, 100), -1);
        Gui.onEdt(() -> { });
        assertEquals(58, Shared.song.getPatterns()[1].getPatNotes()[3], "MIDI 69 is A-4");
        // The active instrument 5 is stored one-based as 6, and the selection moves down a row.
        assertEquals(6, Shared.song.getPatterns()[1].getPatInstr()[3]);
        assertEquals(4, p2.jTablePattern.getSelectedRow());
        assertEquals(0, Shared.song.getPatterns()[0].getPatNotes()[3], "a panel without the focus takes no note");
        Shared.instrPlayer.stop();
        Gui.onEdt(instr.jTableProgram::requestFocus);
        for (int i = 0; i < 100 && !instr.jTableProgram.isFocusOwner(); i++) Gui.sleep(30);
        Shared.midi.receiver.send(new javax.sound.midi.ShortMessage(javax.sound.midi.ShortMessage.NOTE_ON, 0, 60, 100), -1);
        Gui.onEdt(() -> { });
        assertEquals(Player.State.PLAYING, Shared.instrPlayer.player.getState(), "the instrument panel plays the note");
    }
}
