package brivotec;

import java.io.File;

/**
 * Opens the given file through the drop handler's host when run, passing true.
 */
final class FileLoadTask implements Runnable {
	private File file;
	private FileDropHandler owner;

	public FileLoadTask(FileDropHandler owner, File file) {
		this.owner = owner;
		this.file = file;
	}

	public final void run() {
		owner.host.openFile(file, true);
	}
}
