/*
 * Buffers chosen rows of a pattern's four parallel columns (notes, instruments, commands,
 * parameters) and writes them back into a pattern from a start row. copy fills the buffer, and
 * every paste method needs copy to have run first, because the buffer arrays stay null until then.
 * paste restores all four columns; the other paste methods write one column group each.
 */
package teltera;

public class Clipboard {
    
    /*
     * protected fields
     */
    
    protected int[] patNotes;
    protected int[] patInstr;
    protected int[] patCommand;
    protected int[] patParams;
    
    /**
     * Rows are kept in selIndex order, so buffer row i holds pattern row selIndex[i]. For example,
     * selIndex {4, 2} stores row 4 then row 2, and a repeated index is copied twice.
     */
    public void copy(Pattern pattern, int[] selIndex) {
        patNotes = new int[selIndex.length];
        patInstr = new int[selIndex.length];
        patCommand = new int[selIndex.length];
        patParams = new int[selIndex.length];
        
        int[] orgNotes = pattern.getPatNotes();
        int[] orgInstr = pattern.getPatInstr();
        int[] orgCommand = pattern.getPatCommand();
        int[] orgParams = pattern.getPatParams();
        
        for (int i = 0; i < selIndex.length; i++) {
            int index = selIndex[i];
            patNotes[i] = orgNotes[index];
            patInstr[i] = orgInstr[index];
            patCommand[i] = orgCommand[index];
            patParams[i] = orgParams[index];
        }
    }
    
    public void paste(Pattern pattern, int index) {
        int[] orgNotes = pattern.getPatNotes();
        int[] orgInstr = pattern.getPatInstr();
        int[] orgCommand = pattern.getPatCommand();
        int[] orgParams = pattern.getPatParams();
        
        for (int i = 0; i < patNotes.length; i++) {
            
            int pos = i + index;
            // Rows past the target's end are dropped: pasting 3 rows at index 62 of a 64-row
            // pattern writes only rows 62 and 63.
            if (pos >= orgNotes.length) break;
            
            orgNotes[pos] = patNotes[i];
            orgInstr[pos] = patInstr[i];
            orgCommand[pos] = patCommand[i];
            orgParams[pos] = patParams[i];
        }
    }
    
    public void pasteNotes(Pattern pattern, int index) {
        int[] orgNotes = pattern.getPatNotes();
        
        for (int i = 0; i < patNotes.length; i++) {
            
            int pos = i + index;
            if (pos >= orgNotes.length) break;
            
            orgNotes[pos] = patNotes[i];
        }
    }
    
    public void pasteInstr(Pattern pattern, int index) {
        int[] orgNotes = pattern.getPatNotes();
        int[] orgInstr = pattern.getPatInstr();
        
        for (int i = 0; i < patNotes.length; i++) {
            
            int pos = i + index;
            // The notes array's length bounds this loop even though only instruments are written.
            if (pos >= orgNotes.length) break;
            
            orgInstr[pos] = patInstr[i];
        }
    }
    
    public void pasteCommand(Pattern pattern, int index) {
        int[] orgNotes = pattern.getPatNotes();
        int[] orgCommand = pattern.getPatCommand();
        int[] orgParams = pattern.getPatParams();
        
        for (int i = 0; i < patNotes.length; i++) {
            
            int pos = i + index;
            if (pos >= orgNotes.length) break;
            
            // Commands and their parameters are pasted together as a pair, keeping each command
            // with its value.
            orgCommand[pos] = patCommand[i];
            orgParams[pos] = patParams[i];
        }
    }
}
