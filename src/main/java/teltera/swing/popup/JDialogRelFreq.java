/*
 * Shows a small undecorated modal popup for choosing a relative-frequency entry for one
 * instrument-table cell. The user can double-click the table of the active instrument's
 * relative-frequency values, or type a value into the positive or negative field. Callers
 * construct the dialog, then call setValues with the target table, instrument number and cell
 * index before showing it, because every handler reads those fields. An accepted choice is stored
 * in the cell as 0xa0 plus twice the entry index, plus one for the negative variant. Each handler
 * takes an undo snapshot of the instrument before the write, and every successful choice hides the
 * dialog so it can be shown again.
 */
package teltera.swing.popup;

import teltera.Shared;
import teltera.UndoManager;
import teltera.swing.Hex4InputVerifier;
import teltera.swing.table.DataTableModelRelFreq;
import teltera.table.InstrTable;

public class JDialogRelFreq extends javax.swing.JDialog {


    /**
     * These fields name the target table and the cell in it that a choice overwrites; actInstr
     * selects which entry of Shared.instruments supplies the relative-frequency values and the
     * undo snapshot.
     */
    InstrTable instrTable;
    int actInstr;
    int index;

    /**
     * Both flags are copied from the shared options in setValues, so an option change takes effect
     * only the next time setValues runs.
     */
    private boolean isHex = false;
    private boolean isToClearText = false;

    /**
     * Table model shown by jTableRF; setValues gives it the instrument and number base, and the
     * text handlers notify it when they fill a free slot.
     */
    public DataTableModelRelFreq dataTableModelRelFreq = new DataTableModelRelFreq(true);


    public JDialogRelFreq( java.awt.Frame parent, boolean modal ) {
        super( parent, modal );
        initComponents();
        // Registers the dialog in the shared frames list as soon as its components exist.
        Shared.framesList.add( this );
    }


    public void setValues( InstrTable instrTable, int actInstr, int index ) {
        this.instrTable = instrTable;
        this.actInstr = actInstr;
        this.index = index;

        isHex = Shared.option.isHexNumInsert();
        isToClearText = Shared.option.isToClearText();

        // The model gets the same instrument and hex flag, so the table shows the values the text
        // fields compare against, in the same number base.
        dataTableModelRelFreq.setActInstr( actInstr );
        dataTableModelRelFreq.setIsHex( isHex );
    }


    // ----------------------------------------------------------------------------------------------------------------


    private void initComponents() { // GEN-BEGIN:initComponents
        jScrollBar1 = new javax.swing.JScrollBar();
        jPanelMain = new javax.swing.JPanel();
        jScrollPaneTable = new javax.swing.JScrollPane();
        jTableRF = new javax.swing.JTable();
        jPanelDn = new javax.swing.JPanel();
        jButtonClose = new javax.swing.JButton();
        jPanelInput = new javax.swing.JPanel();
        jTextFieldInputP = new javax.swing.JTextField();
        jTextFieldInputN = new javax.swing.JTextField();

        // Only a window-close request disposes the dialog; the handlers just hide it, so the same
        // instance can be shown again after a new setValues call.
        setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
        setModal( true );
        setResizable( false );
        setUndecorated( true );
        jPanelMain.setBorder( javax.swing.BorderFactory.createLineBorder( new java.awt.Color( 0, 0, 0 ) ) );
        jPanelMain.setLayout( new java.awt.BorderLayout() );

        jTableRF.setModel( dataTableModelRelFreq );
        // With row selection off, a click selects a single cell, so the double-click handler can
        // read both a row and a column.
        jTableRF.setRowSelectionAllowed( false );
        jTableRF.addMouseListener( new java.awt.event.MouseAdapter() {
            public void mouseClicked( java.awt.event.MouseEvent evt ) {
                jTableRFMouseClicked( evt );
            }
        } );

        jScrollPaneTable.setViewportView( jTableRF );

        jPanelMain.add( jScrollPaneTable, java.awt.BorderLayout.CENTER );

        jButtonClose.setText( "Dismiss" );
        jButtonClose.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                jButtonCloseActionPerformed( evt );
            }
        } );

        jPanelDn.add( jButtonClose );

        jPanelMain.add( jPanelDn, java.awt.BorderLayout.SOUTH );

        jTextFieldInputP.setToolTipText( "Manually enter positive relative frequency to use (press return to confirm the value)" );
        jTextFieldInputP.setPreferredSize( new java.awt.Dimension( 55, 19 ) );
        jTextFieldInputP.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                jTextFieldInputPActionPerformed( evt );
            }
        } );

        jPanelInput.add( jTextFieldInputP );

        jTextFieldInputN.setToolTipText( "Manually enter negative relative frequency to use for filter (press return to confirm the value)" );
        jTextFieldInputN.setPreferredSize( new java.awt.Dimension( 55, 19 ) );
        jTextFieldInputN.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                jTextFieldInputNActionPerformed( evt );
            }
        } );

        jPanelInput.add( jTextFieldInputN );

        jPanelMain.add( jPanelInput, java.awt.BorderLayout.PAGE_START );

        getContentPane().add( jPanelMain, java.awt.BorderLayout.CENTER );

        // The origin is 0,0, so the dialog appears at the screen corner unless it is moved before
        // it is shown.
        setBounds( 0, 0, 130, 235 );
    }


    // ----------------------------------------------------------------------------------------------------------------


    private void jButtonCloseActionPerformed( java.awt.event.ActionEvent evt ) {
        // Hides the dialog without touching the cell; hiding a modal dialog returns control to the
        // code that showed it.
        setVisible( false );
    }


    // ----------------------------------------------------------------------------------------------------------------


    private void jTableRFMouseClicked( java.awt.event.MouseEvent evt ) {

        // Single clicks only select a cell; the choice is committed on the second click.
        if ( evt.getClickCount() > 1 ) { // = 2 -> Doppelklick

            int row = jTableRF.getSelectedRow();
            int column = jTableRF.getSelectedColumn();
            // The row picks the entry and the column picks the sign: for row 3, column 0 gives
            // 0xa6 and column 1 gives 0xa7, the same codes the positive and negative fields
            // produce for entry 3.
            int newValue = ( row << 1 ) + column + 0xa0;
            int oldValue = instrTable.getValue( index );

            // Choosing the code the cell already holds stores no undo step and signals no change,
            // but still hides the dialog.
            if ( oldValue != newValue ) {
                // The snapshot is taken before the cell is overwritten, so undo restores the
                // earlier code.
                Shared.undo.store( UndoManager.Type.INSTRUMENT, Shared.song, actInstr );
                instrTable.setValue( index, newValue );
                Shared.timer.notifyChange();
            }
            setVisible( false );
        }
    }


    // ----------------------------------------------------------------------------------------------------------------


    private void jTextFieldInputPActionPerformed( java.awt.event.ActionEvent evt ) {

        // Runs when return is pressed in the positive field. The text is parsed as hex when the
        // hex option is set and as decimal otherwise; input that fails to parse or lies outside 0
        // to 0xffff only beeps and leaves the dialog open.
        String aValue = jTextFieldInputP.getText();

        int value;

        if ( isHex ) {
            if ( !Hex4InputVerifier.verifyAll( aValue ) ) {
                java.awt.Toolkit.getDefaultToolkit().beep();
                return;
            }
            value = Integer.parseInt( aValue, 16 );
        }
        else {
            try {
                // Any parse failure, including empty text, beeps instead of propagating out of the
                // event handler.
                value = Integer.parseInt( aValue );
            }
            catch ( Exception e ) {
                java.awt.Toolkit.getDefaultToolkit().beep();
                return;
            }
        }

        // In decimal mode a negative number such as -5 parses but is rejected here; in hex mode
        // ffff gives 65535, the largest accepted value.
        if ( value < 0x0000 || value > 0xffff ) {
            java.awt.Toolkit.getDefaultToolkit().beep();
            return;
        }

        // The first entry equal to the typed value wins, so duplicates resolve to the lowest
        // index; a match at index 2 stores 0xa4.
        int[] values = Shared.instruments[actInstr].getObjTableRelFreq().getValues();
        int oldValue = instrTable.getValue( index );
        int newValue;

        for ( int i = 0; i < values.length; i++ ) {

            if ( values[i] == value ) {
                newValue = ( i << 1 ) + 0xa0;
                if ( oldValue != newValue ) {
                    Shared.undo.store( UndoManager.Type.INSTRUMENT, Shared.song, actInstr );
                    instrTable.setValue( index, newValue );
                    Shared.timer.notifyChange();
                }
                // The field is emptied only if the clear-text option was set at setValues time;
                // otherwise the typed text stays for the next showing.
                if ( isToClearText ) {
                    jTextFieldInputP.setText( "" );
                }
                setVisible( false );
                return;
            }
        }

        // kein entsprechender Eintrag

        int[] used = Shared.instruments[actInstr].getObjTableRelFreq().getNumUsed();

        // When no entry matches, the first slot with a zero use count takes the value; if every
        // slot from 1 upward is in use, the method ends without a beep and the dialog stays open.
        for ( int i = 1; i < used.length; i++ ) { // ab 1, Eintrag 0 an dieser Stelle nicht aufnehmen
            if ( used[i] == 0 ) {
                newValue = ( i << 1 ) + 0xa0;
                if ( oldValue != newValue ) {
                    Shared.undo.store( UndoManager.Type.INSTRUMENT, Shared.song, actInstr );
                    // The new value goes into the array from getValues after the undo copy and
                    // before the code is stored.
                    values[i] = value;
                    instrTable.setValue( index, newValue );
                    Shared.timer.notifyChange();
                    // Tells the table that row i changed, so the newly stored value is shown.
                    dataTableModelRelFreq.fireTableRowsUpdated( i, i );
                }
                if ( isToClearText ) {
                    jTextFieldInputP.setText( "" );
                }
                setVisible( false );
                return;
            }
        }

        // kein freier Erweiterungsplatz mehr vorhanden --> nicht einbauen


    }


    // ----------------------------------------------------------------------------------------------------------------


    private void jTextFieldInputNActionPerformed( java.awt.event.ActionEvent evt ) {

        // Uses the same parsing, range check and slot search as the positive field, but each
        // stored code is one higher, so a match at index 2 stores 0xa5 instead of 0xa4.
        String aValue = jTextFieldInputN.getText();

        int value;

        if ( isHex ) {
            if ( !Hex4InputVerifier.verifyAll( aValue ) ) {
                java.awt.Toolkit.getDefaultToolkit().beep();
                return;
            }
            value = Integer.parseInt( aValue, 16 );
        }
        else {
            try {
                value = Integer.parseInt( aValue );
            }
            catch ( Exception e ) {
                java.awt.Toolkit.getDefaultToolkit().beep();
                return;
            }
        }

        if ( value < 0x0000 || value > 0xffff ) {
            java.awt.Toolkit.getDefaultToolkit().beep();
            return;
        }

        int[] values = Shared.instruments[actInstr].getObjTableRelFreq().getValues();
        int oldValue = instrTable.getValue( index );
        int newValue;

        for ( int i = 0; i < values.length; i++ ) {

            if ( values[i] == value ) {
                // The added 1 makes the code odd, which marks the negative variant of entry i; the
                // double-click path produces the same code through column 1.
                newValue = ( i << 1 ) + 1 + 0xa0;
                if ( oldValue != newValue ) {
                    Shared.undo.store( UndoManager.Type.INSTRUMENT, Shared.song, actInstr );
                    instrTable.setValue( index, newValue );
                    Shared.timer.notifyChange();
                }
                if ( isToClearText ) {
                    jTextFieldInputN.setText( "" );
                }
                setVisible( false );
                return;
            }
        }

        // kein entsprechender Eintrag

        int[] used = Shared.instruments[actInstr].getObjTableRelFreq().getNumUsed();

        for ( int i = 1; i < used.length; i++ ) { // ab 1, Eintrag 0 an dieser Stelle nicht aufnehmen
            if ( used[i] == 0 ) {
                newValue = ( i << 1 ) + 1 + 0xa0;
                if ( oldValue != newValue ) {
                    Shared.undo.store( UndoManager.Type.INSTRUMENT, Shared.song, actInstr );
                    values[i] = value;
                    instrTable.setValue( index, newValue );
                    Shared.timer.notifyChange();
                    dataTableModelRelFreq.fireTableRowsUpdated( i, i );
                }
                if ( isToClearText ) {
                    jTextFieldInputN.setText( "" );
                }
                setVisible( false );
                return;
            }
        }

        // kein freier Erweiterungsplatz mehr vorhanden --> nicht einbauen


    }


    // ----------------------------------------------------------------------------------------------------------------


    /**
     * @param args the command line arguments
     */
    public static void main( String args[] ) {
        // Builds and shows the dialog on the event thread with a throwaway frame; setValues is
        // never called here, and closing the window ends the process.
        java.awt.EventQueue.invokeLater( new Runnable() {
            public void run() {
                JDialogRelFreq dialog = new JDialogRelFreq( new javax.swing.JFrame(), true );
                dialog.addWindowListener( new java.awt.event.WindowAdapter() {
                    public void windowClosing( java.awt.event.WindowEvent e ) {
                        System.exit( 0 );
                    }
                } );
                dialog.setVisible( true );
            }
        } );
    }


    // Variables declaration - do not modify
    private javax.swing.JButton jButtonClose;

    private javax.swing.JPanel jPanelInput;
    private javax.swing.JPanel jPanelDn;
    private javax.swing.JPanel jPanelMain;
    private javax.swing.JScrollBar jScrollBar1;
    private javax.swing.JScrollPane jScrollPaneTable;
    private javax.swing.JTable jTableRF;
    private javax.swing.JTextField jTextFieldInputN;
    private javax.swing.JTextField jTextFieldInputP;

    // End of variables declaration

}
