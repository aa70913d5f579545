/*
 * Stand-in for the outside class components.ImageFilter, which no registry serves: written for
 * this project from its caller in galvevio.Settings. Lets a file chooser offer folders and the
 * image files that ImageIcon reads.
 */
package components;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

public class ImageFilter extends FileFilter {
	static String extension(File f) {
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
	}

	static boolean isImage(File f) {
		return extension(f).matches("png|jpe?g|gif");
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || isImage(f);
	}

	@Override
	public String getDescription() {
		return "Images (png, jpg, jpeg, gif)";
	}
}
