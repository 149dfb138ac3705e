package teltera.asm;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import teltera.Option;
import teltera.Song;

public class InstrTimer implements Runnable
{
		
	
	private boolean[] isModify = new boolean[255];		//L'istanza è stata modificata, il timer deve attendere una pausa per effettuare la generazione
	private boolean[] isCompiled = new boolean[255];
	private int timeLimit;
	
		
	private volatile boolean exitTimer;
	private Packer packer;
	private Song song;		
	private Option option;
		
	private Thread timerThread;	
	
	private JLabel[] jLabel = new JLabel[255];
	private Icon[] jIcon = new Icon[255];
	private String[] jString = new String[255];
	
	private int instrument = 0;
	
	private final class SongPool
	{
		/**
		 * One Song per instrument, built on first request and reused afterwards, even if the song
		 * field changes.
		 */
		Song[] songs = new Song[255];
		
		public final Song getSong(Song song,int instrument)
		{
			if(songs[instrument] == null)
			{
				songs[instrument] = new Song(song,instrument);
			}
			return songs[instrument];					
		}
		
		public final void clear()
		{
			songs = new Song[255];
		}
	}
	
	private final SongPool songPool = new SongPool(); 
	
	public InstrTimer(Packer packer,Song song,Option option)
	{
		this.packer=packer;
		this.song=song;				
		this.option = option;
	
		// Names the thread that calls the constructor, not the timer thread started below.
		Thread.currentThread().setName("InstrTimer Compiler");
		
		for(int i=0;i<255;i++)
		{
			isModify[i]=false;	
			isCompiled[i] = false;
			jLabel[i] = null;
		}
		
		timerThread = new Thread(this);
		timerThread.setName("InstrTimer");
		timerThread.setPriority(Thread.MIN_PRIORITY);
		timerThread.start();		
	}
			
	public void setLabel(JLabel label)
	{
		jLabel[instrument]=label;
		// No state saved by setInstrument yet, so the label starts red.
		if(jIcon[instrument] != null)
		{
			label.setIcon(jIcon[instrument]);
			label.setToolTipText(jString[instrument]);
		}
		else
		{
			setRed();				
		}
	}
				
	@Override
	public void run()
	{				
		// Instrument is read once at start, so this thread only watches that slot; switching
		// instruments ends it and starts a new thread.
		int actInstrument = instrument;
		
		int time;
		
		try
		{			
			while (!exitTimer)
			{																	
				while (!isModify[actInstrument])						//Attendi in attivo fino ad una modifica
				{	
					if(exitTimer)	return;					
					Thread.sleep(100);									
					// While instrument building is disabled, polling pauses here.
					while(option.isDisableInstr())
					{
						if(exitTimer)	return;
						Thread.sleep(100);														
					}
				}
					
				isModify[actInstrument] = false;		//E' stata effettuata una modifica
				// Every further change resets time, so with getDelayTune() 5 the build runs after
				// 400 ms with no change.
				time = 100;
				timeLimit = option.getDelayTune() * 100;
					
				while(time < timeLimit)
				{
					if(exitTimer)	return;
					time += 100;	
					Thread.sleep(100);
					
					if(isModify[actInstrument])
					{						
						time = 100;
						isModify[actInstrument] = false;
					}						
				}
														
				// A forceCompile during the wait may already have built it; then only the icon
				// turns green.
				if(!isCompiled[actInstrument])
				{
					// Marked before the build, so that a change during it clears the mark, keeps the
					// icon red and is built on the next pass.
					isCompiled[actInstrument] = true;
					setYellow();
					packer.generate(0, songPool.getSong(song,actInstrument), (actInstrument+1) + ".s", option.getTmpPath(),(actInstrument+1)+"",option.getTmpPath(),2049, false, option.isUndopc(), option.isMoreZeroPages(), option.getA4Freq());							
					if(isCompiled[actInstrument]) setGreen();													
				}
				else
				{
					setGreen();
				}
			}						
		}
		catch (Exception e)
		{
			System.err.println(e);
		}				
	}					
	
	
	
	public void setInstrument(int instrument)
	{	
		if(this.instrument == instrument)
			return;
		
		// Requires setLabel for the current instrument; saves its icon and tooltip so setLabel can
		// restore them on return.
		this.jIcon[this.instrument] = this.jLabel[this.instrument].getIcon();
		this.jString[this.instrument] = this.jLabel[this.instrument].getToolTipText();
											
		song = new Song(song,instrument);
		
		// Tells the running timer thread to return, and waits for it, so that the new thread
		// watches the new instrument; the flag is cleared here, so no thread can undo a request.
		exitTimer=true;				
		try { timerThread.join(); } catch (InterruptedException e) { System.err.println(e); }
		exitTimer = false;
		this.instrument = instrument;
		timerThread = new Thread(this);
		timerThread.setPriority(Thread.MIN_PRIORITY);
		timerThread.start();
	}
			
	
	public boolean isCompiled()
	{
		return isCompiled[instrument];
	}
	
	/**
	 * Compiles on the caller's thread, not the timer's.
	 */
	public void forceCompile()
	{
		setYellow();
		packer.generate(0, songPool.getSong(song,instrument), (instrument+1) + ".s", option.getTmpPath(),(instrument+1)+"",option.getTmpPath(),2049, false, option.isUndopc(), option.isMoreZeroPages(), option.getA4Freq());							
		setGreen();
		isCompiled[instrument] = true;
	}
	
	/**
	 * Marks the instrument dirty for the timer thread and shows it as not ready.
	 */
	public void notifyChange()
	{
		isModify[instrument] = true;
		isCompiled[instrument] = false;
		setRed();
	}
	
	private void setRed()
	{
		if(jLabel[instrument] != null)
		{
			jLabel[instrument].setIcon(new ImageIcon(getClass().getResource("/teltera/swing/icons/red.png")));
			jLabel[instrument].setToolTipText("Not ready to play");
			jLabel[instrument].repaint();
		}
	}
	
	
	private void setYellow()
	{
		if(jLabel[instrument] != null)
		{
			jLabel[instrument].setIcon(new ImageIcon(getClass().getResource("/teltera/swing/icons/yellow.png")));
			jLabel[instrument].setToolTipText("Being compiled");
			jLabel[instrument].repaint();
			}
	}
	
	
	private void setGreen()
	{
		if(jLabel[instrument] != null)
		{
			jLabel[instrument].setIcon(new ImageIcon(getClass().getResource("/teltera/swing/icons/green.png")));
			jLabel[instrument].setToolTipText("Ready to play");
			jLabel[instrument].repaint();
		}
	}
		
	
}
