/*
 * Holds the program's user options and stores them in a binary file through DataOutputStream and
 * DataInputStream. save always writes the newest layout. load reads the file's version number
 * first and reads each group of values only if that version contains it, so values missing from
 * older files keep their defaults. Several integers are clamped into fixed ranges on load.
 */
package brivotec;

import java.awt.RenderingHints;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class Settings
{
	/**
	 * Indexed by getInterpolationHint: 0 is bicubic, 1 bilinear and 2 nearest neighbour; any other
	 * index throws ArrayIndexOutOfBoundsException.
	 */
	private static Object[] interpolationHints = {
				RenderingHints.VALUE_INTERPOLATION_BICUBIC,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR,
				RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR};
				
	/**
	 * Written as the file header. load reads the file's version into a local variable, so this
	 * field always stays 14.
	 */
	private int version = 14;
	
	String  directory     = "";
	boolean useSuffixes   = true;
	boolean crossed       = false;
	boolean crossView     = false;
	String  crossSuffix   = "_X";
	String  leftSuffix    = "_l.";
	String  rightSuffix   = "_r.";
	boolean includeSideBySide = true;
	double  shift         = 100.0;
	private double shiftY = 100.0;
	int     outputMode    = 1;

	boolean smoothing     = true;
	int     qualityPercent= 99;
	double  qualityFactor = 1.0;

	boolean useScreenDevice = false;
	String  screenDeviceId  = "";
	boolean fullScreen      = false;
	int     spaceWidth      = 0;
	boolean rightMouseTurnsOver = false;
	
	int maxMemory = 200;
	
	String fontName = "SansSerif";
	int    fontSize = 10;

	public static Object getInterpolationHint (int i)
	{
		return interpolationHints[i];
	}


	public final boolean load (File file)
	{
		DataInputStream in;
		FileInputStream fin = null;
		
		try
		{
			if (file == null || ! file.canRead()) return false;
			fin = new FileInputStream (file);
			in  = new DataInputStream (fin);
			
			int version = in.readInt();

			directory = in.readUTF();
			if (version >= 6)
			{
				useSuffixes = in.readBoolean();
				crossed   = in.readBoolean();
			}
			if (version >= 10)
			{
				crossView = in.readBoolean();
				crossSuffix = in.readUTF();
			}
			leftSuffix  = in.readUTF();
			rightSuffix = in.readUTF();
			if (version >= 11)
				includeSideBySide = in.readBoolean();
			/*
			 * from version 9 on two values are stored, before that a single int:
			 */
			if (version >= 9)
			{
				// Before version 9, a single int such as 120 is read instead and widened to 120.0,
				// while shiftY keeps its current value.
				shift  = in.readDouble();
				shiftY = in.readDouble();
			}
			else
				shift = in.readInt();
				
			if (version >= 2)
				outputMode   = in.readInt();

			if (version >= 7)
			{
				smoothing      = in.readBoolean();
				qualityPercent = clamp (in.readInt(), 1, 99);
				// Derived after clamping: a stored 150 becomes 99, giving a factor of 0.99, and a
				// stored 0 becomes 1, giving 0.01.
				qualityFactor  = qualityPercent/100.0;
			}
			
			if (version >= 13)
			{
				// Files of version 13 and later hold a boolean and an int here that load discards.
				// save writes false and 200 into this slot to keep the layout aligned.
				in.readBoolean();
				in.readInt();
			}
			
			if (version >= 8)
			{
				useScreenDevice = in.readBoolean();
				screenDeviceId  = in.readUTF();
			}
			if (version >= 3)
			{
				fullScreen     = in.readBoolean();
			}
			
			if (version >= 12)
				spaceWidth = clamp (in.readInt(), 0, 20);
			
			if (version >= 14)
				rightMouseTurnsOver = in.readBoolean();
			
			// Only version 4 files carry an extra boolean before maxMemory.
			if (version == 4)
				in.readBoolean();
			if (version >= 4)
				maxMemory = clamp (in.readInt(), 75, 10000);
				
			fontName = in.readUTF();
			// Font name and size are read for every version. If the file ends early, the exception
			// path returns false, and fields already read keep their new values.
			fontSize = clamp (in.readInt(), 3, 30);
		}
		catch (Throwable th)
		{
			try {fin.close();}
			catch (Throwable th2){};
			return false;
		}
		try {fin.close();}
		catch (Throwable th){};
		return true;
	}
	
	
	public final boolean save (File file)
	{
		DataOutputStream out;
		FileOutputStream fout = null;

		try
		{
			if (file == null)        return false;
			if (file.exists())       
			{
				if (! file.isFile()) return false;
				if (! file.canWrite()) return false;
				// An existing regular, writable file is deleted and recreated. A directory or a
				// read-only file makes save return false before anything is written.
				if (! file.delete())
					return false;
			}
			if (! file.createNewFile()) return false;
			fout = new FileOutputStream (file);
			out  = new DataOutputStream (fout);
			
			// The write order must match load's read order for version 14, because the format
			// stores no field names.
			out.writeInt    (version);
			out.writeUTF    (directory);
			out.writeBoolean(useSuffixes);
			out.writeBoolean(crossed);
			out.writeBoolean(crossView);
			out.writeUTF(crossSuffix);
			out.writeUTF(leftSuffix);
			out.writeUTF(rightSuffix);
			out.writeBoolean(includeSideBySide);
			out.writeDouble (shift);
			out.writeDouble (shiftY);
			out.writeInt    (outputMode);
			out.writeBoolean(smoothing);
			out.writeInt    (qualityPercent);
			out.writeBoolean(false);
			out.writeInt    (200);
			out.writeBoolean(useScreenDevice);
			out.writeUTF    (screenDeviceId);
			out.writeBoolean(fullScreen);
			out.writeInt    (spaceWidth);
			out.writeBoolean(rightMouseTurnsOver);
			out.writeInt    (maxMemory);
			out.writeUTF    (fontName);
			out.writeInt    (fontSize);
		}
		catch (Throwable th)
		{
			try {fout.close();}
			catch (Throwable th2){};
			return false;
		}
		try {fout.close();}
		catch (Throwable th){};
		return true;
	}
	

	/**
	 * Example: clamp(5000, 75, 10000) returns 5000, and clamp(50, 75, 10000) returns 75.
	 */
	private static int clamp (int i, int min, int max)
	{
		if (i < min) return min;
		if (i > max) return max;
		return i;
	}

}
