/*
 * Builds a 96-entry table of note frequencies from a chosen A4 pitch and renders it as
 * assembly-style source text. generate fills notesHz with one of three tunings. Each tuning then
 * calls convertHzInSid, which scales every frequency to an integer and stores it as a four-digit
 * hex string. Finally generateSourceTable splits those strings into a low-byte listing and a
 * high-byte listing. getSource returns null until generate has run.
 */
package teltera.asm;

public class A4Table 
{	
	public enum TableKind
	{
		EQUAL, NORMAL, PYTHAGOREAN
	}
	
	/**
	 * Eight octaves of twelve notes: index i is note i % 12 of octave i / 12.
	 */
	private final static int NOTES = 96;
		
	double[] notesHz = new double[NOTES];
	double[] notesVal = new double[NOTES];
	String[] notesHex = new String[NOTES];
	String source;
	
	/**
	 * A null kind throws NullPointerException at the switch; each call overwrites every array and
	 * the stored source.
	 */
	public void generate(TableKind tableKind, double a4Freq)
	{
		switch (tableKind)
		{
		case EQUAL :generateEqual(a4Freq); break; 
		case NORMAL : generateNormal(a4Freq); break;
		case PYTHAGOREAN: generatePythagorean(a4Freq); break;
		}
		
		source = generateSourceTable();
	}

	public String getSource()
	{
		return source;
	}

	private void generateEqual(double a4Freq) 
	{
		// Index 57 is octave 4, note 9, which generateSourceTable labels a_4.
		int A4 = 57;
		// Each step up multiplies by this ratio and each step down divides by it, so twelve steps
		// from index 57 give about twice a4Freq at index 69.
		double STEP = 1.0594630943593;
		int i;

		notesHz[A4] = a4Freq;

		for (i = A4 + 1; i < NOTES; i++)
			notesHz[i] = notesHz[i-1] * STEP;
			

		for (i = A4 - 1; i >= 0; i--)
			notesHz[i] = notesHz[i+1] / STEP;
			

		convertHzInSid();		
	}
	
	private void generateNormal(double a4Freq)
	{
		double[] RATIO  = new double[]{1.0, 64.0/60.0, 9.0/8.0, 6.0/5.0, 5.0/4.0, 4.0/3.0, 45.0/32.0, 3.0/2.0, 8.0/5.0, 5.0/3.0, 9.0/5.0, 15.0/8.0};
		// Octave j starts at a4Freq/27*16 times 2^(j-4); with a4Freq 440, octave 4 starts near
		// 260.74 Hz, so index 57 becomes 260.74 × 5/3 ≈ 434.57, which is 80/81 of a4Freq rather
		// than a4Freq itself.
		double[] CFREQ = new double[]{a4Freq/27.0*16.0/16.0 ,a4Freq/27*16.0/8.0 ,a4Freq/27*16.0/4.0 ,a4Freq/27*16.0/2.0 ,a4Freq/27*16.0 ,a4Freq/27*16.0*2.0 ,a4Freq/27*16.0*4.0 ,a4Freq/27*16.0*8.0};
				
		for (int j = 0; j < 8; j++)
		{
			double cFreq = CFREQ[j];
			for (int i = 0; i < 12; i++)
				notesHz[i + 12*j] = cFreq*RATIO[i];			
		}		
		
		convertHzInSid();
	}	
	
	private void generatePythagorean(double a4Freq) 
	{
		double[] RATIO  = new double[]{1.0, 1.06787109375, 9.0/8.0, 32.0/27.0, 81.0/64.0, 4.0/3.0, 729.0/512.0, 3.0/2.0, 6561.0/4096.0, 27.0/16.0, 16.0/9.0, 243.0/128.0};
		// Here RATIO[9] is 27/16, so index 57 equals a4Freq exactly, since 16/27 × 27/16 = 1.
		double[] CFREQ = new double[]{a4Freq/27.0*16.0/16.0 ,a4Freq/27*16.0/8.0 ,a4Freq/27*16.0/4.0 ,a4Freq/27*16.0/2.0 ,a4Freq/27*16.0 ,a4Freq/27*16.0*2.0 ,a4Freq/27*16.0*4.0 ,a4Freq/27*16.0*8.0};
						
		for (int j = 0; j < 8; j++)
		{
			double cFreq = CFREQ[j];
			for (int i = 0; i < 12; i++)
				notesHz[i + 12*j] = cFreq*RATIO[i];			
		}
		
		convertHzInSid();
	}
	
	private void convertHzInSid()
	{
		double MULT = 17.0284192406379;
		
		for (int i = 0; i < NOTES; i++)
		{
			// The int cast below truncates: 440 Hz gives about 7492.5, so 7492, which is hex 1D44.
			notesVal[i] = MULT * notesHz[i];

			notesHex[i] = Integer.toHexString((int) notesVal[i]).toUpperCase();
			// The shorter checks come first so each result falls through to the next one and
			// ends at four digits.
			if (notesHex[i].length() == 1) notesHex[i] = "0" + notesHex[i];
			if (notesHex[i].length() == 2) notesHex[i] = "0" + notesHex[i];
			if (notesHex[i].length() == 3) notesHex[i] = "0" + notesHex[i];
			// A value past four hex digits is clamped to FFFF; this includes a negative value,
			// whose hex string has eight digits.
			if (notesHex[i].length() > 4) notesHex[i] = "FFFF";
		}
		
		
	}
	
	

	private String generateSourceTable()
	{
		StringBuilder buffer = new StringBuilder();

		buffer.append("\n\n; LOW CUSTOM FREQUENCIES TABLE:\n");
		int i;
		for (i = 0; i < NOTES; i++)
		{
			int octave = i / 12;

			switch (i % 12)
			{
				case 0: buffer.append("c_"); break;
				case 1: buffer.append("cd"); break;
				case 2: buffer.append("d_"); break;
				case 3: buffer.append("dd"); break;
				case 4: buffer.append("e_"); break;
				case 5: buffer.append("f_"); break;
				case 6: buffer.append("fd"); break;
				case 7: buffer.append("g_"); break;
				case 8: buffer.append("gd"); break;
				case 9: buffer.append("a_"); break;
				case 10: buffer.append("ad"); break;
				case 11: buffer.append("b_"); break;
			}

			buffer.append(octave);
			buffer.append(" = $");
			// Characters 2 and 3 of the padded string are the low byte, so 1D44 gives $44.
			buffer.append(notesHex[i].substring(2, 4));
			buffer.append("\n");
		}

		buffer.append("\n\n; HIGH CUSTOM FREQUENCIES TABLE:\n");
		for (i = 0; i < NOTES; i++)
		{
			int octave = i / 12;

			switch (i % 12)
			{
				case 0: buffer.append("C_"); break;
				case 1: buffer.append("Cd"); break;
				case 2: buffer.append("D_"); break;
				case 3: buffer.append("Dd"); break;
				case 4: buffer.append("E_"); break;
				case 5: buffer.append("F_"); break;
				case 6: buffer.append("Fd"); break;
				case 7: buffer.append("G_"); break;
				case 8: buffer.append("Gd"); break;
				case 9: buffer.append("A_"); break;
				case 10: buffer.append("Ad"); break;
				case 11: buffer.append("B_"); break;
			}

			buffer.append(octave);
			buffer.append(" = $");

			// Characters 0 and 1 are the high byte, so 1D44 gives $1D; both listings cover the
			// same 96 notes in the same order.
			buffer.append(notesHex[i].substring(0, 2));
			buffer.append("\n");
		}

		buffer.append("\n");

		return buffer.toString();
	}
	
	
}
