/*
 * Lets a file chooser show directories plus only those files the navigator can pair with a
 * counterpart file.
 */
package brivotec;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class ImageFileFilter extends FileFilter {
	private FileNavigator loader;

	ImageFileFilter(FileNavigator loader) {
		this.loader = loader;
	}

	@Override
	public final String getDescription() {
		// The placeholders are replaced after translation, so every translation must keep §§§ and
		// $$$ intact.
		return Brivotec.translate("Name has \"§§§\" and \"$$$\" variant").replace("§§§", Brivotec.settings.leftSuffix) //$NON-NLS-1$
				.replace("$$$", Brivotec.settings.rightSuffix); //$NON-NLS-1$
	}

	@Override
	public final boolean accept(File image) {
		if (image.isDirectory()) {
			return true;
		}
		if (FileNavigator.counterpartOf(loader, image) != null) {
			return true;
		}
		return false;
	}
}
