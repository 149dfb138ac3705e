/*
 * Shows and edits the value tables of one instrument taken from Shared.instruments, grouped into
 * frequency, pulse, filter cut-off, resonance and misc panels. Each group is a JTable backed by
 * its own table model and painted by a ColorTableCellRenderer that is bound to one of the
 * instrument's ObjTable objects. setActInstr points every renderer and most models at the chosen
 * instrument. updateInternal pushes the hex-display flag, and the siddump flag for the two filter
 * cut-off models, into the models and makes every grid re-read its cells. On eight of the ten
 * tables the platform popup gesture opens a menu with Clear, Load, Save and Save as. These actions
 * go through confirm and then readFile, saveFile or saveFileas, which pick a shared JFileChooser
 * and a file extension from the table's numeric type code.
 */
package teltera.swing;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import teltera.Shared;
import teltera.swing.table.ColorTableCellRenderer;
import teltera.swing.table.DataTableModelAbsNote;
import teltera.swing.table.DataTableModelAbsRelFreq;
import teltera.swing.table.DataTableModelFilterFixedFreq;
import teltera.swing.table.DataTableModelFilterRelFreq;
import teltera.swing.table.DataTableModelFilterRes;
import teltera.swing.table.DataTableModelFixedFreq;
import teltera.swing.table.DataTableModelFixedPulse;
import teltera.swing.table.DataTableModelMisc;
import teltera.swing.table.DataTableModelRelFreq;
import teltera.swing.table.DataTableModelRelPulse;
import teltera.swing.table.XCellEditor;
import teltera.table.ObjTable;

/**
 * The dialog keeps one instance per construction and registers it in Shared.framesList. Close only
 * hides the dialog, so the same instance, with its models and renderers, can be shown again. The
 * instrument index starts at 0 until setActInstr is called, and every popup action reads that
 * index at the moment it runs.
 */
public class JTablesDialog extends JDialog {

    /**
     * There is one model per grid: FilterRes feeds jTableRV, AbsRelFreq jTableARF, FixedPulse
     * jTableFP, RelPulse jTableRP, FilterFixedFreq jTableFFC, FilterRelFreq jTableRFC, FixedFreq
     * jTableFF, RelFreq jTableRF, AbsNote jTableANF and Misc jTableMisc. The models are created
     * with the field initialisers, before the constructor body runs, so initComponents can install
     * them with setModel.
     */
    DataTableModelFilterRes dataTableModelFilterRes = new DataTableModelFilterRes();
    DataTableModelAbsRelFreq dataTableModelAbsRelFreq = new DataTableModelAbsRelFreq(false);
    DataTableModelFixedPulse dataTableModelFixedPulse = new DataTableModelFixedPulse(false);
    DataTableModelRelPulse dataTableModelRelPulse = new DataTableModelRelPulse(false);
    DataTableModelFilterFixedFreq dataTableModelFilterFixedFreq = new DataTableModelFilterFixedFreq(false);
    DataTableModelFilterRelFreq dataTableModelFilterRelFreq = new DataTableModelFilterRelFreq(false);
    DataTableModelFixedFreq dataTableModelFixedFreq = new DataTableModelFixedFreq(false);
    DataTableModelRelFreq dataTableModelRelFreq = new DataTableModelRelFreq(false);
    DataTableModelAbsNote dataTableModelAbsNote = new DataTableModelAbsNote();
    DataTableModelMisc dataTableModelMisc = new DataTableModelMisc(false);
    /**
     * setActInstr binds each renderer to exactly one ObjTable of the current instrument. When two
     * columns of a grid describe the same ObjTable they share one renderer instance; for example,
     * both ARF columns use relNoteRenderer. jTableMisc is the one grid whose two columns use two
     * different renderers, delay and repeat.
     */
    ColorTableCellRenderer delayRenderer = new ColorTableCellRenderer();
    ColorTableCellRenderer repeatRenderer = new ColorTableCellRenderer();
    ColorTableCellRenderer fixedPulseRenderer = new ColorTableCellRenderer();
    ColorTableCellRenderer relPulseRenderer = new ColorTableCellRenderer();
    ColorTableCellRenderer fixedFreqRenderer = new ColorTableCellRenderer();
    ColorTableCellRenderer relNoteRenderer = new ColorTableCellRenderer();
    ColorTableCellRenderer relFreqRenderer = new ColorTableCellRenderer();
    ColorTableCellRenderer absNoteRenderer = new ColorTableCellRenderer();
    ColorTableCellRenderer fixedFilterRenderer = new ColorTableCellRenderer();
    ColorTableCellRenderer relFilterRenderer = new ColorTableCellRenderer();
    ColorTableCellRenderer resFilterRenderer = new ColorTableCellRenderer();
    /**
     * This is the zero-based index into Shared.instruments of the instrument on show. Every Clear,
     * Load, Save and Save as handler reads it to find its ObjTable, so it must be a valid index
     * before any popup action runs.
     */
    private int actInstr;
    private JButton jButtonClose;
    private JCheckBox jCheckBoxHex;
    private JLabel jLabelANF;
    private JLabel jLabelARF;
    private JLabel jLabelFF;
    private JLabel jLabelFFC;
    private JLabel jLabelFP;
    private JLabel jLabelMisc;
    private JLabel jLabelNameInstr;
    private JLabel jLabelNumInstr;
    private JLabel jLabelRF;
    private JLabel jLabelRFC;
    private JLabel jLabelRP;
    private JLabel jLabelRV;
    private JLabel jLabelTitle;
    private JMenuItem jMenuItemARFClear;
    private JMenuItem jMenuItemARFLoad;
    private JMenuItem jMenuItemARFSave;
    private JMenuItem jMenuItemARFSaveas;
    private JMenuItem jMenuItemFFCClear;
    private JMenuItem jMenuItemFFCLoad;
    private JMenuItem jMenuItemFFCSave;
    private JMenuItem jMenuItemFFCSaveas;
    private JMenuItem jMenuItemFFClear;
    private JMenuItem jMenuItemFFLoad;
    private JMenuItem jMenuItemFFSave;
    private JMenuItem jMenuItemFFSaveas;
    private JMenuItem jMenuItemFPClear;
    private JMenuItem jMenuItemFPLoad;
    private JMenuItem jMenuItemFPSave;
    private JMenuItem jMenuItemFPSaveas;
    private JMenuItem jMenuItemMiscClear;
    private JMenuItem jMenuItemMiscLoad;
    private JMenuItem jMenuItemMiscSave;
    private JMenuItem jMenuItemMiscSaveas;
    private JMenuItem jMenuItemRFCClear;
    private JMenuItem jMenuItemRFCLoad;
    private JMenuItem jMenuItemRFCSave;
    private JMenuItem jMenuItemRFCSaveas;
    private JMenuItem jMenuItemRFClear;
    private JMenuItem jMenuItemRFLoad;
    private JMenuItem jMenuItemRFSave;
    private JMenuItem jMenuItemRFSaveas;
    private JMenuItem jMenuItemRPClear;
    private JMenuItem jMenuItemRPLoad;
    private JMenuItem jMenuItemRPSave;
    private JMenuItem jMenuItemRPSaveas;
    private JPanel jPanelCn;
    private JPanel jPanelDn;
    private JPanel jPanelFilterFC;
    private JPanel jPanelFilterR;
    private JPanel jPanelFreq;
    private JPanel jPanelMisc;
    private JPanel jPanelPulse;
    private JPanel jPanelUp;
    private JPopupMenu jPopupMenuARF;
    private JPopupMenu jPopupMenuFF;
    private JPopupMenu jPopupMenuFFC;
    private JPopupMenu jPopupMenuFP;
    private JPopupMenu jPopupMenuMisc;
    private JPopupMenu jPopupMenuRF;
    private JPopupMenu jPopupMenuRFC;
    private JPopupMenu jPopupMenuRP;
    private JScrollPane jScrollPaneANF;
    private JScrollPane jScrollPaneARF;
    private JScrollPane jScrollPaneFF;
    private JScrollPane jScrollPaneFFC;
    private JScrollPane jScrollPaneFP;
    private JScrollPane jScrollPaneMisc;
    private JScrollPane jScrollPaneRF;
    private JScrollPane jScrollPaneRFC;
    private JScrollPane jScrollPaneRP;
    private JScrollPane jScrollPaneRV;
    private JTable jTableANF;
    private JTable jTableARF;
    private JTable jTableFF;
    private JTable jTableFFC;
    private JTable jTableFP;
    private JTable jTableMisc;
    private JTable jTableRF;
    private JTable jTableRFC;
    private JTable jTableRP;
    private JTable jTableRV;

    /**
     * Creates the tables dialog
     */
    public JTablesDialog(java.awt.Frame parent, boolean modal) {
        // The superclass is built first, and initComponents then creates every component. The
        // lines after it touch jCheckBoxHex and the models, so they need that component to exist
        // already.
        super(parent, modal);
        initComponents();
        // The dialog is added to the program-wide frame list. Close only hides the window and
        // never removes this entry.
        Shared.framesList.add(this);
        // The check box is seeded from the stored option. If this flips the box's state, the box's
        // ChangeListener already runs updateInternal once at this point.
        jCheckBoxHex.setSelected(Shared.option.isHexNumTable());
        // This explicit refresh also covers the case where setSelected found the box already in
        // the wanted state and so fired no event. Without it the models would not receive the hex
        // flag at startup.
        updateInternal();
    }

    /**
     * Rebinds the dialog to instrument actInstr, counted from zero. Renderers receive the concrete
     * ObjTable objects, while nine of the models receive only the index and look the data up
     * themselves. Both sides end up describing the same instrument.
     */
    public void setActInstr(int actInstr) {
        this.actInstr = actInstr;
        // The header shows a one-based number, so index 0 is displayed as "1" and index 12 as
        // "13".
        jLabelNumInstr.setText("" + (actInstr + 1));
        // An index outside Shared.instruments throws at this point. By then the field and the
        // number label are already set, but no renderer or model has been rebound yet.
        jLabelNameInstr.setText(Shared.instruments[actInstr].getName());
        // Each renderer gets the ObjTable whose columns it paints in initComponents. The delay and
        // repeat renderers serve column 0 and column 1 of jTableMisc, relNote serves both ARF
        // columns, and absNote serves all eight ANF columns.
        delayRenderer.setObjTable(Shared.instruments[actInstr].getObjTableDelay());
        repeatRenderer.setObjTable(Shared.instruments[actInstr].getObjTableRepeat());
        fixedPulseRenderer.setObjTable(Shared.instruments[actInstr].getObjTableFixedPulse());
        relPulseRenderer.setObjTable(Shared.instruments[actInstr].getObjTableRelPulse());
        fixedFreqRenderer.setObjTable(Shared.instruments[actInstr].getObjTableFixedFreq());
        relNoteRenderer.setObjTable(Shared.instruments[actInstr].getObjTableRelNote());
        relFreqRenderer.setObjTable(Shared.instruments[actInstr].getObjTableRelFreq());
        resFilterRenderer.setObjTable(Shared.instruments[actInstr].getObjTableFilterRes());
        absNoteRenderer.setObjTable(Shared.instruments[actInstr].getObjTableAbsNote());
        fixedFilterRenderer.setObjTable(Shared.instruments[actInstr].getObjTableFilterFixedFreq());
        relFilterRenderer.setObjTable(Shared.instruments[actInstr].getObjTableFilterRelFreq());
        // The models take only the index and resolve the instrument's tables on their own. Because
        // of this they follow the same instrument as the renderers bound just above.
        dataTableModelMisc.setActInstr(actInstr);
        dataTableModelFixedFreq.setActInstr(actInstr);
        dataTableModelFilterFixedFreq.setActInstr(actInstr);
        dataTableModelFixedPulse.setActInstr(actInstr);
        dataTableModelRelPulse.setActInstr(actInstr);
        dataTableModelRelFreq.setActInstr(actInstr);
        dataTableModelFilterRes.setActInstr(actInstr);
        dataTableModelAbsRelFreq.setActInstr(actInstr);
        dataTableModelFilterRelFreq.setActInstr(actInstr);
    }

    /**
     * Lets the user pick a file and loads it into objTable, and also into repeatTable for the misc
     * pair; repeatTable is null for every other caller. If the user cancels, nothing changes. On
     * success the chosen file is remembered on the table, the timer is told about the change, and
     * updateInternal refreshes every model, not only the one that was loaded.
     */
    private void readFile(ObjTable objTable, ObjTable repeatTable) {
        JFileChooser chooser = null;
        // pick the file chooser by table type code
        switch (objTable.getType()) {
            case 2:
                chooser = Shared.chooserObjTableFP;
                break;
            case 5:
                chooser = Shared.chooserObjTableRP;
                break;
            case 4:
                chooser = Shared.chooserObjTableFF;
                break;
            case 3:
                chooser = Shared.chooserObjTableFFF;
                break;
            case 7:
                chooser = Shared.chooserObjTableRF;
                break;
            case 10:
                chooser = Shared.chooserObjTableFRF;
                break;
            case 6:
                chooser = Shared.chooserObjTableARF;
                break;
            case 0:
                chooser = Shared.chooserObjTableMisc;
                break;
            default:
                break;
        }
        // showOpenDialog blocks until the user closes the chooser. Any result other than
        // APPROVE_OPTION, such as cancel or an error, skips the load entirely.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            // The file manager fills objTable, and repeatTable when it is not null, from the
            // selected file. It reports success as a boolean, which decides the branch below.
            boolean result = Shared.fileManager.readObjectTablesFile(file, objTable, repeatTable);
            if (!result) {
                JOptionPane.showMessageDialog(this, "Read of file error", "Read Error", JOptionPane.ERROR_MESSAGE);
                // The early return leaves the table's previous file reference in place and skips
                // the change notice and the refresh. A failed read therefore is not announced as
                // an edit.
                return;
            }
            // The loaded file is stored on the table so that a later plain Save writes back to it
            // without asking.
            objTable.setFile(file);
            Shared.timer.notifyChange();
            // updateInternal fires a data change on the models, so the grids show the freshly
            // loaded values.
            updateInternal();
        }
    }

    /**
     * Overwrites the file last loaded or saved for this table. If the table has no file (a new
     * table, or one whose file Clear has set to null), it falls back to saveFileas so the user
     * picks a target. A failed write only shows an error box, and the table keeps its file
     * reference.
     */
    private void saveFile(ObjTable objTable, ObjTable repeatTable) {
        File file = objTable.getFile();
        if (file != null) {
            // For the misc pair the repeat table is written into the same file as the delay table.
            // The delay table carries the file reference for both.
            boolean result = Shared.fileManager.writeObjTablesFile(file, objTable, repeatTable);
            if (!result) {
                JOptionPane.showMessageDialog(this, "Write of file error", "Write Error", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            saveFileas(objTable, repeatTable);
        }
    }

    /**
     * Always asks for a target through the chooser for this table's type. It forces the type's
     * extension onto the name, writes the file, and records the chosen file on the table so later
     * plain saves reuse it.
     */
    private void saveFileas(ObjTable objTable, ObjTable repeatTable) {
        JFileChooser chooser = null;
        String ext = null;
        // pick the file chooser and extension by table type code
        switch (objTable.getType()) {
            case 2:
                chooser = Shared.chooserObjTableFP;
                ext = ".obj2";
                break;
            case 5:
                chooser = Shared.chooserObjTableRP;
                ext = ".obj5";
                break;
            case 4:
                chooser = Shared.chooserObjTableFF;
                ext = ".obj4";
                break;
            case 3:
                chooser = Shared.chooserObjTableFFF;
                ext = ".obj3";
                break;
            case 7:
                chooser = Shared.chooserObjTableRF;
                ext = ".obj7";
                break;
            case 10:
                chooser = Shared.chooserObjTableFRF;
                ext = ".obj10";
                break;
            case 6:
                chooser = Shared.chooserObjTableARF;
                ext = ".obj6";
                break;
            case 0:
                chooser = Shared.chooserObjTableMisc;
                ext = ".obj01";
                break;
        }
        // Only APPROVE_OPTION leads to a write. Cancelling leaves both the table and its file
        // reference untouched.
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            // If the extension is missing it is appended to the canonical path. For example, for
            // type 2 a chosen name "bass" becomes "bass.obj2" in the same directory, while
            // "bass.obj2" stays as it is. endsWith compares case-sensitively, so "bass.OBJ2"
            // becomes "bass.OBJ2.obj2".
            if (!file.getName().endsWith(ext)) {
                try {
                    // getCanonicalPath can throw an IOException. The catch prints the error and
                    // goes on with the file as chosen, so the write then targets the name without
                    // the extension.
                    file = new File(file.getCanonicalPath() + ext);
                } catch (Exception e) {
                    System.err.println(e);
                }
            }
            // The write goes through the same file manager call as a plain Save. The repeat table
            // is included only when it is not null, which is the misc case.
            boolean result = Shared.fileManager.writeObjTablesFile(file, objTable, repeatTable);
            // The file is attached to the table before the result is checked. A later plain Save
            // therefore targets this file whatever this write returned.
            objTable.setFile(file);
            if (!result) {
                JOptionPane.showMessageDialog(this, "Write of file error", "Write Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All eight popup menus and their items are created first. Each item is then given its
        // text, its icon and a listener that forwards to the matching handler below. Every popup
        // lists its items in the order Clear, Load, Save, Save as.
        jPopupMenuRF = new javax.swing.JPopupMenu();
        jMenuItemRFClear = new javax.swing.JMenuItem();
        jMenuItemRFLoad = new javax.swing.JMenuItem();
        jMenuItemRFSave = new javax.swing.JMenuItem();
        jMenuItemRFSaveas = new javax.swing.JMenuItem();
        jPopupMenuFF = new javax.swing.JPopupMenu();
        jMenuItemFFClear = new javax.swing.JMenuItem();
        jMenuItemFFLoad = new javax.swing.JMenuItem();
        jMenuItemFFSave = new javax.swing.JMenuItem();
        jMenuItemFFSaveas = new javax.swing.JMenuItem();
        jPopupMenuMisc = new javax.swing.JPopupMenu();
        jMenuItemMiscClear = new javax.swing.JMenuItem();
        jMenuItemMiscLoad = new javax.swing.JMenuItem();
        jMenuItemMiscSave = new javax.swing.JMenuItem();
        jMenuItemMiscSaveas = new javax.swing.JMenuItem();
        jPopupMenuRP = new javax.swing.JPopupMenu();
        jMenuItemRPClear = new javax.swing.JMenuItem();
        jMenuItemRPLoad = new javax.swing.JMenuItem();
        jMenuItemRPSave = new javax.swing.JMenuItem();
        jMenuItemRPSaveas = new javax.swing.JMenuItem();
        jPopupMenuFP = new javax.swing.JPopupMenu();
        jMenuItemFPClear = new javax.swing.JMenuItem();
        jMenuItemFPLoad = new javax.swing.JMenuItem();
        jMenuItemFPSave = new javax.swing.JMenuItem();
        jMenuItemFPSaveas = new javax.swing.JMenuItem();
        jPopupMenuRFC = new javax.swing.JPopupMenu();
        jMenuItemRFCClear = new javax.swing.JMenuItem();
        jMenuItemRFCLoad = new javax.swing.JMenuItem();
        jMenuItemRFCSave = new javax.swing.JMenuItem();
        jMenuItemRFCSaveas = new javax.swing.JMenuItem();
        jPopupMenuFFC = new javax.swing.JPopupMenu();
        jMenuItemFFCClear = new javax.swing.JMenuItem();
        jMenuItemFFCLoad = new javax.swing.JMenuItem();
        jMenuItemFFCSave = new javax.swing.JMenuItem();
        jMenuItemFFCSaveas = new javax.swing.JMenuItem();
        jPopupMenuARF = new javax.swing.JPopupMenu();
        jMenuItemARFClear = new javax.swing.JMenuItem();
        jMenuItemARFLoad = new javax.swing.JMenuItem();
        jMenuItemARFSave = new javax.swing.JMenuItem();
        jMenuItemARFSaveas = new javax.swing.JMenuItem();
        jPanelUp = new javax.swing.JPanel();
        jLabelTitle = new javax.swing.JLabel();
        jLabelNumInstr = new javax.swing.JLabel();
        jLabelNameInstr = new javax.swing.JLabel();
        jPanelDn = new javax.swing.JPanel();
        jCheckBoxHex = new javax.swing.JCheckBox();
        jButtonClose = new javax.swing.JButton();
        jPanelCn = new javax.swing.JPanel();
        jPanelFreq = new javax.swing.JPanel();
        jScrollPaneANF = new javax.swing.JScrollPane();
        jTableANF = new javax.swing.JTable();
        jLabelANF = new javax.swing.JLabel();
        jScrollPaneARF = new javax.swing.JScrollPane();
        jTableARF = new javax.swing.JTable();
        jLabelARF = new javax.swing.JLabel();
        jScrollPaneRF = new javax.swing.JScrollPane();
        jTableRF = new javax.swing.JTable();
        jLabelRF = new javax.swing.JLabel();
        jScrollPaneFF = new javax.swing.JScrollPane();
        jTableFF = new javax.swing.JTable();
        jLabelFF = new javax.swing.JLabel();
        jPanelPulse = new javax.swing.JPanel();
        jLabelRP = new javax.swing.JLabel();
        jScrollPaneRP = new javax.swing.JScrollPane();
        jTableRP = new javax.swing.JTable();
        jScrollPaneFP = new javax.swing.JScrollPane();
        jTableFP = new javax.swing.JTable();
        jLabelFP = new javax.swing.JLabel();
        jPanelFilterFC = new javax.swing.JPanel();
        jLabelRFC = new javax.swing.JLabel();
        jScrollPaneRFC = new javax.swing.JScrollPane();
        jTableRFC = new javax.swing.JTable();
        jScrollPaneFFC = new javax.swing.JScrollPane();
        jTableFFC = new javax.swing.JTable();
        jLabelFFC = new javax.swing.JLabel();
        jPanelFilterR = new javax.swing.JPanel();
        jScrollPaneRV = new javax.swing.JScrollPane();
        jTableRV = new javax.swing.JTable();
        jLabelRV = new javax.swing.JLabel();
        jPanelMisc = new javax.swing.JPanel();
        jLabelMisc = new javax.swing.JLabel();
        jScrollPaneMisc = new javax.swing.JScrollPane();
        jTableMisc = new javax.swing.JTable();

        // The icon files are read from the classpath under /teltera/swing/icons/mini while the
        // dialog is being built. The same four icons repeat for every table kind.
        jMenuItemRFClear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filenew.png"))); // NOI18N
        jMenuItemRFClear.setText("Clear values");
        jMenuItemRFClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRFClearActionPerformed(evt);
            }
        });
        jPopupMenuRF.add(jMenuItemRFClear);

        jMenuItemRFLoad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/fileopen.png"))); // NOI18N
        jMenuItemRFLoad.setText("Load a table");
        jMenuItemRFLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRFLoadActionPerformed(evt);
            }
        });
        jPopupMenuRF.add(jMenuItemRFLoad);

        jMenuItemRFSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filesave.png"))); // NOI18N
        jMenuItemRFSave.setText("Save a table");
        jMenuItemRFSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRFSaveActionPerformed(evt);
            }
        });
        jPopupMenuRF.add(jMenuItemRFSave);

        jMenuItemRFSaveas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filesaveas.png"))); // NOI18N
        jMenuItemRFSaveas.setText("Save as the table");
        jMenuItemRFSaveas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRFSaveasActionPerformed(evt);
            }
        });
        jPopupMenuRF.add(jMenuItemRFSaveas);

        jMenuItemFFClear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filenew.png"))); // NOI18N
        jMenuItemFFClear.setText("Clear values");
        jMenuItemFFClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemFFClearActionPerformed(evt);
            }
        });
        jPopupMenuFF.add(jMenuItemFFClear);

        jMenuItemFFLoad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/fileopen.png"))); // NOI18N
        jMenuItemFFLoad.setText("Load a table");
        jMenuItemFFLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemFFLoadActionPerformed(evt);
            }
        });
        jPopupMenuFF.add(jMenuItemFFLoad);

        jMenuItemFFSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filesave.png"))); // NOI18N
        jMenuItemFFSave.setText("Save a table");
        jMenuItemFFSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemFFSaveActionPerformed(evt);
            }
        });
        jPopupMenuFF.add(jMenuItemFFSave);

        jMenuItemFFSaveas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filesaveas.png"))); // NOI18N
        jMenuItemFFSaveas.setText("Save as the table");
        jMenuItemFFSaveas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemFFSaveasActionPerformed(evt);
            }
        });
        jPopupMenuFF.add(jMenuItemFFSaveas);

        jMenuItemMiscClear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filenew.png"))); // NOI18N
        jMenuItemMiscClear.setText("Clear values");
        jMenuItemMiscClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemMiscClearActionPerformed(evt);
            }
        });
        jPopupMenuMisc.add(jMenuItemMiscClear);

        jMenuItemMiscLoad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/fileopen.png"))); // NOI18N
        jMenuItemMiscLoad.setText("Load a table");
        jMenuItemMiscLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemMiscLoadActionPerformed(evt);
            }
        });
        jPopupMenuMisc.add(jMenuItemMiscLoad);

        jMenuItemMiscSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filesave.png"))); // NOI18N
        jMenuItemMiscSave.setText("Save a table");
        jMenuItemMiscSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemMiscSaveActionPerformed(evt);
            }
        });
        jPopupMenuMisc.add(jMenuItemMiscSave);

        jMenuItemMiscSaveas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filesaveas.png"))); // NOI18N
        jMenuItemMiscSaveas.setText("Save as the table");
        jMenuItemMiscSaveas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemMiscSaveasActionPerformed(evt);
            }
        });
        jPopupMenuMisc.add(jMenuItemMiscSaveas);

        jMenuItemRPClear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filenew.png"))); // NOI18N
        jMenuItemRPClear.setText("Clear values");
        jMenuItemRPClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRPClearActionPerformed(evt);
            }
        });
        jPopupMenuRP.add(jMenuItemRPClear);

        jMenuItemRPLoad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/fileopen.png"))); // NOI18N
        jMenuItemRPLoad.setText("Load a table");
        jMenuItemRPLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRPLoadActionPerformed(evt);
            }
        });
        jPopupMenuRP.add(jMenuItemRPLoad);

        jMenuItemRPSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filesave.png"))); // NOI18N
        jMenuItemRPSave.setText("Save a table");
        jMenuItemRPSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRPSaveActionPerformed(evt);
            }
        });
        jPopupMenuRP.add(jMenuItemRPSave);

        jMenuItemRPSaveas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filesaveas.png"))); // NOI18N
        jMenuItemRPSaveas.setText("Save as the table");
        jMenuItemRPSaveas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRPSaveasActionPerformed(evt);
            }
        });
        jPopupMenuRP.add(jMenuItemRPSaveas);

        jMenuItemFPClear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filenew.png"))); // NOI18N
        jMenuItemFPClear.setText("Clear values");
        jMenuItemFPClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemFPClearActionPerformed(evt);
            }
        });
        jPopupMenuFP.add(jMenuItemFPClear);

        jMenuItemFPLoad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/fileopen.png"))); // NOI18N
        jMenuItemFPLoad.setText("Load a table");
        jMenuItemFPLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemFPLoadActionPerformed(evt);
            }
        });
        jPopupMenuFP.add(jMenuItemFPLoad);

        jMenuItemFPSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filesave.png"))); // NOI18N
        jMenuItemFPSave.setText("Save a table");
        jMenuItemFPSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemFPSaveActionPerformed(evt);
            }
        });
        jPopupMenuFP.add(jMenuItemFPSave);

        jMenuItemFPSaveas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filesaveas.png"))); // NOI18N
        jMenuItemFPSaveas.setText("Save as the table");
        jMenuItemFPSaveas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemFPSaveasActionPerformed(evt);
            }
        });
        jPopupMenuFP.add(jMenuItemFPSaveas);

        jMenuItemRFCClear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filenew.png"))); // NOI18N
        jMenuItemRFCClear.setText("Clear values");
        jMenuItemRFCClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRFCClearActionPerformed(evt);
            }
        });
        jPopupMenuRFC.add(jMenuItemRFCClear);

        jMenuItemRFCLoad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/fileopen.png"))); // NOI18N
        jMenuItemRFCLoad.setText("Load a table");
        jMenuItemRFCLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRFCLoadActionPerformed(evt);
            }
        });
        jPopupMenuRFC.add(jMenuItemRFCLoad);

        jMenuItemRFCSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filesave.png"))); // NOI18N
        jMenuItemRFCSave.setText("Save a table");
        jMenuItemRFCSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRFCSaveActionPerformed(evt);
            }
        });
        jPopupMenuRFC.add(jMenuItemRFCSave);

        jMenuItemRFCSaveas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filesaveas.png"))); // NOI18N
        jMenuItemRFCSaveas.setText("Save as the table");
        jMenuItemRFCSaveas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRFCSaveasActionPerformed(evt);
            }
        });
        jPopupMenuRFC.add(jMenuItemRFCSaveas);

        jMenuItemFFCClear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filenew.png"))); // NOI18N
        jMenuItemFFCClear.setText("Clear values");
        jMenuItemFFCClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemFFCClearActionPerformed(evt);
            }
        });
        jPopupMenuFFC.add(jMenuItemFFCClear);

        jMenuItemFFCLoad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/fileopen.png"))); // NOI18N
        jMenuItemFFCLoad.setText("Load a table");
        jMenuItemFFCLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemFFCLoadActionPerformed(evt);
            }
        });
        jPopupMenuFFC.add(jMenuItemFFCLoad);

        jMenuItemFFCSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filesave.png"))); // NOI18N
        jMenuItemFFCSave.setText("Save a table");
        jMenuItemFFCSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemFFCSaveActionPerformed(evt);
            }
        });
        jPopupMenuFFC.add(jMenuItemFFCSave);

        jMenuItemFFCSaveas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/teltera/swing/icons/mini/filesaveas.png"))); // NOI18N
        jMenuItemFFCSaveas.setText("Save as the table");
        jMenuItemFFCSaveas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemFFCSaveasActionPerformed(evt);
            }
        });
        jPopupMenuFFC.add(jMenuItemFFCSaveas);

        // The four ARF items are set up without icons, unlike the items of the other seven popups.
        // Their handlers work on the instrument's rel-note ObjTable.
        jMenuItemARFClear.setText("Clear values");
        jMenuItemARFClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemARFClearActionPerformed(evt);
            }
        });
        jPopupMenuARF.add(jMenuItemARFClear);

        jMenuItemARFLoad.setText("Load a table");
        jMenuItemARFLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemARFLoadActionPerformed(evt);
            }
        });
        jPopupMenuARF.add(jMenuItemARFLoad);

        jMenuItemARFSave.setText("Save a table");
        jMenuItemARFSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemARFSaveActionPerformed(evt);
            }
        });
        jPopupMenuARF.add(jMenuItemARFSave);

        jMenuItemARFSaveas.setText("Save as the table");
        jMenuItemARFSaveas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemARFSaveasActionPerformed(evt);
            }
        });
        jPopupMenuARF.add(jMenuItemARFSaveas);

        // setModal(true) runs after super(parent, modal) has already taken the constructor
        // argument. The dialog is therefore modal whatever value the caller passed, and it cannot
        // be resized.
        setTitle("TELTERA - Table of values");
        setModal(true);
        setResizable(false);

        jPanelUp.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        jLabelTitle.setText("Tables of values for instruments: ");
        // The north strip holds a fixed title followed by the instrument number and name labels,
        // which start empty until setActInstr fills them.
        jPanelUp.add(jLabelTitle);
        jPanelUp.add(jLabelNumInstr);
        jPanelUp.add(jLabelNameInstr);

        getContentPane().add(jPanelUp, java.awt.BorderLayout.PAGE_START);

        jPanelDn.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        jCheckBoxHex.setText("Show hex number           ");
        // A ChangeListener on a check box fires for arm, press and rollover changes as well as for
        // selection. updateInternal can therefore run several times per click and on mouse-over.
        // Each run only re-reads the box and refreshes the models.
        jCheckBoxHex.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jCheckBoxHexStateChanged(evt);
            }
        });
        jPanelDn.add(jCheckBoxHex);

        jButtonClose.setText("Close");
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        jPanelDn.add(jButtonClose);

        // The south strip carries the hex toggle and the Close button. The centre panel holds the
        // five titled table groups.
        getContentPane().add(jPanelDn, java.awt.BorderLayout.SOUTH);

        jPanelCn.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        jPanelFreq.setBorder(javax.swing.BorderFactory.createTitledBorder("Frequency Tables"));

        // setModel builds the column model from the table model, so each getColumn(n) call below
        // needs the model to report more than n columns. jTableANF needs eight. This grid has no
        // popup menu and no XCellEditor.
        jTableANF.setModel(dataTableModelAbsNote);
        jTableANF.getColumnModel().getColumn(0).setCellRenderer(absNoteRenderer);
        jTableANF.getColumnModel().getColumn(1).setCellRenderer(absNoteRenderer);
        jTableANF.getColumnModel().getColumn(2).setCellRenderer(absNoteRenderer);
        jTableANF.getColumnModel().getColumn(3).setCellRenderer(absNoteRenderer);
        jTableANF.getColumnModel().getColumn(4).setCellRenderer(absNoteRenderer);
        jTableANF.getColumnModel().getColumn(5).setCellRenderer(absNoteRenderer);
        jTableANF.getColumnModel().getColumn(6).setCellRenderer(absNoteRenderer);
        jTableANF.getColumnModel().getColumn(7).setCellRenderer(absNoteRenderer);
        jScrollPaneANF.setViewportView(jTableANF);

        jLabelANF.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelANF.setText("Absolute Notes Frequency");

        // Both ARF columns share relNoteRenderer, which setActInstr binds to the instrument's
        // rel-note ObjTable. That is the same ObjTable the ARF popup clears, loads and saves.
        jTableARF.setModel(dataTableModelAbsRelFreq);
        jTableARF.getColumnModel().getColumn(0).setCellRenderer(relNoteRenderer);
        jTableARF.getColumnModel().getColumn(1).setCellRenderer(relNoteRenderer);
        // Popup handling is wired to both press and release because platforms differ on which of
        // the two events reports isPopupTrigger.
        jTableARF.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTableARFMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTableARFMouseReleased(evt);
            }
        });
        jScrollPaneARF.setViewportView(jTableARF);

        jLabelARF.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelARF.setText("Absol./Relat. Freq.");

        // Both RF columns are painted by relFreqRenderer.
        jTableRF.setModel(dataTableModelRelFreq);
        jTableRF.getColumnModel().getColumn(0).setCellRenderer(relFreqRenderer);
        jTableRF.getColumnModel().getColumn(1).setCellRenderer(relFreqRenderer);
        // The default editor is keyed by class. Any column whose class has no more specific editor
        // falls back to the Object.class entry, so XCellEditor edits those cells. RF, FF, RP, FP,
        // RFC, FFC and Misc each get their own XCellEditor instance.
        jTableRF.setDefaultEditor(Object.class, new XCellEditor());
        jTableRF.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTableRFMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTableRFMouseReleased(evt);
            }
        });
        jScrollPaneRF.setViewportView(jTableRF);

        jLabelRF.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelRF.setText("Relative Freq.");

        // The fixed-frequency grid has only column 0 given a renderer, bound through setActInstr
        // to the instrument's fixed-frequency ObjTable.
        jTableFF.setModel(dataTableModelFixedFreq);
        jTableFF.getColumnModel().getColumn(0).setCellRenderer(fixedFreqRenderer);
        jTableFF.setDefaultEditor(Object.class, new XCellEditor());
        jTableFF.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTableFFMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTableFFMouseReleased(evt);
            }
        });
        jScrollPaneFF.setViewportView(jTableFF);

        jLabelFF.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelFF.setText("Fixed Freq.");

        // The frequency group has four columns, from left to right: absolute notes, abs/rel,
        // relative and fixed. Each column is a label above its scroll pane. The ANF pane is pinned
        // at 269 pixels wide, while the other three panes may shrink to zero or grow, sharing the
        // width that remains.
        javax.swing.GroupLayout jPanelFreqLayout = new javax.swing.GroupLayout(jPanelFreq);
        jPanelFreq.setLayout(jPanelFreqLayout);
        jPanelFreqLayout.setHorizontalGroup(
            jPanelFreqLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelFreqLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelFreqLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelANF)
                    .addComponent(jScrollPaneANF, javax.swing.GroupLayout.PREFERRED_SIZE, 269, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(15, 15, 15)
                .addGroup(jPanelFreqLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelARF, javax.swing.GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
                    .addComponent(jScrollPaneARF, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelFreqLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelRF, javax.swing.GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE)
                    .addComponent(jScrollPaneRF, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelFreqLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelFF, javax.swing.GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE)
                    .addComponent(jScrollPaneFF, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap())
        );
        // In height, the FF column is a label over a pane that stretches. The other three labels
        // sit in one row, and their panes sit below. The ANF pane is fixed at 213 pixels and the
        // RF and ARF panes stretch to match the group. The non-resizable parallel group keeps all
        // four columns the same height.
        jPanelFreqLayout.setVerticalGroup(
            jPanelFreqLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelFreqLayout.createSequentialGroup()
                .addGroup(jPanelFreqLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanelFreqLayout.createSequentialGroup()
                        .addComponent(jLabelFF)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPaneFF, 0, 0, Short.MAX_VALUE))
                    .addGroup(jPanelFreqLayout.createSequentialGroup()
                        .addGroup(jPanelFreqLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelRF)
                            .addGroup(jPanelFreqLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabelANF)
                                .addComponent(jLabelARF)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelFreqLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPaneRF, 0, 0, Short.MAX_VALUE)
                            .addComponent(jScrollPaneARF, 0, 0, Short.MAX_VALUE)
                            .addComponent(jScrollPaneANF, javax.swing.GroupLayout.PREFERRED_SIZE, 213, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The pulse group holds two grids: relative pulse, whose popup works on the rel-pulse
        // ObjTable, and fixed pulse, whose popup works on the fixed-pulse ObjTable.
        jPanelPulse.setBorder(javax.swing.BorderFactory.createTitledBorder("Pulse Tables"));

        jLabelRP.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelRP.setText("Relative Pulse");

        // Both RP columns share relPulseRenderer, so the model must report at least two columns.
        jTableRP.setModel(dataTableModelRelPulse);
        jTableRP.getColumnModel().getColumn(0).setCellRenderer(relPulseRenderer);
        jTableRP.getColumnModel().getColumn(1).setCellRenderer(relPulseRenderer);
        jTableRP.setDefaultEditor(Object.class, new XCellEditor());
        jTableRP.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTableRPMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTableRPMouseReleased(evt);
            }
        });
        jScrollPaneRP.setViewportView(jTableRP);

        jTableFP.setModel(dataTableModelFixedPulse);
        jTableFP.getColumnModel().getColumn(0).setCellRenderer(fixedPulseRenderer);
        jTableFP.setDefaultEditor(Object.class, new XCellEditor());
        jTableFP.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTableFPMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTableFPMouseReleased(evt);
            }
        });
        jScrollPaneFP.setViewportView(jTableFP);

        jLabelFP.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelFP.setText("Fixed Pulse");

        // Relative pulse sits on the left with a default width of 135 pixels, and fixed pulse sits
        // on the right with a default of 96. An unrelated-size gap separates the two columns.
        javax.swing.GroupLayout jPanelPulseLayout = new javax.swing.GroupLayout(jPanelPulse);
        jPanelPulse.setLayout(jPanelPulseLayout);
        jPanelPulseLayout.setHorizontalGroup(
            jPanelPulseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPulseLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelPulseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPaneRP, javax.swing.GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE)
                    .addComponent(jLabelRP))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelPulseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPaneFP, javax.swing.GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE)
                    .addComponent(jLabelFP, javax.swing.GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The RP pane is fixed at 214 pixels high. The FP pane may range from zero to any height,
        // so inside the non-resizable group it stretches to the height of the RP column.
        jPanelPulseLayout.setVerticalGroup(
            jPanelPulseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPulseLayout.createSequentialGroup()
                .addGroup(jPanelPulseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanelPulseLayout.createSequentialGroup()
                        .addComponent(jLabelRP)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPaneRP, javax.swing.GroupLayout.PREFERRED_SIZE, 214, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelPulseLayout.createSequentialGroup()
                        .addComponent(jLabelFP)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPaneFP, 0, 0, Short.MAX_VALUE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The filter cut-off group pairs the relative grid (RFC) with the fixed grid (FFC).
        // updateInternal is the only place these two models receive the siddump flag.
        jPanelFilterFC.setBorder(javax.swing.BorderFactory.createTitledBorder("Filter Cut-off Frequency Tables"));

        jLabelRFC.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelRFC.setText("Relative Freq.");

        jTableRFC.setModel(dataTableModelFilterRelFreq);
        jTableRFC.getColumnModel().getColumn(0).setCellRenderer(relFilterRenderer);
        jTableRFC.getColumnModel().getColumn(1).setCellRenderer(relFilterRenderer);
        jTableRFC.setDefaultEditor(Object.class, new XCellEditor());
        jTableRFC.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTableRFCMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTableRFCMouseReleased(evt);
            }
        });
        jScrollPaneRFC.setViewportView(jTableRFC);

        jTableFFC.setModel(dataTableModelFilterFixedFreq);
        jTableFFC.getColumnModel().getColumn(0).setCellRenderer(fixedFilterRenderer);
        jTableFFC.setDefaultEditor(Object.class, new XCellEditor());
        jTableFFC.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTableFFCMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTableFFCMouseReleased(evt);
            }
        });
        jScrollPaneFFC.setViewportView(jTableFFC);

        jLabelFFC.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelFFC.setText("Fixed Freq.");

        // The RFC pane is pinned at 133 wide and 213 high. The FFC column defaults to 94 wide and
        // stretches in height to match through the non-resizable parallel group.
        javax.swing.GroupLayout jPanelFilterFCLayout = new javax.swing.GroupLayout(jPanelFilterFC);
        jPanelFilterFC.setLayout(jPanelFilterFCLayout);
        jPanelFilterFCLayout.setHorizontalGroup(
            jPanelFilterFCLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelFilterFCLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelFilterFCLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelRFC)
                    .addComponent(jScrollPaneRFC, javax.swing.GroupLayout.PREFERRED_SIZE, 133, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelFilterFCLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPaneFFC, javax.swing.GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
                    .addComponent(jLabelFFC, javax.swing.GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelFilterFCLayout.setVerticalGroup(
            jPanelFilterFCLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelFilterFCLayout.createSequentialGroup()
                .addGroup(jPanelFilterFCLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanelFilterFCLayout.createSequentialGroup()
                        .addComponent(jLabelRFC)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPaneRFC, javax.swing.GroupLayout.PREFERRED_SIZE, 213, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelFilterFCLayout.createSequentialGroup()
                        .addComponent(jLabelFFC)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPaneFFC, 0, 0, Short.MAX_VALUE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The resonance group holds a single three-column grid, all columns on resFilterRenderer.
        // It has no popup menu and no XCellEditor, so no Clear, Load or Save reaches this table.
        jPanelFilterR.setBorder(javax.swing.BorderFactory.createTitledBorder("Filter Resonance Tables"));

        jTableRV.setModel(dataTableModelFilterRes);
        jTableRV.getColumnModel().getColumn(0).setCellRenderer(resFilterRenderer);
        jTableRV.getColumnModel().getColumn(1).setCellRenderer(resFilterRenderer);
        jTableRV.getColumnModel().getColumn(2).setCellRenderer(resFilterRenderer);
        jScrollPaneRV.setViewportView(jTableRV);

        jLabelRV.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelRV.setText("Resonance value");

        // The resonance pane and label fill the group's width, with a label default of 278 pixels.
        // The pane is fixed at 212 pixels high.
        javax.swing.GroupLayout jPanelFilterRLayout = new javax.swing.GroupLayout(jPanelFilterR);
        jPanelFilterR.setLayout(jPanelFilterRLayout);
        jPanelFilterRLayout.setHorizontalGroup(
            jPanelFilterRLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelFilterRLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelFilterRLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPaneRV, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jLabelRV, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelFilterRLayout.setVerticalGroup(
            jPanelFilterRLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelFilterRLayout.createSequentialGroup()
                .addComponent(jLabelRV)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneRV, javax.swing.GroupLayout.PREFERRED_SIZE, 212, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The misc group shows one grid whose two columns come from two ObjTables, delay and
        // repeat. Its popup treats them as a pair.
        jPanelMisc.setBorder(javax.swing.BorderFactory.createTitledBorder("Misc. Tables"));

        jLabelMisc.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelMisc.setText("Values");

        jTableMisc.setModel(dataTableModelMisc);
        // Column 0 is painted against the delay table and column 1 against the repeat table. The
        // misc Load, Save and Save as items also read and write these two tables together in one
        // file.
        jTableMisc.getColumnModel().getColumn(0).setCellRenderer(delayRenderer);
        jTableMisc.getColumnModel().getColumn(1).setCellRenderer(repeatRenderer);
        jTableMisc.setDefaultEditor(Object.class, new XCellEditor());

        // The misc model is handed the AWT Toolkit of jTableMisc.
        dataTableModelMisc.setToolkit(jTableMisc.getToolkit());
        jTableMisc.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTableMiscMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTableMiscMouseReleased(evt);
            }
        });
        jScrollPaneMisc.setViewportView(jTableMisc);

        javax.swing.GroupLayout jPanelMiscLayout = new javax.swing.GroupLayout(jPanelMisc);
        jPanelMisc.setLayout(jPanelMiscLayout);
        jPanelMiscLayout.setHorizontalGroup(
            jPanelMiscLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMiscLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelMiscLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPaneMisc, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jLabelMisc, javax.swing.GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE))
                )
        );
        jPanelMiscLayout.setVerticalGroup(
            jPanelMiscLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMiscLayout.createSequentialGroup()
                .addComponent(jLabelMisc)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneMisc, javax.swing.GroupLayout.PREFERRED_SIZE, 212, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The centre panel has two rows. The top row holds the frequency group, which takes spare
        // width, followed by the misc group. The bottom row holds pulse, filter cut-off, then
        // resonance, which takes the spare width of that row.
        javax.swing.GroupLayout jPanelCnLayout = new javax.swing.GroupLayout(jPanelCn);
        jPanelCn.setLayout(jPanelCnLayout);
        jPanelCnLayout.setHorizontalGroup(
            jPanelCnLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCnLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelCnLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanelCnLayout.createSequentialGroup()
                        .addComponent(jPanelFreq, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanelMisc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelCnLayout.createSequentialGroup()
                        .addComponent(jPanelPulse, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanelFilterFC, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanelFilterR, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Both top-row panels share a preferred height of 266 pixels. The bottom row's three
        // panels keep their preferred heights, and any extra height goes to the trailing gap.
        jPanelCnLayout.setVerticalGroup(
            jPanelCnLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCnLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelCnLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanelMisc, 0, 266, Short.MAX_VALUE)
                    .addComponent(jPanelFreq, javax.swing.GroupLayout.PREFERRED_SIZE, 266, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelCnLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelFilterR, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanelFilterFC, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanelPulse, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(jPanelCn, java.awt.BorderLayout.CENTER);

        // The window is a fixed 918 by 668 pixels and is centred on the screen because the
        // location reference is null. Since it is not resizable, the pinned widths and heights
        // above must fit inside this size.
        setSize(new java.awt.Dimension(918, 668));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The dialog is hidden rather than disposed, so the instance, its models and its framesList
     * entry survive for the next time it is shown.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        setVisible(false);
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jTableMiscMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableMiscMousePressed
        // The popup opens at the mouse position inside the table that raised the event.
        if (evt.isPopupTrigger()) {
            jPopupMenuMisc.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jTableMiscMousePressed

    private void jTableMiscMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableMiscMouseReleased
        if (evt.isPopupTrigger()) {
            jPopupMenuMisc.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jTableMiscMouseReleased

    private void jTableRPMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableRPMousePressed
        // The press and release variants for each table are identical. Whichever one the platform
        // marks as the popup trigger opens the menu.
        if (evt.isPopupTrigger()) {
            jPopupMenuRP.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jTableRPMousePressed

    private void jTableRPMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableRPMouseReleased
        if (evt.isPopupTrigger()) {
            jPopupMenuRP.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jTableRPMouseReleased

    private void jTableFPMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableFPMousePressed
        if (evt.isPopupTrigger()) {
            jPopupMenuFP.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jTableFPMousePressed

    private void jTableFPMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableFPMouseReleased
        if (evt.isPopupTrigger()) {
            jPopupMenuFP.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jTableFPMouseReleased

    private void jTableRFCMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableRFCMousePressed
        if (evt.isPopupTrigger()) {
            jPopupMenuRFC.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jTableRFCMousePressed

    private void jTableRFCMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableRFCMouseReleased
        if (evt.isPopupTrigger()) {
            jPopupMenuRFC.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jTableRFCMouseReleased

    /**
     * Clear for the relative-frequency table works in four steps. After confirm, init(false)
     * re-initialises the table's values. The file link is dropped so the next plain Save asks for
     * a name. Then the timer is notified, and only the RF model is refreshed.
     */
    private void jMenuItemRFClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRFClearActionPerformed
        ObjTable objTable = Shared.instruments[actInstr].getObjTableRelFreq();
        if (!confirm(objTable)) {
            return;
        }
        objTable.init(false);
        objTable.setFile(null);
        Shared.timer.notifyChange();
        dataTableModelRelFreq.fireTableDataChanged();
    }//GEN-LAST:event_jMenuItemRFClearActionPerformed

    /**
     * This works the same way as the RF Clear, applied to the fixed-frequency ObjTable and its
     * model.
     */
    private void jMenuItemFFClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemFFClearActionPerformed
        ObjTable objTable = Shared.instruments[actInstr].getObjTableFixedFreq();
        if (!confirm(objTable)) {
            return;
        }
        objTable.init(false);
        objTable.setFile(null);
        Shared.timer.notifyChange();
        dataTableModelFixedFreq.fireTableDataChanged();
    }//GEN-LAST:event_jMenuItemFFClearActionPerformed

    /**
     * Only the delay table is checked by confirm and detached from its file. The repeat table is
     * re-initialised too, after the change notice, because both appear in jTableMisc and are saved
     * as one file.
     */
    private void jMenuItemMiscClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemMiscClearActionPerformed
        ObjTable objTable = Shared.instruments[actInstr].getObjTableDelay();
        if (!confirm(objTable)) {
            return;
        }
        objTable.init(false);
        objTable.setFile(null);
        Shared.timer.notifyChange();
        Shared.instruments[actInstr].getObjTableRepeat().init(false);
        dataTableModelMisc.fireTableDataChanged();
    }//GEN-LAST:event_jMenuItemMiscClearActionPerformed

    /**
     * Clears the relative-pulse ObjTable, then refreshes only the RP model.
     */
    private void jMenuItemRPClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRPClearActionPerformed
        ObjTable objTable = Shared.instruments[actInstr].getObjTableRelPulse();
        if (!confirm(objTable)) {
            return;
        }
        objTable.init(false);
        objTable.setFile(null);
        Shared.timer.notifyChange();
        dataTableModelRelPulse.fireTableDataChanged();
    }//GEN-LAST:event_jMenuItemRPClearActionPerformed

    /**
     * Clears the fixed-pulse ObjTable, then refreshes only the FP model.
     */
    private void jMenuItemFPClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemFPClearActionPerformed
        ObjTable objTable = Shared.instruments[actInstr].getObjTableFixedPulse();
        if (!confirm(objTable)) {
            return;
        }
        objTable.init(false);
        objTable.setFile(null);
        Shared.timer.notifyChange();
        dataTableModelFixedPulse.fireTableDataChanged();
    }//GEN-LAST:event_jMenuItemFPClearActionPerformed

    /**
     * Clears the filter relative-frequency ObjTable, then refreshes only the RFC model.
     */
    private void jMenuItemRFCClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRFCClearActionPerformed
        ObjTable objTable = Shared.instruments[actInstr].getObjTableFilterRelFreq();
        if (!confirm(objTable)) {
            return;
        }
        objTable.init(false);
        objTable.setFile(null);
        Shared.timer.notifyChange();
        dataTableModelFilterRelFreq.fireTableDataChanged();
    }//GEN-LAST:event_jMenuItemRFCClearActionPerformed

    /**
     * Clears the filter fixed-frequency ObjTable, then refreshes only the FFC model.
     */
    private void jMenuItemFFCClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemFFCClearActionPerformed
        ObjTable objTable = Shared.instruments[actInstr].getObjTableFilterFixedFreq();
        if (!confirm(objTable)) {
            return;
        }
        objTable.init(false);
        objTable.setFile(null);
        Shared.timer.notifyChange();
        dataTableModelFilterFixedFreq.fireTableDataChanged();
    }//GEN-LAST:event_jMenuItemFFCClearActionPerformed

    /**
     * confirm checks the same ObjTable that readFile fills. Unlike the other load handlers, this
     * one does not save and restore the usage array around the read.
     */
    private void jMenuItemRFLoadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRFLoadActionPerformed
        ObjTable objTable = Shared.instruments[actInstr].getObjTableRelFreq();
        if (!confirm(objTable)) {
            return;
        }
        readFile(Shared.instruments[actInstr].getObjTableRelFreq(), null);
    }//GEN-LAST:event_jMenuItemRFLoadActionPerformed

    private void jMenuItemFFLoadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemFFLoadActionPerformed
        ObjTable objTable = Shared.instruments[actInstr].getObjTableFixedFreq();
        if (!confirm(objTable)) {
            return;
        }
        // The usage array is captured before readFile and put back after it. The table therefore
        // ends with the usage it had before the load, whatever the file contained. This restore
        // also runs when the user cancels or the read fails.
        int[] numUsed = objTable.getNumUsed();
        readFile(Shared.instruments[actInstr].getObjTableFixedFreq(), null);
        objTable.setNumUsed(numUsed);
    }//GEN-LAST:event_jMenuItemFFLoadActionPerformed

    /**
     * confirm and the usage restore apply to the delay table. The repeat table is passed to
     * readFile so both tables are filled from the same file.
     */
    private void jMenuItemMiscLoadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemMiscLoadActionPerformed
        ObjTable objTable = Shared.instruments[actInstr].getObjTableDelay();
        if (!confirm(objTable)) {
            return;
        }
        int[] numUsed = objTable.getNumUsed();
        readFile(Shared.instruments[actInstr].getObjTableDelay(), Shared.instruments[actInstr].getObjTableRepeat());
        objTable.setNumUsed(numUsed);
    }//GEN-LAST:event_jMenuItemMiscLoadActionPerformed

    /**
     * This follows the same save-and-restore pattern for the relative-pulse table.
     */
    private void jMenuItemRPLoadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRPLoadActionPerformed
        ObjTable objTable = Shared.instruments[actInstr].getObjTableRelPulse();
        if (!confirm(objTable)) {
            return;
        }
        int[] numUsed = objTable.getNumUsed();
        readFile(Shared.instruments[actInstr].getObjTableRelPulse(), null);
        objTable.setNumUsed(numUsed);
    }//GEN-LAST:event_jMenuItemRPLoadActionPerformed

    /**
     * This follows the same save-and-restore pattern for the fixed-pulse table.
     */
    private void jMenuItemFPLoadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemFPLoadActionPerformed
        ObjTable objTable = Shared.instruments[actInstr].getObjTableFixedPulse();
        if (!confirm(objTable)) {
            return;
        }
        int[] numUsed = objTable.getNumUsed();
        readFile(Shared.instruments[actInstr].getObjTableFixedPulse(), null);
        objTable.setNumUsed(numUsed);
    }//GEN-LAST:event_jMenuItemFPLoadActionPerformed

    /**
     * This follows the same save-and-restore pattern for the filter relative-frequency table.
     */
    private void jMenuItemRFCLoadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRFCLoadActionPerformed
        ObjTable objTable = Shared.instruments[actInstr].getObjTableFilterRelFreq();
        if (!confirm(objTable)) {
            return;
        }
        int[] numUsed = objTable.getNumUsed();
        readFile(Shared.instruments[actInstr].getObjTableFilterRelFreq(), null);
        objTable.setNumUsed(numUsed);
    }//GEN-LAST:event_jMenuItemRFCLoadActionPerformed

    /**
     * This follows the same save-and-restore pattern for the filter fixed-frequency table.
     */
    private void jMenuItemFFCLoadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemFFCLoadActionPerformed
        ObjTable objTable = Shared.instruments[actInstr].getObjTableFilterFixedFreq();
        if (!confirm(objTable)) {
            return;
        }
        int[] numUsed = objTable.getNumUsed();
        readFile(Shared.instruments[actInstr].getObjTableFilterFixedFreq(), null);
        objTable.setNumUsed(numUsed);
    }//GEN-LAST:event_jMenuItemFFCLoadActionPerformed

    /**
     * Plain Save writes to the table's remembered file, or falls through to Save as when there is
     * none.
     */
    private void jMenuItemRFSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRFSaveActionPerformed
        saveFile(Shared.instruments[actInstr].getObjTableRelFreq(), null);
    }//GEN-LAST:event_jMenuItemRFSaveActionPerformed

    private void jMenuItemFFSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemFFSaveActionPerformed
        saveFile(Shared.instruments[actInstr].getObjTableFixedFreq(), null);
    }//GEN-LAST:event_jMenuItemFFSaveActionPerformed

    /**
     * The delay and repeat tables are written into one file, and the file reference lives on the
     * delay table.
     */
    private void jMenuItemMiscSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemMiscSaveActionPerformed
        saveFile(Shared.instruments[actInstr].getObjTableDelay(), Shared.instruments[actInstr].getObjTableRepeat());
    }//GEN-LAST:event_jMenuItemMiscSaveActionPerformed

    private void jMenuItemRPSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRPSaveActionPerformed
        saveFile(Shared.instruments[actInstr].getObjTableRelPulse(), null);
    }//GEN-LAST:event_jMenuItemRPSaveActionPerformed

    private void jMenuItemFPSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemFPSaveActionPerformed
        saveFile(Shared.instruments[actInstr].getObjTableFixedPulse(), null);
    }//GEN-LAST:event_jMenuItemFPSaveActionPerformed

    private void jMenuItemRFCSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRFCSaveActionPerformed
        saveFile(Shared.instruments[actInstr].getObjTableFilterRelFreq(), null);
    }//GEN-LAST:event_jMenuItemRFCSaveActionPerformed

    private void jMenuItemFFCSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemFFCSaveActionPerformed
        saveFile(Shared.instruments[actInstr].getObjTableFilterFixedFreq(), null);
    }//GEN-LAST:event_jMenuItemFFCSaveActionPerformed

    /**
     * Save as always asks for a file, even when the table already has one, and afterwards replaces
     * the table's remembered file.
     */
    private void jMenuItemRFSaveasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRFSaveasActionPerformed
        saveFileas(Shared.instruments[actInstr].getObjTableRelFreq(), null);
    }//GEN-LAST:event_jMenuItemRFSaveasActionPerformed

    private void jMenuItemFFSaveasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemFFSaveasActionPerformed
        saveFileas(Shared.instruments[actInstr].getObjTableFixedFreq(), null);
    }//GEN-LAST:event_jMenuItemFFSaveasActionPerformed

    /**
     * The delay and repeat tables are saved together, with the misc chooser and the ".obj01"
     * extension.
     */
    private void jMenuItemMiscSaveasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemMiscSaveasActionPerformed
        saveFileas(Shared.instruments[actInstr].getObjTableDelay(), Shared.instruments[actInstr].getObjTableRepeat());
    }//GEN-LAST:event_jMenuItemMiscSaveasActionPerformed

    private void jMenuItemRPSaveasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRPSaveasActionPerformed
        saveFileas(Shared.instruments[actInstr].getObjTableRelPulse(), null);
    }//GEN-LAST:event_jMenuItemRPSaveasActionPerformed

    private void jMenuItemFPSaveasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemFPSaveasActionPerformed
        saveFileas(Shared.instruments[actInstr].getObjTableFixedPulse(), null);
    }//GEN-LAST:event_jMenuItemFPSaveasActionPerformed

    private void jMenuItemRFCSaveasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRFCSaveasActionPerformed
        saveFileas(Shared.instruments[actInstr].getObjTableFilterRelFreq(), null);
    }//GEN-LAST:event_jMenuItemRFCSaveasActionPerformed

    private void jMenuItemFFCSaveasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemFFCSaveasActionPerformed
        saveFileas(Shared.instruments[actInstr].getObjTableFilterFixedFreq(), null);
    }//GEN-LAST:event_jMenuItemFFCSaveasActionPerformed

    private void jTableFFCMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableFFCMousePressed
        if (evt.isPopupTrigger()) {
            jPopupMenuFFC.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jTableFFCMousePressed

    private void jTableFFCMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableFFCMouseReleased
        if (evt.isPopupTrigger()) {
            jPopupMenuFFC.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jTableFFCMouseReleased

    /**
     * Runs updateInternal, which reads the box's current state and refreshes every model. The
     * check box value is not written back to Shared.option here.
     */
    private void jCheckBoxHexStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jCheckBoxHexStateChanged
        updateInternal();
    }//GEN-LAST:event_jCheckBoxHexStateChanged

    private void jTableFFMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableFFMouseReleased
        if (evt.isPopupTrigger()) {
            jPopupMenuFF.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jTableFFMouseReleased

    private void jTableFFMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableFFMousePressed
        if (evt.isPopupTrigger()) {
            jPopupMenuFF.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jTableFFMousePressed

    private void jTableRFMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableRFMouseReleased
        if (evt.isPopupTrigger()) {
            jPopupMenuRF.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jTableRFMouseReleased

    private void jTableRFMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableRFMousePressed
        if (evt.isPopupTrigger()) {
            jPopupMenuRF.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jTableRFMousePressed

    /**
     * Clears the rel-note ObjTable, which jTableARF's renderer is bound to, and refreshes the
     * abs/rel model.
     */
    private void jMenuItemARFClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemARFClearActionPerformed
        ObjTable objTable = Shared.instruments[actInstr].getObjTableRelNote();
        if (!confirm(objTable)) {
            return;
        }
        objTable.init(false);
        objTable.setFile(null);
        Shared.timer.notifyChange();
        dataTableModelAbsRelFreq.fireTableDataChanged();
    }//GEN-LAST:event_jMenuItemARFClearActionPerformed

    private void jMenuItemARFLoadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemARFLoadActionPerformed
        ObjTable objTable = Shared.instruments[actInstr].getObjTableRelNote();
        if (!confirm(objTable)) {
            return;
        }
        // The usage array is saved around the read, as in the other load handlers, so the rel-note
        // table keeps its prior usage.
        int[] numUsed = objTable.getNumUsed();
        readFile(Shared.instruments[actInstr].getObjTableRelNote(), null);
        objTable.setNumUsed(numUsed);        
    }//GEN-LAST:event_jMenuItemARFLoadActionPerformed

    private void jMenuItemARFSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemARFSaveActionPerformed
        saveFile(Shared.instruments[actInstr].getObjTableRelNote(), null);
    }//GEN-LAST:event_jMenuItemARFSaveActionPerformed

    private void jMenuItemARFSaveasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemARFSaveasActionPerformed
        saveFileas(Shared.instruments[actInstr].getObjTableRelNote(), null);
    }//GEN-LAST:event_jMenuItemARFSaveasActionPerformed

    private void jTableARFMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableARFMousePressed
        if (evt.isPopupTrigger()) {
            jPopupMenuARF.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jTableARFMousePressed

    private void jTableARFMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableARFMouseReleased
        if (evt.isPopupTrigger()) {
            jPopupMenuARF.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jTableARFMouseReleased

    /**
     * Pushes the display flags into the models and refreshes them. The stored option overrides the
     * check box only when Shared.option reports that it changed; otherwise a state the user
     * toggled is kept. For example, if the option was set to hex elsewhere and flagged as changed,
     * the box becomes checked and all nine models are told isHex is true.
     */
    public void updateInternal() {
        if (Shared.option.isHexNumTableChanged()) {
            // setSelected fires the box's listener when it flips the state, which re-enters this
            // method. The nested call sets the same value, so it triggers no further state change.
            jCheckBoxHex.setSelected(Shared.option.isHexNumTable());
        }
        // The box, not the option, is the source for the flag below, so a manual toggle takes
        // effect here.
        boolean isHex = jCheckBoxHex.isSelected();
        dataTableModelFixedPulse.setIsHex(isHex);
        dataTableModelRelPulse.setIsHex(isHex);
        dataTableModelFixedFreq.setIsHex(isHex);
        dataTableModelRelFreq.setIsHex(isHex);
        dataTableModelFilterRes.setIsHex(isHex);
        dataTableModelFilterRelFreq.setIsHex(isHex);
        dataTableModelFilterFixedFreq.setIsHex(isHex);
        dataTableModelAbsRelFreq.setIsHex(isHex);
        dataTableModelMisc.setIsHex(isHex);
        // The siddump flag reaches only the two filter cut-off models. It always comes from the
        // option, never from the check box.
        dataTableModelFilterRelFreq.setIsSiddump(Shared.option.isSiddumpFilterFreq());
        dataTableModelFilterFixedFreq.setIsSiddump(Shared.option.isSiddumpFilterFreq());
        // fireTableDataChanged makes each JTable re-read every cell, so the new number format
        // shows at once.
        dataTableModelFixedPulse.fireTableDataChanged();
        dataTableModelRelPulse.fireTableDataChanged();
        dataTableModelFixedFreq.fireTableDataChanged();
        dataTableModelRelFreq.fireTableDataChanged();
        dataTableModelFilterRes.fireTableDataChanged();
        dataTableModelFilterFixedFreq.fireTableDataChanged();
        dataTableModelAbsRelFreq.fireTableDataChanged();
        dataTableModelMisc.fireTableDataChanged();
        dataTableModelFilterRelFreq.fireTableDataChanged();
        dataTableModelFilterFixedFreq.fireTableDataChanged();
    }

    /**
     * Returns true at once when isUsed reports the table as unused. Otherwise it asks a yes/no
     * question. Closing that question box returns CLOSED_OPTION, which counts as no, so the
     * calling Clear or Load does nothing.
     */
    private boolean confirm(ObjTable objTable) {
        if (!objTable.isUsed()) {
            return true;
        }
        return JOptionPane.showConfirmDialog(
                this,
                "Table is in use. Continue anyway?", "Confirm cancel",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // This is a standalone launcher that builds the dialog on the event thread with a
        // throwaway JFrame as parent and exits the JVM when the window is closed. The constructor
        // reads Shared.option and adds to Shared.framesList, so both must already exist when this
        // runs.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                JTablesDialog dialog = new JTablesDialog(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                // Because the dialog is modal, setVisible blocks inside this event-thread task
                // until the dialog is hidden or closed.
                dialog.setVisible(true);
            }
        });
    }
}
