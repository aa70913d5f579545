/*
 * Stand-in for the outside class components.ImagePreview, which no registry serves: written for
 * this project from its caller in galvevio.Settings. A file chooser accessory that shows a
 * thumbnail of the selected image.
 */
package components;

import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

@SuppressWarnings("serial")
public class ImagePreview extends JComponent {
	private ImageIcon image;

	public ImagePreview(JFileChooser fc) {
		setPreferredSize(new Dimension(100, 100));
		fc.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, this::selectedFileChanged);
	}

	private void selectedFileChanged(PropertyChangeEvent evt) {
		File file = (File) evt.getNewValue();
		this.image = file != null && file.isFile() ? new ImageIcon(file.getPath()) : null;
		repaint();
	}

	/** Draws the image scaled down to fit, keeping its proportions. */
	@Override
	protected void paintComponent(Graphics g) {
		if (this.image == null || this.image.getIconWidth() <= 0 || this.image.getIconHeight() <= 0)
			return;
		double scale = Math.min(1, Math.min((double) getWidth() / this.image.getIconWidth(),
				(double) getHeight() / this.image.getIconHeight()));
		g.drawImage(this.image.getImage(), 0, 0, (int) (this.image.getIconWidth() * scale),
				(int) (this.image.getIconHeight() * scale), this);
	}
}
