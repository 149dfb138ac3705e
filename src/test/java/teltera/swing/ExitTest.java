/*
 * Checks that leaving through the Exit menu item stores the options and the pattern frame's
 * bounds, and that the next start reads them back. The test runs this class's main in two separate
 * JVMs whose user home and temp directory both point at target/exit-home: "exit" changes the state
 * and quits through the menu, then "show" prints what a fresh frame loaded.
 */
package teltera.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import teltera.Gui;
import teltera.Shared;

class ExitTest {

    /**
     * Run as a program: "exit" changes the options and the pattern frame, then exits through the
     * menu; "show" starts again and prints what came back.
     */
    public static void main(String[] args) {
        // One-element array, so the lambda run on the event thread can hand the new frame back to
        // main.
        JITT64Frame[] frame = new JITT64Frame[1];
        Gui.onEdt(() -> frame[0] = new JITT64Frame());
        if (args[0].equals("show")) {
            System.out.println("model " + Shared.option.getSidModel() + " tempo " + Shared.option.getTempo() + " bounds " + Shared.jFrames[0].getBounds());
            System.exit(0);
        }
        Gui.onEdt(() -> {
            Shared.jFrames[0].setBounds(11, 22, 333, 244);
            Shared.option.setTempo(9);
            ((JMenuItem) Gui.field(frame[0], "jRadioButtonMenuItemSid8580")).doClick();
        });
        // Queued before the click, so the option pane raised during exit is answered with YES.
        Gui.answer(JOptionPane.YES_OPTION);
        Gui.onEdt(((JMenuItem) Gui.field(frame[0], "jMenuItemExit"))::doClick);
    }

    String run(String mode) throws Exception {
        File home = new File("target/exit-home");
        home.mkdirs();
        Process p = new ProcessBuilder("java", "-Duser.home=" + home.getAbsolutePath(), "-Djava.io.tmpdir=" + home.getAbsolutePath(),
                "-cp", "target/classes" + File.pathSeparator + "target/test-classes", ExitTest.class.getName(), mode)
                .redirectErrorStream(true).start();
        // Output is read to the end before waitFor, so the child cannot stall on a full pipe;
        // stderr is merged in and becomes the failure message.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    @Test
    void exitWritesTheOptionsAndTheWindowsThatComeBack() throws Exception {
        File home = new File("target/exit-home");
        new File(home, ".teltera_opt").delete();
        new File(home, ".teltera_win").delete();
        run("exit");
        assertTrue(new File(home, ".teltera_opt").exists());
        // The window file holds x, y, width and height as set in main.
        assertEquals("11 22 333 244", Files.readString(new File(home, ".teltera_win").toPath()).trim());
        String shown = run("show");
        assertTrue(shown.contains("model 8580 tempo 9 bounds java.awt.Rectangle[x=11,y=22,width=333,height=244]"), shown);
    }
}
