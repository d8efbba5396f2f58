package brivotec;

import java.io.File;

/**
 * Opens the given file through the resolver's host when run, passing true.
 */
final class FileLoadTask implements Runnable {
	private File file;
	private FileResolver owner;

	public FileLoadTask(FileResolver owner, File file) {
		this.owner = owner;
		this.file = file;
	}

	public final void run() {
		owner.host.openFile(file, true);
	}
}
