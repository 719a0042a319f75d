package JavaSwing;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets the file chooser list folders and the image files that ImagePreviewPanel previews.
 */
public final class ImageFileFilter extends FileFilter {

	private static final String[] EXTENSIONS = { ".jpg", ".jpeg", ".gif",
			".png", ".pgm", ".bmp", ".tif", ".tiff" };

	public final boolean accept(final File file) {
		if (file.isDirectory()) {
			return true;
		}
		final String name = file.getName().toLowerCase();
		for (final String extension : EXTENSIONS) {
			if (name.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	public final String getDescription() {
		return "Images";
	}
}
