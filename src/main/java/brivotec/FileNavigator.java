package brivotec;

import java.awt.Toolkit;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * Holds the listing of one directory and steps through the entries the viewer can open. Each entry
 * has a counterpart, which is null when the entry is shown alone.
 */
public final class FileNavigator
{
	private ImageViewer viewer;
	private Brivotec app;
	private Vector files;
	private Vector counterparts;
	private int anchorIndex;
	private int currentIndex = -1;
	public boolean cachedUseSuffixes;
	public String cachedPrimarySuffix;
	public String cachedSecondarySuffix;
	public boolean cachedIncludeSideBySide;
	public FileNavigator(final ImageViewer viewer, final Brivotec app)
	{
		this.viewer = viewer; this.app = app;
	}
	/**
	 * Replaces the last occurrence of the primary suffix with the secondary suffix. With suffixes
	 * "_L" and "_R", "/p/a_L.jpg" gives "/p/a_R.jpg". Returns null when the suffix is absent, the
	 * file does not exist, or the result is the file itself.
	 */
	private static File findCounterpart(File imagePair)
	{
		String path = imagePair.getAbsolutePath();
		int slot;
		if ((slot = path.lastIndexOf(Brivotec.settings.leftSuffix)) >= 0) {
			path =
				path.substring(0, slot) + Brivotec.settings.rightSuffix +
				path.substring(slot + Brivotec.settings.leftSuffix.length());
			File counterpart;
			if ((counterpart = new File(path)).exists() && counterpart.isFile() && !counterpart.equals(imagePair)) return counterpart;
		}
		return null;
	}
	public final boolean openFile(File file, boolean checkSuffix)
	{
		file = FileDropHandler.resolveShortcut(file);
		// A file without a counterpart may be the secondary half of a pair. Switch to its primary
		// only when that primary maps back to exactly this file.
		if (checkSuffix && Brivotec.settings.useSuffixes && findCounterpart(file) == null) {
			//Check whether file has the secondary suffix and its primary counterpart points back to it
			File c;
			String path = file.getAbsolutePath();
			int slot;
			if ((slot = path.lastIndexOf(Brivotec.settings.rightSuffix)) >= 0) {
				path = path.substring(0, slot) + Brivotec.settings.leftSuffix
					+ path.substring(slot + Brivotec.settings.rightSuffix.length());
				File primary;
				if ((primary = new File(path)).exists() && primary.isFile() && findCounterpart(primary).equals(file.getAbsoluteFile())) c = primary;
				else c = null;
			} else {
				c = null;
			}
			if (c != null) file = c;
		}
		boolean opened;
		// Beeps on failure; the status is updated either way.
		if (!(opened = loadDirectory(file, true))) java.awt.Toolkit.getDefaultToolkit().beep();
		app.updateStatus();
		return opened;
	} // Returns true if successful, otherwise false
	private File acceptFile(File file)
	{
		if (!file.isFile()) return null;
		if (!Brivotec.settings.useSuffixes) return file;
		String path = file.getAbsolutePath();
		// With includeSideBySide set, a file without the primary suffix is listed alone unless it has the
		// secondary suffix. Every other file needs a counterpart to be listed.
		if (Brivotec.settings.includeSideBySide && path.lastIndexOf(Brivotec.settings.leftSuffix) < 0) {
			if (path.lastIndexOf(Brivotec.settings.rightSuffix) >= 0) return null;
			return file;
		} else return findCounterpart(file);
	} // Returns the counterpart, the file itself if it needs none, or null if the file is not listed
	public final boolean isCurrentSelectionValid()
	{
		if (currentIndex < 0) return false;
		File f1 = (File) files.get(currentIndex), f2;
		if ((f2 = acceptFile(f1)) == null) return false;
		// Valid only while the stored pairing still holds: the counterpart is null exactly when
		// acceptFile returns the file itself.
		return counterparts.get(currentIndex) == null == f2.equals(f1);
	}
	public final boolean needsRescan()
	{
		// When the settings equal the ones the listing was built with, nothing is reloaded.
		// Otherwise the current file's directory is listed again without opening anything.
		if (Brivotec.settings.useSuffixes == cachedUseSuffixes &&
				Brivotec.settings.leftSuffix.equals(cachedPrimarySuffix) &&
				Brivotec.settings.rightSuffix.equals(cachedSecondarySuffix) &&
				Brivotec.settings.includeSideBySide == cachedIncludeSideBySide
			)
			return true;
		if (!loadDirectory((File) files.get(currentIndex), false)) return false;
		return true;
	} // Returns true if successful, in case anything was modified
	private boolean loadDirectory(final File file, final boolean open)
	{
		Vector found = new Vector();
		Vector foundCounterparts = new Vector();
		if (!file.exists()) return false;
		int index = -1;
		boolean directory = file.isDirectory();
		File absolute = file.getAbsoluteFile();
		File parent;
		// A root path has no parent, so a file there cannot be listed.
		if ((parent = directory ? absolute : absolute.getParentFile()) == null) return false;
		// The directory is stored in prefix before the listing is checked, so it changes even when
		// loading fails.
		Brivotec.settings.directory = parent.getPath();
		File[] entries = parent.listFiles();
		if (entries == null) return false;
		for (int i1 = 0, i2 = entries.length; i1 < i2; i1++) {
			File entry, counterpart;
			if ((counterpart = acceptFile(entry = entries[i1])) != null) {
				// index counts accepted entries only, not all entries of the directory.
				if (!directory && entry.equals(absolute)) index = found.size();
				found.add(entry);
				foundCounterparts.add(counterpart.equals(entry) ? null : counterpart);
			}
		}
		if (found.isEmpty()) return false;
		// A named file that the filter hides makes the load fail rather than opening a neighbour.
		if (!directory && index < 0) return false;
		if (open) {
			boolean sawOpenable = false;
			if (index >= 0) sawOpenable = isOpenable(found, foundCounterparts, index);
			// in a directory, the first file that opens becomes the current one
			if (directory) for (index = 0; index < found.size(); index++) if (isOpenable(found, foundCounterparts, index)) {
						sawOpenable = true;
						break;
					}
			if (!sawOpenable) return false;
		} else if (directory) return false;
		// The state is replaced only after every check has passed, so any failure keeps the
		// previous listing. anchorIndex marks the starting file.
		files = found; counterparts = foundCounterparts; anchorIndex = index;
		currentIndex = index;
		cachedUseSuffixes = Brivotec.settings.useSuffixes;
		cachedPrimarySuffix = Brivotec.settings.leftSuffix;
		cachedSecondarySuffix = Brivotec.settings.rightSuffix;
		cachedIncludeSideBySide = Brivotec.settings.includeSideBySide;
		return true;
	} // Fills files and counterparts and remembers the settings they were built with
	public final void chooseAndOpen()
	{
		JFileChooser chooser = new JFileChooser();
		try {
			// A bad stored directory only prints a trace, and the chooser keeps its default
			// directory.
			if (Brivotec.settings.directory.length() != 0) chooser.setCurrentDirectory(new File(Brivotec.settings.directory));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		chooser.setDialogTitle(Brivotec.translate("Open a directory or a file"));
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		if (Brivotec.settings.useSuffixes && !Brivotec.settings.includeSideBySide) chooser.setFileFilter(new ImageFileFilter(this));
		while (chooser.showOpenDialog(app) == JFileChooser.APPROVE_OPTION) if (openFile(chooser.getSelectedFile(), false)) return;
	}
	// Returns true if the viewer opened the file
	private boolean isOpenable(Vector list, Vector counterpartList, int index)
	{
		if (counterpartList.get(index) != null) return viewer.loadImagePair((File) list.get(index), (File) counterpartList.get(index));
		else return viewer.loadImage((File) list.get(index));
	}
	public final boolean step(boolean forward)
	{
		int step = forward ? +1 : -1;
		int i = currentIndex;
		for (;;) {
			// Wraps around at both ends. With 5 files and currentIndex 4, forward tries 0, 1, 2
			// and 3, then stops back at 4.
			if ((i += step) == (forward ? files.size() : -1)) i = forward ? 0 : files.size() - 1;
			if (i == currentIndex) { //All files refuse to be opened
				java.awt.Toolkit.getDefaultToolkit().beep();
				return false;
			}
			if (isOpenable(files, counterparts, i)) break;
		} //One file can be opened
		// The beep marks a full round back to the file first opened.
		if (i == anchorIndex) java.awt.Toolkit.getDefaultToolkit().beep();
		currentIndex = i;
		return true;
	} // Returns true if successful
	static File counterpartOf(FileNavigator navigator, File imagePair)
	{
		return findCounterpart(imagePair);
	}
} // FileNavigator
