/*
 * Drives the shared timer for instrument index 9, whose build lands in 10.sid under the temp path.
 * It checks that a change builds only after a delay, and that a change arriving during a build
 * triggers one more build. It also checks that forceCompile builds at once, and that the
 * instrument player then plays, pauses and stops the result.
 */
package teltera.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import sidplay.Player;
import teltera.Gui;
import teltera.Shared;
import teltera.table.InstrTable;

class InstrTimerTest {

    @Test
    void timerBuildsAfterTheDelayAndThePlayerPlaysIt() {
        JLabel first = new JLabel();
        JLabel label = new JLabel();
        Gui.onEdt(() -> {
            Shared.timer.setLabel(first);
            Shared.timer.setInstrument(9);
            // The second setLabel, after setInstrument, sets the label whose tool tips the checks
            // read.
            Shared.timer.setLabel(label);
        });
        File sid = new File(Shared.option.getTmpPath(), "10.sid");
        sid.delete();
        Shared.instruments[9].getInstrTable(InstrTable.WAVE).setValue(0, 0x21);
        Shared.timer.notifyChange();
        // Straight after notifyChange nothing is built yet; the loop below waits up to ten seconds
        // for the file and the ready tip.
        assertEquals("Not ready to play", label.getToolTipText());
        long end = System.currentTimeMillis() + 10000;
        while (!sid.exists() || !"Ready to play".equals(label.getToolTipText())) {
            assertTrue(System.currentTimeMillis() < end, "built within the delay");
            Gui.sleep(50);
        }
        int[] builds = {0};
        label.addPropertyChangeListener("ToolTipText", e -> {
            // builds counts every compile start but re-notifies only on the first, so the loop
            // waits for that second build to finish.
            if ("Being compiled".equals(e.getNewValue()) && builds[0]++ == 0) Shared.timer.notifyChange();
        });
        Shared.timer.notifyChange();
        while (builds[0] < 2 || !"Ready to play".equals(label.getToolTipText())) {
            assertTrue(System.currentTimeMillis() < end + 10000, "a change during a build is built again");
            Gui.sleep(50);
        }
        sid.delete();
        Shared.timer.notifyChange();
        Shared.timer.forceCompile();
        assertTrue(sid.exists() && Shared.timer.isCompiled());
        Shared.instrPlayer.start(10, 57);
        assertEquals(Player.State.PLAYING, Shared.instrPlayer.player.getState());
        Shared.instrPlayer.pause();
        assertEquals(Player.State.PAUSED, Shared.instrPlayer.player.getState());
        Shared.instrPlayer.stop();
        assertEquals(Player.State.STOPPED, Shared.instrPlayer.player.getState());
    }
}
