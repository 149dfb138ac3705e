/*
 * Shows the song's title, author, released text and file name, writes typed text straight back
 * into Shared.song, and carries out Song menu codes 101–106. update pushes the song into the
 * fields, then refreshes the track panel, moves the three pattern panels to the selected position
 * and has the instrument panel call useInstrument. That is why it runs after each action that
 * replaces the song's content. settingUp must run before update, which uses the panels it stores.
 */
package teltera.swing;

import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import teltera.Option;
import teltera.Shared;

/**
 * The song's title, author, released and file, and the Song menu's actions.
 */
public class JSongPanel extends JPanel {

    private Frame frame;
    private JPatternPanel[] patternPanels;
    private JInstrumentPanel jInstrumentPanel;
    private boolean isUpdating = false;

    final JTextField jTextFieldTitle = new JTextField();
    final JTextField jTextFieldAuthor = new JTextField();
    final JTextField jTextFieldReleased = new JTextField();
    final JLabel jLabelFile = new JLabel();
    final FileNameExtensionFilter sidFilter = new FileNameExtensionFilter("SID file (.sid)", "sid");
    final FileNameExtensionFilter prgFilter = new FileNameExtensionFilter("C64 program (.prg)", "prg");

    public JSongPanel() {
        setLayout(new GridLayout(0, 2));
        add(new JLabel("Title"));
        add(jTextFieldTitle);
        add(new JLabel("Author"));
        add(jTextFieldAuthor);
        add(new JLabel("Released"));
        add(jTextFieldReleased);
        add(new JLabel("File"));
        add(jLabelFile);
        // An edit in any one of the three fields stores all three texts.
        DocumentListener listener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { keepTexts(); }
            public void removeUpdate(DocumentEvent e) { keepTexts(); }
            public void changedUpdate(DocumentEvent e) { keepTexts(); }
        };
        jTextFieldTitle.getDocument().addDocumentListener(listener);
        jTextFieldAuthor.getDocument().addDocumentListener(listener);
        jTextFieldReleased.getDocument().addDocumentListener(listener);
        // The generate chooser offers only the .sid and .prg filters, with .sid preselected;
        // generate decides the output type from the chosen filter.
        Shared.chooserGenerate.setAcceptAllFileFilterUsed(false);
        Shared.chooserGenerate.addChoosableFileFilter(sidFilter);
        Shared.chooserGenerate.addChoosableFileFilter(prgFilter);
        Shared.chooserGenerate.setFileFilter(sidFilter);
    }

    public void settingUp(Frame frame, JPatternPanel p1, JPatternPanel p2, JPatternPanel p3, JInstrumentPanel jInstrumentPanel) {
        this.frame = frame;
        this.patternPanels = new JPatternPanel[] {p1, p2, p3};
        this.jInstrumentPanel = jInstrumentPanel;
        update();
    }

    private void keepTexts() {
        if (isUpdating) return;
        Shared.song.setTitle(jTextFieldTitle.getText());
        Shared.song.setAuthor(jTextFieldAuthor.getText());
        Shared.song.setReleased(jTextFieldReleased.getText());
    }

    /**
     * Every panel shows the song.
     */
    public void update() {
        isUpdating = true;
        jTextFieldTitle.setText(Shared.song.getTitle());
        jTextFieldAuthor.setText(Shared.song.getAuthor());
        jTextFieldReleased.setText(Shared.song.getReleased());
        jLabelFile.setText(Shared.song.getFile() == null ? "" : Shared.song.getFile().getName());
        isUpdating = false;
        // All pattern panels share one track panel, so the first panel's reference is enough.
        patternPanels[0].jTrackPanel.update();
        patternPanels[0].externalUpdate(patternPanels[0].jTrackPanel.getSelectedPos());
        jInstrumentPanel.useInstrument();
    }

    public void execute(int code) {
        switch (code) {
            case 101:
                if (JOptionPane.showConfirmDialog(frame, "Clear the whole song?", "New", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
                // A new song takes its tempo and dimension from the general options.
                Shared.song.clear(Shared.option.getTempo(), Shared.option.getDimension());
                Shared.timer.notifyChange();
                break;
            case 102:
                if (Shared.chooserSong.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) return;
                // A failed read shows an error and returns without update, so the panels keep
                // showing what they showed before.
                if (!Shared.fileManager.readSong(Shared.chooserSong.getSelectedFile(), Shared.song)) {
                    JOptionPane.showMessageDialog(frame, "Read of file error", "Read Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                Shared.timer.notifyChange();
                break;
            case 103:
                // Save writes to the known file; when the song has none, control falls through
                // into Save As (104).
                if (Shared.song.getFile() != null) {
                    write(Shared.song.getFile());
                    break;
                }
            case 104:
                if (Shared.chooserSong.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) return;
                File file = Shared.chooserSong.getSelectedFile();
                // ".song" is added only when missing, so "tune" becomes "tune.song" and "a.song"
                // is kept as is.
                write(file.getName().endsWith(".song") ? file : new File(file.getPath() + ".song"));
                break;
            case 105:
                generate();
                // Generating does not change the song, so it returns without update.
                return;
            case 106:
                if (JOptionPane.showConfirmDialog(frame, "Exit the program?", "Exit", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
                // Before exiting, playback stops, the window layout is written only if that option
                // is on, and the options are always written.
                Shared.instrPlayer.stop();
                if (Shared.option.isUseWinSizePos()) Shared.fileManager.writeOptionWinFile(Option.getOptionFile(".teltera_win"), Shared.jFrames);
                Shared.option.write(Option.getOptionFile(".teltera_opt"));
                System.exit(0);
                return;
            default:
                return;
        }
        update();
    }

    private void write(File file) {
        if (!Shared.fileManager.writeSong(file, Shared.song)) {
            JOptionPane.showMessageDialog(frame, "Write of file error", "Write Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The song from position 0 into the chosen .sid or .prg file.
     */
    private void generate() {
        if (Shared.chooserGenerate.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) return;
        // The output type comes from the selected filter, not from the typed extension.
        boolean isPrg = Shared.chooserGenerate.getFileFilter() == prgFilter;
        File file = Shared.chooserGenerate.getSelectedFile();
        // Strips one trailing .sid or .prg, so "x.sid" becomes "x" while "x.txt" stays "x.txt".
        String name = file.getName().replaceAll("\\.(sid|prg)$", "");
        // Generation starts at position 0. The assembler source name.s goes to the temporary path,
        // and the output named name goes to the chosen file's directory.
        if (!Shared.packer.generate(0, Shared.song, name + ".s", Shared.option.getTmpPath(), name, file.getAbsoluteFile().getParent(), 2049,
                isPrg, Shared.option.isUndopc(), Shared.option.isMoreZeroPages(), Shared.option.getA4Freq())) {
            JOptionPane.showMessageDialog(frame, "Generate failed: " + Shared.packer.getError(), "Generate Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
