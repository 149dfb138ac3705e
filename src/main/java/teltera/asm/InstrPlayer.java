/*
 * Plays a built tune through a sidplay Player. start(instr, tune) loads the file named after the
 * instrument number from the temporary path, selects the song and plays it. stop and pause only
 * forward to the player.
 */
package teltera.asm;

import java.io.File;

import javax.swing.JLabel;

import teltera.Shared;

import libsidplay.sidtune.SidTune;

import sidplay.ini.IniConfig;

public class InstrPlayer
{
	public sidplay.Player player;					
	int tune;
	String name;
	
	JLabel jLabelTime = null;
		
	SidTune sidTune;
		
	public InstrPlayer()
	{	
		player = new sidplay.Player(new IniConfig());
		player.getConfig().getAudioSection().setBufferSize(65536);
	}
		
	public void setLabelTime(JLabel label){jLabelTime = label;}
	
	public void start(int instr,int tune)
	{
		name = instr +".sid";
		this.tune = tune;
		start();
	}
		
	private void start()
	{		
		try
		{
			// Stops any tune already running before the new one is loaded.
			player.stopC64();
			sidTune = SidTune.load(new File(Shared.option.getTmpPath() + File.separator + name));
			// tune is zero-based here, while the selected song number is tune + 1; load or play
			// errors are only printed.
			sidTune.getInfo().setSelectedSong(tune+1);				
			player.play(sidTune);
		}
		catch (Exception ex)
		{
			System.err.println(ex);
		}
	}
		
	public void stop()
	{
		player.stopC64();
	}
	
	public void pause()
	{
		player.pauseContinue();
	}
			
}
