package teltera;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers: run on the event thread, answer the dialogs that a job opens, read private
 * fields, and render generated SID files with sidplayfp.
 */
public class Gui {

    public static void onEdt(Runnable job) {
        try {
            SwingUtilities.invokeAndWait(job);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Shows a modal window from the event thread and waits until it shows.
     */
    public static void show(Window window) {
        SwingUtilities.invokeLater(() -> window.setVisible(true));
        long end = System.currentTimeMillis() + 10000;
        while (!window.isShowing() && System.currentTimeMillis() < end) sleep(30);
    }

    /**
     * Answers the next option pane that shows with value; completes with its message.
     */
    public static CompletableFuture<String> answer(Object value) {
        return answer(value, pane -> { });
    }

    /**
     * Fills the next option pane that shows, then answers it with value.
     */
    public static CompletableFuture<String> answer(Object value, java.util.function.Consumer<JOptionPane> fill) {
        CompletableFuture<String> message = new CompletableFuture<String>();
        new Thread(() -> {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class) : null;
                    if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                        message.complete(String.valueOf(pane.getMessage()));
                        SwingUtilities.invokeLater(() -> {
                            fill.accept(pane);
                            pane.setValue(value);
                        });
                        return;
                    }
                }
                sleep(30);
            }
        }).start();
        return message;
    }

    /**
     * Picks file in the chooser when it shows.
     */
    public static void choose(JFileChooser chooser, File file) {
        new Thread(() -> {
            long end = System.currentTimeMillis() + 10000;
            while (!chooser.isShowing() && System.currentTimeMillis() < end) sleep(30);
            SwingUtilities.invokeLater(() -> {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            });
        }).start();
    }

    /**
     * The first showing window of a type, waiting for it.
     */
    public static <T> T showing(Class<T> type) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) if (w.isShowing() && type.isInstance(w)) return type.cast(w);
            sleep(30);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shows");
    }

    public static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) return type.cast(c);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The mono samples of song (1-based) of a SID file, rendered for the given seconds.
     */
    public static short[] render(File sid, int song, int seconds) throws Exception {
        File wav = new File(sid.getPath() + song + ".wav");
        Process p = new ProcessBuilder("sidplayfp", "-w" + wav, "-t" + seconds, "-o" + song, "-m", sid.getPath())
                .redirectErrorStream(true).redirectOutput(new File(sid.getPath() + ".log")).start();
        if (p.waitFor() != 0) throw new AssertionError("sidplayfp failed on " + sid);
        byte[] d = Files.readAllBytes(wav.toPath());
        short[] s = new short[(d.length - 44) / 2];
        for (int i = 0; i < s.length; i++) s[i] = (short) ((d[44 + 2 * i] & 0xFF) | (d[45 + 2 * i] << 8));
        return s;
    }

    /**
     * The frequency in Hz between two times (seconds), from the rising crossings of the mean.
     */
    public static double frequency(short[] s, double from, double to) {
        int a = (int) (from * 44100), b = (int) (to * 44100);
        double mean = 0;
        for (int i = a; i < b; i++) mean += s[i];
        mean /= b - a;
        int crossings = 0;
        for (int i = a + 1; i < b; i++) if (s[i - 1] < mean && s[i] >= mean) crossings++;
        return crossings / (to - from);
    }

    /**
     * The root mean square between two times (seconds).
     */
    public static double rms(short[] s, double from, double to) {
        int a = (int) (from * 44100), b = (int) (to * 44100);
        double mean = 0, sum = 0;
        for (int i = a; i < b; i++) mean += s[i];
        mean /= b - a;
        for (int i = a; i < b; i++) sum += (s[i] - mean) * (s[i] - mean);
        return Math.sqrt(sum / (b - a));
    }

    /**
     * The share of samples above the mean between two times (seconds): the duty of a pulse.
     */
    public static double duty(short[] s, double from, double to) {
        int a = (int) (from * 44100), b = (int) (to * 44100);
        double mean = 0;
        for (int i = a; i < b; i++) mean += s[i];
        mean /= b - a;
        int high = 0;
        for (int i = a; i < b; i++) if (s[i] > mean) high++;
        return (double) high / (b - a);
    }
}
