/*
 * Stand-in for the outside class components.ImageFileView, which no registry serves: written for
 * this project from its caller in galvevio.Settings. Names an image file's type by its extension.
 */
package components;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileView;

public class ImageFileView extends FileView {
	/** "PNG image" and so on; null for other files, so the chooser uses its own. */
	@Override
	public String getTypeDescription(File f) {
		return ImageFilter.isImage(f) ? ImageFilter.extension(f).toUpperCase(Locale.ROOT) + " image" : null;
	}
}
