/*
 * Builds the tracker's main window and connects its parts: a song panel and a track panel across
 * the top, three pattern panels and an instrument panel below them, and a menu bar whose items
 * mostly forward a fixed numeric code to one panel's execute method. The constructor first lets
 * initComponents create, lay out and pack every component. It then calls settingUp on each panel
 * in a fixed order so every panel holds references to the others, registers the separate pattern
 * frame in Shared.jFrames, optionally restores saved window bounds, resets Shared.song and hands
 * the instrument and pattern panels to Shared.midi as players. State is shared through the static
 * Shared holder (option, song, midi, observer, fileManager, jFrames) rather than passed between
 * methods. A focus listener refreshes the instrument and pattern panels each time the frame gains
 * focus.
 */
package teltera.swing;

import java.io.File;

import javax.swing.JFileChooser;

import teltera.Shared;
import teltera.midi.midiPlay;

/**
 * This is the application's main frame.<br>
 * It defines all components and creates all other necessary frames.
 */

public class JITT64Frame extends javax.swing.JFrame {
    
    /** Creates new form JITT64Frame */
    public JITT64Frame() {

        // Create all components and set their properties.
        initComponents();

        // Set up instruments panel.
        this.jInstrumentPanel.settingUp(this, false, jPatternPanel1, jPatternPanel2, jPatternPanel3, true);

        // Create generic frames.
        this.jAboutDialog = new JAboutDialog(this, true);
        // All four dialogs receive this frame as owner and true as a second argument, and each is
        // built only once here. The menu handlers further down only call setVisible(true) on these
        // same objects, so whatever a dialog holds stays in place between openings.
        this.jOptionDialog = new JOptionDialog(this, true);
        this.jCreditsDialog = new JCreditsDialog(this, true);
        this.jLicenseDialog = new JLicenseDialog(this, true);

        // Set up the track panel.
        this.jTrackPanel.settingUp(this);

        // First, set up pattern panels.
        this.jPatternPanel1.settingUp(this, jInstrumentPanel, jPatternPanel2, jPatternPanel3, 0, jTrackPanel);
        // Each pattern panel gets its own index (0, 1 or 2), the two other pattern panels in
        // ascending order, and the instrument and track panels. Those two panels already had
        // settingUp called on them above, and the song panel below only receives all three pattern
        // panels after they are set up.
        this.jPatternPanel2.settingUp(this, jInstrumentPanel, jPatternPanel1, jPatternPanel3, 1, jTrackPanel);
        this.jPatternPanel3.settingUp(this, jInstrumentPanel, jPatternPanel1, jPatternPanel2, 2, jTrackPanel);
        
        // Second, set up the song panel.
        this.jSongPanel.settingUp(this, jPatternPanel1, jPatternPanel2, jPatternPanel3, jInstrumentPanel);
        
        // Create other frames.
        jPatternFrame = new JPatternFrame();
        // The pattern frame gets the same instrument panel and track panel objects as the main
        // window, not copies, so both windows work against one set of panels.
        jPatternFrame.settingUp(jInstrumentPanel, jTrackPanel);
        // Slot 0 of the shared frame array is filled before the window file is read below. This
        // places the pattern frame in the array that readOptionWinFile receives, so its bounds can
        // be restored together with this frame's bounds.
        Shared.jFrames[0] = jPatternFrame;
        
        // Restore the saved size and position of the frames.
        if (Shared.option.isUseWinSizePos()) {
            JFileChooser tempFC = new JFileChooser();
            tempFC.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY); 
            // The window file is named ".teltera_win" and lives in a JFileChooser's default
            // directory, which depends on the platform and the user. The chooser is never shown;
            // it is only used to find that directory. This runs after pack() in initComponents, so
            // any bounds set while reading the file are not undone by the packed size.
            Shared.fileManager.readOptionWinFile(new File(tempFC.getCurrentDirectory().getPath() + File.separator + ".teltera_win"), Shared.jFrames);
        }

        // Set up song.
        Shared.song.clear(Shared.option.getTempo(), Shared.option.getDimension());
        // This comes after clear, so the first pattern panel reads the song that was just reset
        // with the option tempo and dimension. Only panel 1 is given externalUpdate(0) here; the
        // other two are refreshed through update() when the frame gains focus.
        jPatternPanel1.externalUpdate(0);
        
        // Create help frame.
        jHelpFrame = new JHelpFrame();

        // Set the Midi device.
        midiPlayers = new midiPlay[4];
        // The array order is fixed: slot 0 holds the player obtained from the instrument panel,
        // and slots 1 to 3 hold the three pattern panels, which can be stored here because
        // JPatternPanel is a midiPlay. The whole array is handed to Shared.midi before
        // changeMidiConfiguration runs, so that configuration step already sees all four players.
        midiPlayers[0] = jInstrumentPanel.getMidiPlayer();
        midiPlayers[1] = jPatternPanel1;
        midiPlayers[2] = jPatternPanel2;
        midiPlayers[3] = jPatternPanel3;
        Shared.midi.setMidiPlayer(midiPlayers);
        Shared.midi.changeMidiConfiguration();
        
        // Set up observers.
        Shared.observer.setUpComponents(jTrackPanel.jTableTracks, jPatternPanel1, jPatternPanel2, jPatternPanel3);

        // The Sid output items show and set the SID model written into generated files.
        jRadioButtonMenuItemSid8580.setSelected(Shared.option.getSidModel() == 8580);
        // initComponents selects 6581 by default. If the stored model is 8580, the line above
        // moves the button group's selection; any other stored value leaves 6581 shown without
        // changing the option. setSelected fires no ActionEvent, and these listeners are added
        // only after it, so startup never writes the model back. Only a user's click calls
        // setSidModel, with 6581 or 8580.
        jRadioButtonMenuItemSid6581.addActionListener(evt -> Shared.option.setSidModel(6581));
        jRadioButtonMenuItemSid8580.addActionListener(evt -> Shared.option.setSidModel(8580));
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Every component field is assigned here. The constructor calls settingUp on these panel
        // objects right after this method returns, so this method must run first.
        buttonGroupSid = new javax.swing.ButtonGroup();
        jPanelMain = new javax.swing.JPanel();
        jPanelCn = new javax.swing.JPanel();
        jPanelLeft = new javax.swing.JPanel();
        jPatternPanel1 = new teltera.swing.JPatternPanel();
        jPatternPanel2 = new teltera.swing.JPatternPanel();
        jPatternPanel3 = new teltera.swing.JPatternPanel();
        jPanelRight = new javax.swing.JPanel();
        jInstrumentPanel = new teltera.swing.JInstrumentPanel();
        jPanelUp = new javax.swing.JPanel();
        jSongPanel = new teltera.swing.JSongPanel();
        jTrackPanel = new teltera.swing.JTrackPanel();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenuSong = new javax.swing.JMenu();
        jMenuItemSongNew = new javax.swing.JMenuItem();
        jMenuItemSongLoad = new javax.swing.JMenuItem();
        jMenuItemSongSave = new javax.swing.JMenuItem();
        jMenuItemSongSaveAs = new javax.swing.JMenuItem();
        jMenuItemGenerate = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        jMenuItemExit = new javax.swing.JMenuItem();
        jMenuTrack = new javax.swing.JMenu();
        jMenuItemTrackPrev = new javax.swing.JMenuItem();
        jMenuItemTrackNext = new javax.swing.JMenuItem();
        jSeparatorTrack1 = new javax.swing.JSeparator();
        jMenuItemTrackStart = new javax.swing.JMenuItem();
        jMenuItemTrackPlay = new javax.swing.JMenuItem();
        jMenuItemTrackFPlay = new javax.swing.JMenuItem();
        jMenuItemTrackPause = new javax.swing.JMenuItem();
        jMenuItemTrackStop = new javax.swing.JMenuItem();
        jMenuPattern = new javax.swing.JMenu();
        jMenuItemPatPrev1 = new javax.swing.JMenuItem();
        jMenuItemPatNext1 = new javax.swing.JMenuItem();
        jMenuItemPatConf1 = new javax.swing.JMenuItem();
        jSeparatorPat1 = new javax.swing.JSeparator();
        jMenuItemPatPrev2 = new javax.swing.JMenuItem();
        jMenuItemPatNext2 = new javax.swing.JMenuItem();
        jMenuItemPatConf2 = new javax.swing.JMenuItem();
        jSeparatorPat2 = new javax.swing.JSeparator();
        jMenuItemPatPrev3 = new javax.swing.JMenuItem();
        jMenuItemPatNext3 = new javax.swing.JMenuItem();
        jMenuItemPatConf3 = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        jMenuItemPatWin = new javax.swing.JMenuItem();
        jMenuInstr = new javax.swing.JMenu();
        jMenuItemInstrNew = new javax.swing.JMenuItem();
        jMenuItemInstrLoad = new javax.swing.JMenuItem();
        jMenuItemInstrSave = new javax.swing.JMenuItem();
        jMenuItemInstrSaveAs = new javax.swing.JMenuItem();
        jMenuItemClear = new javax.swing.JMenuItem();
        jMenuItemInstrList = new javax.swing.JMenuItem();
        jMenuItemInstrNewView = new javax.swing.JMenuItem();
        jMenuItemInstrTables = new javax.swing.JMenuItem();
        jMenuItemInstrTablesDef = new javax.swing.JMenuItem();
        jSeparatorInst3 = new javax.swing.JSeparator();
        jMenuItemImpGt2 = new javax.swing.JMenuItem();
        jMenuItemImpSW = new javax.swing.JMenuItem();
        jSeparatorInstr1 = new javax.swing.JSeparator();
        jMenuItemInstrFirst = new javax.swing.JMenuItem();
        jMenuItemInstrPrev = new javax.swing.JMenuItem();
        jMenuItemInstrNext = new javax.swing.JMenuItem();
        jMenuItemInstrLast = new javax.swing.JMenuItem();
        jSeparatorInstr2 = new javax.swing.JSeparator();
        jMenuItemStop = new javax.swing.JMenuItem();
        jMenuOption = new javax.swing.JMenu();
        jRadioButtonMenuItemSid6581 = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonMenuItemSid8580 = new javax.swing.JRadioButtonMenuItem();
        jMenuItemOption = new javax.swing.JMenuItem();
        jMenuHelp = new javax.swing.JMenu();
        jMenuItemHelpContents = new javax.swing.JMenuItem();
        jSeparatorHelp = new javax.swing.JSeparator();
        jMenuItemHelpLicense = new javax.swing.JMenuItem();
        jMenuItemHelpCredits = new javax.swing.JMenuItem();
        jMenuItemHelpAbout = new javax.swing.JMenuItem();

        // With DO_NOTHING_ON_CLOSE, the frame's close button neither hides nor disposes the
        // window. No window-closing listener is registered in this class; the Exit menu item sends
        // its code to the song panel instead.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("TELTERA - Java Ice Team Tracker 64");
        // Only the gained-focus half does any work; losing focus is ignored. The listener fires
        // whenever this frame becomes the focused window again, for example when focus comes back
        // from a dialog or from the pattern frame.
        addWindowFocusListener(new java.awt.event.WindowFocusListener() {
            public void windowLostFocus(java.awt.event.WindowEvent evt) {
            }
            public void windowGainedFocus(java.awt.event.WindowEvent evt) {
                formWindowGainedFocus(evt);
            }
        });

        // The main panel is a BorderLayout: the song/track strip goes to NORTH and keeps its
        // preferred height, and the pattern/instrument area goes to CENTER and takes all remaining
        // space.
        jPanelMain.setLayout(new java.awt.BorderLayout());

        // A row count of 0 lets GridLayout add rows as needed. With exactly two children and 2
        // columns, the result is one row of two equal halves: the pattern panels on the left and
        // the instrument panel on the right.
        jPanelCn.setLayout(new java.awt.GridLayout(0, 2));

        // Three equal columns inside the left half, filled in add order, so panel 1 sits leftmost
        // and panel 3 rightmost. Each pattern panel therefore gets one sixth of the centre width.
        jPanelLeft.setLayout(new java.awt.GridLayout(0, 3));

        // Each of the five main panels gets the same raised bevel border, which marks its edge
        // inside the grid.
        jPatternPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanelLeft.add(jPatternPanel1);

        jPatternPanel2.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanelLeft.add(jPatternPanel2);

        jPatternPanel3.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanelLeft.add(jPatternPanel3);

        jPanelCn.add(jPanelLeft);

        // A BorderLayout with the instrument panel in CENTER makes that single child fill the
        // whole right half.
        jPanelRight.setLayout(new java.awt.BorderLayout());

        jInstrumentPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanelRight.add(jInstrumentPanel, java.awt.BorderLayout.CENTER);

        jPanelCn.add(jPanelRight);

        jPanelMain.add(jPanelCn, java.awt.BorderLayout.CENTER);

        // The top strip is also two equal columns: the song panel on the left and the track panel
        // on the right.
        jPanelUp.setLayout(new java.awt.GridLayout(0, 2));

        jSongPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanelUp.add(jSongPanel);

        jTrackPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanelUp.add(jTrackPanel);

        jPanelMain.add(jPanelUp, java.awt.BorderLayout.NORTH);

        jMenuSong.setText("Song");

        // Icons are loaded from the classpath root under /teltera/swing/icons/mini/. If a file is
        // missing, getResource returns null and the ImageIcon(URL) constructor then throws, so the
        // frame fails to build rather than showing an item without an icon.
        jMenuItemSongNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filenew.png")));
        jMenuItemSongNew.setText("New");
        // Each menu item gets an anonymous ActionListener that only calls a private handler
        // method, so the work for each item sits in one named method further down this class.
        jMenuItemSongNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSongNewActionPerformed(evt);
            }
        });
        jMenuSong.add(jMenuItemSongNew);

        jMenuItemSongLoad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/fileopen.png")));
        jMenuItemSongLoad.setText("Load");
        jMenuItemSongLoad.setToolTipText("");
        jMenuItemSongLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSongLoadActionPerformed(evt);
            }
        });
        jMenuSong.add(jMenuItemSongLoad);

        jMenuItemSongSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filesave.png")));
        jMenuItemSongSave.setText("Save");
        jMenuItemSongSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSongSaveActionPerformed(evt);
            }
        });
        jMenuSong.add(jMenuItemSongSave);

        jMenuItemSongSaveAs.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filesaveas.png")));
        jMenuItemSongSaveAs.setText("Save As");
        jMenuItemSongSaveAs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSongSaveAsActionPerformed(evt);
            }
        });
        jMenuSong.add(jMenuItemSongSaveAs);

        jMenuItemGenerate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/exec.png")));
        jMenuItemGenerate.setText("Generate");
        jMenuItemGenerate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemGenerateActionPerformed(evt);
            }
        });
        jMenuSong.add(jMenuItemGenerate);
        // Items show in each menu in the order of these add calls, so this separator splits Exit
        // from New, Load, Save, Save As and Generate.
        jMenuSong.add(jSeparator1);

        jMenuItemExit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/exit.png")));
        jMenuItemExit.setText("Exit");
        jMenuItemExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemExitActionPerformed(evt);
            }
        });
        jMenuSong.add(jMenuItemExit);

        // Menus appear on the bar in the order they are added: Song, Track, Pattern, Instrument,
        // Option, Help.
        jMenuBar1.add(jMenuSong);

        jMenuTrack.setText("Track");

        // The Track menu items forward codes in the 200 range to the track panel. Their handlers
        // are defined further down in an order that differs from this menu order.
        jMenuItemTrackPrev.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/1leftarrow.png")));
        jMenuItemTrackPrev.setText("Prev. tune");
        jMenuItemTrackPrev.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemTrackPrevActionPerformed(evt);
            }
        });
        jMenuTrack.add(jMenuItemTrackPrev);

        jMenuItemTrackNext.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/1rightarrow.png")));
        jMenuItemTrackNext.setText("Next tune");
        jMenuItemTrackNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemTrackNextActionPerformed(evt);
            }
        });
        jMenuTrack.add(jMenuItemTrackNext);
        jMenuTrack.add(jSeparatorTrack1);

        jMenuItemTrackStart.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/player_start.png")));
        jMenuItemTrackStart.setText("Start");
        jMenuItemTrackStart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemTrackStartActionPerformed(evt);
            }
        });
        jMenuTrack.add(jMenuItemTrackStart);

        jMenuItemTrackPlay.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/player_play.png")));
        jMenuItemTrackPlay.setText("Play");
        jMenuItemTrackPlay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemTrackPlayActionPerformed(evt);
            }
        });
        jMenuTrack.add(jMenuItemTrackPlay);

        jMenuItemTrackFPlay.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/2rightarrow.png")));
        jMenuItemTrackFPlay.setText("Fast Forward");
        jMenuItemTrackFPlay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemTrackFPlayActionPerformed(evt);
            }
        });
        jMenuTrack.add(jMenuItemTrackFPlay);

        jMenuItemTrackPause.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/player_pause.png")));
        jMenuItemTrackPause.setText("Pause");
        jMenuItemTrackPause.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemTrackPauseActionPerformed(evt);
            }
        });
        jMenuTrack.add(jMenuItemTrackPause);

        jMenuItemTrackStop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/player_stop.png")));
        jMenuItemTrackStop.setText("Stop");
        jMenuItemTrackStop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemTrackStopActionPerformed(evt);
            }
        });
        jMenuTrack.add(jMenuItemTrackStop);

        jMenuBar1.add(jMenuTrack);

        jMenuPattern.setText("Pattern");

        // The Pattern menu holds three identical groups of Prev, Next and Conf items, one group
        // per pattern panel. Each group sends the same codes 301, 302 and 303, and only the
        // receiving panel differs.
        jMenuItemPatPrev1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/1leftarrow.png")));
        jMenuItemPatPrev1.setText("Prev. Pat. 1");
        jMenuItemPatPrev1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPatPrev1ActionPerformed(evt);
            }
        });
        jMenuPattern.add(jMenuItemPatPrev1);

        jMenuItemPatNext1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/1rightarrow.png")));
        jMenuItemPatNext1.setText("Next Pat. 1");
        jMenuItemPatNext1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPatNext1ActionPerformed(evt);
            }
        });
        jMenuPattern.add(jMenuItemPatNext1);

        jMenuItemPatConf1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/configure.png")));
        jMenuItemPatConf1.setText("Pattern Conf. 1");
        jMenuItemPatConf1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPatConf1ActionPerformed(evt);
            }
        });
        jMenuPattern.add(jMenuItemPatConf1);
        jMenuPattern.add(jSeparatorPat1);

        jMenuItemPatPrev2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/1leftarrow.png")));
        jMenuItemPatPrev2.setText("Prev. Pat. 2");
        jMenuItemPatPrev2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPatPrev2ActionPerformed(evt);
            }
        });
        jMenuPattern.add(jMenuItemPatPrev2);

        jMenuItemPatNext2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/1rightarrow.png")));
        jMenuItemPatNext2.setText("Next Pat. 2");
        jMenuItemPatNext2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPatNext2ActionPerformed(evt);
            }
        });
        jMenuPattern.add(jMenuItemPatNext2);

        jMenuItemPatConf2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/configure.png")));
        jMenuItemPatConf2.setText("Pattern Conf. 2");
        jMenuItemPatConf2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPatConf2ActionPerformed(evt);
            }
        });
        jMenuPattern.add(jMenuItemPatConf2);
        jMenuPattern.add(jSeparatorPat2);

        jMenuItemPatPrev3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/1leftarrow.png")));
        jMenuItemPatPrev3.setText("Prev. Pat. 3");
        jMenuItemPatPrev3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPatPrev3ActionPerformed(evt);
            }
        });
        jMenuPattern.add(jMenuItemPatPrev3);

        jMenuItemPatNext3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/1rightarrow.png")));
        jMenuItemPatNext3.setText("Next Pat. 3");
        jMenuItemPatNext3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPatNext3ActionPerformed(evt);
            }
        });
        jMenuPattern.add(jMenuItemPatNext3);

        jMenuItemPatConf3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/configure.png")));
        jMenuItemPatConf3.setText("Pattern Conf. 3");
        jMenuItemPatConf3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPatConf3ActionPerformed(evt);
            }
        });
        jMenuPattern.add(jMenuItemPatConf3);
        jMenuPattern.add(jSeparator2);

        // New window shows the one JPatternFrame built in the constructor. Clicking again brings
        // back that same frame; it does not open another one.
        jMenuItemPatWin.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/window_new.png")));
        jMenuItemPatWin.setText("New window");
        jMenuItemPatWin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPatWinActionPerformed(evt);
            }
        });
        jMenuPattern.add(jMenuItemPatWin);

        jMenuBar1.add(jMenuPattern);

        jMenuInstr.setText("Instrument");

        // The Instrument menu items each send a different small code to jInstrumentPanel.execute,
        // and all the actions are carried out there.
        jMenuItemInstrNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filenew.png")));
        jMenuItemInstrNew.setText("New");
        jMenuItemInstrNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemInstrNewActionPerformed(evt);
            }
        });
        jMenuInstr.add(jMenuItemInstrNew);

        jMenuItemInstrLoad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/fileopen.png")));
        jMenuItemInstrLoad.setText("Load");
        jMenuItemInstrLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemInstrLoadActionPerformed(evt);
            }
        });
        jMenuInstr.add(jMenuItemInstrLoad);

        jMenuItemInstrSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filesave.png")));
        jMenuItemInstrSave.setText("Save");
        jMenuItemInstrSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemInstrSaveActionPerformed(evt);
            }
        });
        jMenuInstr.add(jMenuItemInstrSave);

        jMenuItemInstrSaveAs.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filesaveas.png")));
        jMenuItemInstrSaveAs.setText("Save As");
        jMenuItemInstrSaveAs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemInstrSaveAsActionPerformed(evt);
            }
        });
        jMenuInstr.add(jMenuItemInstrSaveAs);

        jMenuItemClear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/cancel.png")));
        jMenuItemClear.setText("Clear");
        jMenuItemClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemClearActionPerformed(evt);
            }
        });
        jMenuInstr.add(jMenuItemClear);

        jMenuItemInstrList.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/view_detailed.png")));
        jMenuItemInstrList.setText("List");
        jMenuItemInstrList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemInstrListActionPerformed(evt);
            }
        });
        jMenuInstr.add(jMenuItemInstrList);

        jMenuItemInstrNewView.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/window_new.png")));
        jMenuItemInstrNewView.setText("New View");
        jMenuItemInstrNewView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemInstrNewViewActionPerformed(evt);
            }
        });
        jMenuInstr.add(jMenuItemInstrNewView);

        jMenuItemInstrTables.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/taskbar.png")));
        jMenuItemInstrTables.setText("Tables View");
        jMenuItemInstrTables.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemInstrTablesActionPerformed(evt);
            }
        });
        jMenuInstr.add(jMenuItemInstrTables);

        jMenuItemInstrTablesDef.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/frame_spreadsheet.png")));
        jMenuItemInstrTablesDef.setText("Tables Definition");
        jMenuItemInstrTablesDef.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemInstrTablesDefActionPerformed(evt);
            }
        });
        jMenuInstr.add(jMenuItemInstrTablesDef);
        jMenuInstr.add(jSeparatorInst3);

        // Both import items use the same icon and differ only in the code they send: 16 for the
        // GT2 import and 17 for the Sid Wizard import.
        jMenuItemImpGt2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/fileimport.png")));
        jMenuItemImpGt2.setText("Import GT2 ins.");
        jMenuItemImpGt2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemImpGt2ActionPerformed(evt);
            }
        });
        jMenuInstr.add(jMenuItemImpGt2);

        jMenuItemImpSW.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/fileimport.png")));
        jMenuItemImpSW.setText("Import Sid Wizard ins.");
        jMenuItemImpSW.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemImpSWActionPerformed(evt);
            }
        });
        jMenuInstr.add(jMenuItemImpSW);
        jMenuInstr.add(jSeparatorInstr1);

        jMenuItemInstrFirst.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/2leftarrow.png")));
        jMenuItemInstrFirst.setText("Go First");
        jMenuItemInstrFirst.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemInstrFirstActionPerformed(evt);
            }
        });
        jMenuInstr.add(jMenuItemInstrFirst);

        jMenuItemInstrPrev.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/1leftarrow.png")));
        jMenuItemInstrPrev.setText("Go Prev.");
        jMenuItemInstrPrev.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemInstrPrevActionPerformed(evt);
            }
        });
        jMenuInstr.add(jMenuItemInstrPrev);

        jMenuItemInstrNext.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/1rightarrow.png")));
        jMenuItemInstrNext.setText("Go Next");
        jMenuItemInstrNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemInstrNextActionPerformed(evt);
            }
        });
        jMenuInstr.add(jMenuItemInstrNext);

        jMenuItemInstrLast.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/2rightarrow.png")));
        jMenuItemInstrLast.setText("Go Last");
        jMenuItemInstrLast.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemInstrLastActionPerformed(evt);
            }
        });
        jMenuInstr.add(jMenuItemInstrLast);
        jMenuInstr.add(jSeparatorInstr2);

        jMenuItemStop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/player_stop.png")));
        jMenuItemStop.setText("Stop Sound");
        jMenuItemStop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemStopActionPerformed(evt);
            }
        });
        jMenuInstr.add(jMenuItemStop);

        jMenuBar1.add(jMenuInstr);

        jMenuOption.setText("Option");

        // Both SID items join buttonGroupSid, so selecting one deselects the other. No listener is
        // attached to them here; the constructor attaches listeners after it has synced the
        // selection with Shared.option.
        buttonGroupSid.add(jRadioButtonMenuItemSid6581);
        jRadioButtonMenuItemSid6581.setSelected(true);
        jRadioButtonMenuItemSid6581.setText("Sid output: 6581");
        jRadioButtonMenuItemSid6581.setToolTipText("");
        jMenuOption.add(jRadioButtonMenuItemSid6581);

        buttonGroupSid.add(jRadioButtonMenuItemSid8580);
        jRadioButtonMenuItemSid8580.setText("Sid output: 8580");
        jMenuOption.add(jRadioButtonMenuItemSid8580);

        // General Option opens the option dialog. Its handler also updates the song afterwards,
        // which other dialog items do not do.
        jMenuItemOption.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/configure.png")));
        jMenuItemOption.setText("General Option");
        jMenuItemOption.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemOptionActionPerformed(evt);
            }
        });
        jMenuOption.add(jMenuItemOption);

        jMenuBar1.add(jMenuOption);

        jMenuHelp.setText("Help");

        // Help contents opens jHelpFrame, which the constructor creates after the song has been
        // reset. The license, credits and about items below carry no icon.
        jMenuItemHelpContents.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/help_index.png")));
        jMenuItemHelpContents.setText("Help contents");
        jMenuItemHelpContents.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemHelpContentsActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemHelpContents);
        jMenuHelp.add(jSeparatorHelp);

        jMenuItemHelpLicense.setText("License");
        jMenuItemHelpLicense.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemHelpLicenseActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemHelpLicense);

        jMenuItemHelpCredits.setText("Credits");
        jMenuItemHelpCredits.setToolTipText("");
        jMenuItemHelpCredits.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemHelpCreditsActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemHelpCredits);

        jMenuItemHelpAbout.setText("About");
        jMenuItemHelpAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemHelpAboutActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemHelpAbout);

        jMenuBar1.add(jMenuHelp);

        // The menu bar is set on the frame itself rather than placed in the content pane, so it
        // sits outside the GroupLayout below.
        setJMenuBar(jMenuBar1);

        // The content pane holds a single child, jPanelMain, placed with GroupLayout in one
        // parallel group per axis.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the minimum is PREFERRED_SIZE, the preferred width is 1020 and the maximum
        // is unbounded. The panel can widen with the window but cannot shrink below 1020 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelMain, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 1020, Short.MAX_VALUE)
        );
        // Vertically, the minimum is the panel's own default minimum, the preferred height is 774
        // and the maximum is unbounded, so the height can shrink below 774 as well as grow.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelMain, javax.swing.GroupLayout.DEFAULT_SIZE, 774, Short.MAX_VALUE)
        );
        // pack sizes the frame to its preferred content size of 1020 by 774, plus the menu bar and
        // window decorations. Because it runs here, bounds restored later in the constructor are
        // applied after it.
        pack();
    }

    /**
     * Instrument handlers each forward one fixed code to jInstrumentPanel.execute. From this frame
     * the codes are 1 to 8, 10 to 14, then 9 for Tables Definition, 16 and 17, and the panel
     * decides what each code does.
     */
    private void jMenuItemInstrNewActionPerformed(java.awt.event.ActionEvent evt) {
        jInstrumentPanel.execute(1);
    }

    private void jMenuItemInstrLoadActionPerformed(java.awt.event.ActionEvent evt) {
        jInstrumentPanel.execute(2);
    }

    private void jMenuItemInstrSaveActionPerformed(java.awt.event.ActionEvent evt) {
        jInstrumentPanel.execute(3);
    }

    private void jMenuItemInstrSaveAsActionPerformed(java.awt.event.ActionEvent evt) {
        jInstrumentPanel.execute(4);
    }

    private void jMenuItemClearActionPerformed(java.awt.event.ActionEvent evt) {
        jInstrumentPanel.execute(5);
    }

    private void jMenuItemInstrListActionPerformed(java.awt.event.ActionEvent evt) {
        jInstrumentPanel.execute(6);
    }

    private void jMenuItemInstrNewViewActionPerformed(java.awt.event.ActionEvent evt) {
        jInstrumentPanel.execute(7);
    }

    private void jMenuItemInstrTablesActionPerformed(java.awt.event.ActionEvent evt) {
        jInstrumentPanel.execute(8);
    }

    private void jMenuItemInstrFirstActionPerformed(java.awt.event.ActionEvent evt) {
        jInstrumentPanel.execute(10);
    }

    private void jMenuItemInstrPrevActionPerformed(java.awt.event.ActionEvent evt) {
        jInstrumentPanel.execute(11);
    }

    private void jMenuItemInstrNextActionPerformed(java.awt.event.ActionEvent evt) {
        jInstrumentPanel.execute(12);
    }

    private void jMenuItemInstrLastActionPerformed(java.awt.event.ActionEvent evt) {
        jInstrumentPanel.execute(13);
    }

    private void jMenuItemStopActionPerformed(java.awt.event.ActionEvent evt) {
        jInstrumentPanel.execute(14);
    }

    /**
     * The instrument panel is refreshed first, then the three pattern panels in index order. The
     * same four calls run on every focus gain, including the first one when the frame is shown.
     */
    private void formWindowGainedFocus(java.awt.event.WindowEvent evt) {
        // Always put the program into the same state when the focus is resumed.
        jInstrumentPanel.useInstrument();   
        jPatternPanel1.update();
        jPatternPanel2.update();
        jPatternPanel3.update();
    }

    /**
     * Help handlers make the prebuilt dialogs visible again and do not rebuild them, so each
     * opening shows the same dialog instance.
     */
    private void jMenuItemHelpAboutActionPerformed(java.awt.event.ActionEvent evt) {
        jAboutDialog.setVisible(true);
    }

    private void jMenuItemHelpContentsActionPerformed(java.awt.event.ActionEvent evt) {
        jHelpFrame.setVisible(true);
    }

    private void jMenuItemInstrTablesDefActionPerformed(java.awt.event.ActionEvent evt) {
        jInstrumentPanel.execute(9);
    }

    /**
     * Song handlers send codes 101 to 105 to the song panel's execute. Exit, further down, sends
     * 106 to the same panel.
     */
    private void jMenuItemSongNewActionPerformed(java.awt.event.ActionEvent evt) {
        jSongPanel.execute(101);
    }

    private void jMenuItemSongLoadActionPerformed(java.awt.event.ActionEvent evt) {
        jSongPanel.execute(102);
    }

    private void jMenuItemSongSaveActionPerformed(java.awt.event.ActionEvent evt) {
        jSongPanel.execute(103);
    }

    private void jMenuItemSongSaveAsActionPerformed(java.awt.event.ActionEvent evt) {
        jSongPanel.execute(104);
    }

    private void jMenuItemGenerateActionPerformed(java.awt.event.ActionEvent evt) {
        jSongPanel.execute(105);
    }

    /**
     * The song update reads tempo and dimension after setVisible returns. When the dialog blocks
     * until it is closed, the pattern defaults therefore use the values just edited in it.
     */
    private void jMenuItemOptionActionPerformed(java.awt.event.ActionEvent evt) {
        jOptionDialog.setVisible(true);
        // Update the song if necessary.
        Shared.song.insertDefaultInPattern(Shared.option.getTempo(), Shared.option.getDimension());
    }

    private void jMenuItemHelpCreditsActionPerformed(java.awt.event.ActionEvent evt) {
        jCreditsDialog.setVisible(true);
    }

    private void jMenuItemHelpLicenseActionPerformed(java.awt.event.ActionEvent evt) {
        jLicenseDialog.setVisible(true);
    }

    /**
     * Track handlers map Prev to 201, Next to 202, Start to 204, Play to 205, Pause to 206, Stop
     * to 207 and Fast Forward to 208, all sent to the track panel's execute.
     */
    private void jMenuItemTrackFPlayActionPerformed(java.awt.event.ActionEvent evt) {
        jTrackPanel.execute(208);
    }

    private void jMenuItemTrackPlayActionPerformed(java.awt.event.ActionEvent evt) {
        jTrackPanel.execute(205);
    }

    private void jMenuItemTrackStartActionPerformed(java.awt.event.ActionEvent evt) {
        jTrackPanel.execute(204);
    }

    private void jMenuItemTrackNextActionPerformed(java.awt.event.ActionEvent evt) {
        jTrackPanel.execute(202);
    }

    private void jMenuItemTrackPrevActionPerformed(java.awt.event.ActionEvent evt) {
        jTrackPanel.execute(201);
    }

    private void jMenuItemTrackPauseActionPerformed(java.awt.event.ActionEvent evt) {
        jTrackPanel.execute(206);
    }

    private void jMenuItemTrackStopActionPerformed(java.awt.event.ActionEvent evt) {
        jTrackPanel.execute(207);
    }

    /**
     * Exit does not dispose the frame or end the JVM here; it only hands code 106 to the song
     * panel, which decides what happens next.
     */
    private void jMenuItemExitActionPerformed(java.awt.event.ActionEvent evt) {
        jSongPanel.execute(106);
    }

    /**
     * Pattern handlers use the same three codes for every panel: 301 for Prev, 302 for Next and
     * 303 for Conf. Only the panel that receives the code changes.
     */
    private void jMenuItemPatPrev1ActionPerformed(java.awt.event.ActionEvent evt) {
        jPatternPanel1.execute(301);
    }

    private void jMenuItemPatNext1ActionPerformed(java.awt.event.ActionEvent evt) {
        jPatternPanel1.execute(302);
    }

    private void jMenuItemPatPrev2ActionPerformed(java.awt.event.ActionEvent evt) {
        jPatternPanel2.execute(301);
    }

    private void jMenuItemPatNext2ActionPerformed(java.awt.event.ActionEvent evt) {
        jPatternPanel2.execute(302);
    }

    private void jMenuItemPatPrev3ActionPerformed(java.awt.event.ActionEvent evt) {
        jPatternPanel3.execute(301);
    }

    private void jMenuItemPatNext3ActionPerformed(java.awt.event.ActionEvent evt) {
        jPatternPanel3.execute(302);
    }

    /**
     * The pattern frame was created and set up in the constructor, so this handler only makes it
     * visible.
     */
    private void jMenuItemPatWinActionPerformed(java.awt.event.ActionEvent evt) {
        jPatternFrame.setVisible(true);
    }

    private void jMenuItemPatConf1ActionPerformed(java.awt.event.ActionEvent evt) {
        jPatternPanel1.execute(303);
    }

    private void jMenuItemPatConf2ActionPerformed(java.awt.event.ActionEvent evt) {
        jPatternPanel2.execute(303);
    }

    private void jMenuItemPatConf3ActionPerformed(java.awt.event.ActionEvent evt) {
        jPatternPanel3.execute(303);
    }

    /**
     * Import handlers send codes 16 and 17 to the instrument panel, next to the other instrument
     * codes sent from the Instrument menu.
     */
    private void jMenuItemImpGt2ActionPerformed(java.awt.event.ActionEvent evt) {
        jInstrumentPanel.execute(16);
    }

    private void jMenuItemImpSWActionPerformed(java.awt.event.ActionEvent evt) {
        jInstrumentPanel.execute(17);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The frame is built and shown on the Swing event thread through invokeLater. All of the
        // constructor's setup, including the Shared.midi configuration and the window-file read,
        // therefore runs on that thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new JITT64Frame().setVisible(true);
            }
        });
    }
    
    /**
     * These dialog and frame fields have package access, unlike the private component fields
     * below. They are assigned in the constructor, not in initComponents.
     */
    JAboutDialog            jAboutDialog;
    JOptionDialog           jOptionDialog;
    JCreditsDialog          jCreditsDialog;
    JLicenseDialog          jLicenseDialog;
    JHelpFrame              jHelpFrame;
    JPatternFrame           jPatternFrame;
    /**
     * Holds exactly four players in a fixed order: slot 0 is the instrument panel's player, and
     * slots 1 to 3 are pattern panels 1 to 3. The same array is handed to Shared.midi.
     */
    midiPlay []             midiPlayers;

    private javax.swing.ButtonGroup buttonGroupSid;
    /**
     * The single instrument panel is shared by the pattern panels, the song panel and the pattern
     * frame through their settingUp calls.
     */
    private teltera.swing.JInstrumentPanel jInstrumentPanel;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenu jMenuHelp;
    private javax.swing.JMenu jMenuInstr;
    private javax.swing.JMenuItem jMenuItemClear;
    private javax.swing.JMenuItem jMenuItemExit;
    private javax.swing.JMenuItem jMenuItemGenerate;
    private javax.swing.JMenuItem jMenuItemHelpAbout;
    private javax.swing.JMenuItem jMenuItemHelpContents;
    private javax.swing.JMenuItem jMenuItemHelpCredits;
    private javax.swing.JMenuItem jMenuItemHelpLicense;
    private javax.swing.JMenuItem jMenuItemImpGt2;
    private javax.swing.JMenuItem jMenuItemImpSW;
    private javax.swing.JMenuItem jMenuItemInstrFirst;
    private javax.swing.JMenuItem jMenuItemInstrLast;
    private javax.swing.JMenuItem jMenuItemInstrList;
    private javax.swing.JMenuItem jMenuItemInstrLoad;
    private javax.swing.JMenuItem jMenuItemInstrNew;
    private javax.swing.JMenuItem jMenuItemInstrNewView;
    private javax.swing.JMenuItem jMenuItemInstrNext;
    private javax.swing.JMenuItem jMenuItemInstrPrev;
    private javax.swing.JMenuItem jMenuItemInstrSave;
    private javax.swing.JMenuItem jMenuItemInstrSaveAs;
    private javax.swing.JMenuItem jMenuItemInstrTables;
    private javax.swing.JMenuItem jMenuItemInstrTablesDef;
    private javax.swing.JMenuItem jMenuItemOption;
    private javax.swing.JMenuItem jMenuItemPatConf1;
    private javax.swing.JMenuItem jMenuItemPatConf2;
    private javax.swing.JMenuItem jMenuItemPatConf3;
    private javax.swing.JMenuItem jMenuItemPatNext1;
    private javax.swing.JMenuItem jMenuItemPatNext2;
    private javax.swing.JMenuItem jMenuItemPatNext3;
    private javax.swing.JMenuItem jMenuItemPatPrev1;
    private javax.swing.JMenuItem jMenuItemPatPrev2;
    private javax.swing.JMenuItem jMenuItemPatPrev3;
    private javax.swing.JMenuItem jMenuItemPatWin;
    private javax.swing.JMenuItem jMenuItemSongLoad;
    private javax.swing.JMenuItem jMenuItemSongNew;
    private javax.swing.JMenuItem jMenuItemSongSave;
    private javax.swing.JMenuItem jMenuItemSongSaveAs;
    private javax.swing.JMenuItem jMenuItemStop;
    private javax.swing.JMenuItem jMenuItemTrackFPlay;
    private javax.swing.JMenuItem jMenuItemTrackNext;
    private javax.swing.JMenuItem jMenuItemTrackPlay;
    private javax.swing.JMenuItem jMenuItemTrackPrev;
    private javax.swing.JMenuItem jMenuItemTrackStart;
    private javax.swing.JMenuItem jMenuItemTrackStop;
    private javax.swing.JMenuItem jMenuItemTrackPause;
    private javax.swing.JMenu jMenuOption;
    private javax.swing.JMenu jMenuPattern;
    private javax.swing.JMenu jMenuSong;
    private javax.swing.JMenu jMenuTrack;
    private javax.swing.JPanel jPanelCn;
    private javax.swing.JPanel jPanelLeft;
    private javax.swing.JPanel jPanelMain;
    private javax.swing.JPanel jPanelRight;
    private javax.swing.JPanel jPanelUp;
    /**
     * The three pattern panels each know their index (0, 1 or 2) and their two siblings from
     * settingUp. They are also midiPlay entries 1 to 3 and are registered with Shared.observer.
     */
    private teltera.swing.JPatternPanel jPatternPanel1;
    private teltera.swing.JPatternPanel jPatternPanel2;
    private teltera.swing.JPatternPanel jPatternPanel3;
    /**
     * The two SID radio items share buttonGroupSid. Their listeners write 6581 or 8580 into
     * Shared.option.
     */
    private javax.swing.JRadioButtonMenuItem jRadioButtonMenuItemSid6581;
    private javax.swing.JRadioButtonMenuItem jRadioButtonMenuItemSid8580;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparatorHelp;
    private javax.swing.JSeparator jSeparatorInst3;
    private javax.swing.JSeparator jSeparatorInstr1;
    private javax.swing.JSeparator jSeparatorInstr2;
    private javax.swing.JSeparator jSeparatorPat1;
    private javax.swing.JSeparator jSeparatorPat2;
    private javax.swing.JSeparator jSeparatorTrack1;
    private teltera.swing.JSongPanel jSongPanel;
    /**
     * The track panel exposes jTableTracks, which the constructor passes directly to
     * Shared.observer together with the three pattern panels.
     */
    private teltera.swing.JTrackPanel jTrackPanel;
}
