package brivotec;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.FileInputStream;
import java.nio.CharBuffer;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/** Drag-and-drop handler, which passes a dropped file,
    or a dropped path or file URL, on for loading. */

public final class FileDropHandler extends TransferHandler
	{
	/** Constructor, which saves the parent
	    FileNavigator. */
	public FileDropHandler(FileNavigator src)
		{ super(); host = src; }


	/** Accepts a dropped file list, or text naming a file. */
	public final boolean importData(
			JComponent dropTarget, Transferable data)
		{
		// check for file drop
		File droppedFile = null;
		// A file-list drop uses only its first file; any other drop throws
		// UnsupportedFlavorException and goes on to text parsing.
		try
		{
		droppedFile = (File)
				((List)
						data.getTransferData(
								DataFlavor.javaFileListFlavor)).get(0);
		}
		// otherwise, look for a path or URL given as text
		catch (UnsupportedFlavorException failure)
			{
			try
			{
			// The loop does not stop early, so each CharBuffer flavor that is read replaces
			// droppedFile and the last one wins.
			for (DataFlavor flavor : data.getTransferDataFlavors())
				if (flavor.isRepresentationClassCharBuffer())
					{
					// Text over 2000 characters refuses the whole drop, even if another flavor
					// would have worked.
					CharBuffer buffer =
							(CharBuffer) data.getTransferData(flavor);
					// avoid overly long text
					if (buffer.length() > 2000)
						return false;

					// get the possible path or URL
					StringBuffer text = new StringBuffer();
					try
					{
					// Only the first line counts: a newline, carriage return or tab throws, and
					// running off the end of the buffer also throws, and either ends the read.
					while (true)
						switch (buffer.get())
						{
						case '\n':
						case '\r':
						case '\t':
							throw new Exception("");

						default:
							// get() has already moved the position on, so the character just read
							// sits at position - 1.
							text.append(buffer.get(buffer.position() - 1));
							break;
						}
					}
					catch (Throwable failure2)
						{ /* OK; end of line or of text */ }
					String fileName = text.toString().trim();
					// strip out URL header, if any
					if (fileName.startsWith("file://"))
						fileName = fileName.substring(7);
					// use it as the dropped file
					droppedFile = new File(fileName);
					}
			}
			catch (Throwable failure2)
				{ return false; }
		}
		catch (Throwable failure)
			{ return false; }

		// check whether File actually exists
		if (droppedFile != null && droppedFile.exists())
			{
			// load the file later on the event thread
			SwingUtilities.invokeLater(new FileLoadTask(this, droppedFile));
			// Returns true once the load is queued; the load itself runs later on the event
			// thread.
			return true;
			}

		// Refuses a drop that names nothing, or a file that does not exist.
		return false;
		}


	/** Whether the viewer can handle a given drop. */
	public final boolean canImport(
		JComponent dropTarget, DataFlavor[] dataFlavors)
		{
		// Whether the text names a real file is checked only in importData.
		for (DataFlavor aFlavor : dataFlavors)
			if (aFlavor.equals(DataFlavor.javaFileListFlavor)
					|| aFlavor.isRepresentationClassCharBuffer())
				return true;
		return false;
		}


	/** Given a Windows .lnk shortcut file, scans its bytes
	    for a readable target path and returns that file.
	    Any other file, or a shortcut without such a path,
	    is returned unchanged. */

	public static File resolveShortcut(File link)
		{
		// Any exception, including an I/O error or a short file, returns link unchanged.
		try
		{
		// does link file exist?
		if (! link.isFile())
			return link;

		// does link file have a .lnk extension?
		String linkName = link.getName();
		// A name shorter than 4 characters throws here and is therefore returned unchanged through
		// the catch.
		if (! linkName.substring(linkName.length() - 4)
				.toLowerCase().equals(".lnk"))
			return link;

		// does link file have a file header?
		FileInputStream linkStream = new FileInputStream(link);
		// Header check: 'L' followed by three zero bytes.
		if (linkStream.read() != 'L'
				|| linkStream.read() != 0
				|| linkStream.read() != 0
				|| linkStream.read() != 0)
			{
			linkStream.close();
			return link;
			}

		// read in link file bytes
		byte[] linkBytes = new byte[((int) link.length()) - 4];
		// linkBytes holds everything after the 4 header bytes, so linkBytes[k] is file byte k + 4.
		int b = 0;
		// read may return fewer bytes than asked for, so it is repeated until the array is full.
		while (b != linkBytes.length)
			b += linkStream.read(linkBytes,
					b, linkBytes.length - b);
		linkStream.close();

		// find matching strings
		int i = 15; int j = 0;
		// Scanning starts at index 16 (i is 15 and is pre-incremented); each ':' is tested as the
		// colon of a path such as "C:\".
		while (++i < linkBytes.length)
			if (linkBytes[i] == ':')
				{
				// plain byte path string?
				if (linkBytes[i + 1] == '\\')
					{
					// j marks the letter before the colon; the path runs to the next zero byte or
					// to the end.
					j = i - 1;
					while (++i < linkBytes.length
							&& linkBytes[i] != 0);
					// found matching file?
					File file = fileIfAccessible(
							new String(linkBytes, j, i - j));
					// On failure, i goes back to the colon and the loop's ++i resumes just after
					// it, so later paths are still tried.
					if (file != null)
						return file;
					// failed; resume search after this colon
					i = j + 1;
					}
				// possible wide Unicode path string?
				else if (linkBytes[i + 2] == '\\'
						&& linkBytes[i + 3] == 0
						&& linkBytes[i + 1] == 0
						&& linkBytes[i - 1] == 0)
					{
					// read subsequent wide characters up to a zero one
					StringBuffer buffer = new StringBuffer("");
					// i -= 3 lands one byte before the drive letter, because each step below
					// pre-increments twice, reading the low byte and then the high byte.
					j = (i -= 3);
					// The bound keeps both pre-increments inside the array. A zero wide character
					// ends the string, and the search then resumes just after the colon.
					while (i < linkBytes.length - 2)
						{
						int low = toUnsigned(linkBytes[++i]);
						// Little-endian pairs: bytes 0x43, 0x00 give 0x43 + 0x100 * 0 = 'C'.
						int wide = low + (0x100 * toUnsigned(linkBytes[++i]));
						if (wide != 0)
							buffer.append((char) wide);
						else
							{
							// found matching file?
							File file = fileIfAccessible(
									buffer.toString());
							if (file != null)
								return file;
							break;
							}
						}
					// resume search after this colon
					i = j + 3;
					}
				}
			}

		catch (Throwable failure)
			{ /* fall through */ }
		// Also reached when no candidate names an accessible file.
		return link;
		}


	/** Converts signed byte to unsigned byte. */
	private static int toUnsigned(byte value)
		{ return ((value < 0) ? 0x100 + value : value); }


	/** Discovers whether a path string matches
	    an accessible file. */
	private static File fileIfAccessible(String path)
	    {
    	File file = new File(path);
		// A directory counts only when its path is longer than 3 characters, so a bare root such
		// as "C:\" is rejected.
		if (file.isDirectory())
			return ((path.length() > 3) ? file : null);
		else if (file.exists() && file.canRead())
			return file;
		else
			return null;
		}


	/** The parent FileNavigator. */
	FileNavigator host;
	}
