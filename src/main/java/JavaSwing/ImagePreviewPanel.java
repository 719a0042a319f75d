/*
 * Shows a scaled preview of the image file selected in a JFileChooser, serving as its accessory.
 * The chooser reports each selection change to propertyChange, which loads files with known image
 * extensions through JAI, scales them to fit a 150-pixel box and repaints. paintComponent then
 * draws the stored image centered in the panel.
 */
package JavaSwing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

public final class ImagePreviewPanel extends JPanel implements
		PropertyChangeListener {
	private int imageWidth;
	private int imageHeight;
	private ImageIcon icon;
	private Image image;
	private Color background;

	public ImagePreviewPanel() {
		// The fixed 155-pixel width leaves room beside the 150-pixel preview.
		this.setPreferredSize(new Dimension(155, -1));
		// Captured once so paintComponent can clear the area before drawing.
		background = this.getBackground();
	}

	public final void propertyChange(final PropertyChangeEvent event) {
		final String prop = event.getPropertyName();

		if (prop.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
			final File selected = (File) event.getNewValue();
			if (selected == null) {
				return;
			}

			final String name = selected.getAbsolutePath();
			// Other extensions leave the previous preview in place.
			if (name != null && name.toLowerCase().endsWith(".jpg")
					|| name.toLowerCase().endsWith(".jpeg")
					|| name.toLowerCase().endsWith(".gif")
					|| name.toLowerCase().endsWith(".png")
					|| name.toLowerCase().endsWith(".pgm")
					|| name.toLowerCase().endsWith(".bmp")
					|| name.toLowerCase().endsWith(".tif")
					|| name.toLowerCase().endsWith(".tiff")) {

				// Load original image
				final RenderedOp src = JAI.create("FILELOAD", name);
				final BufferedImage bufImage = src.getAsBufferedImage();

				icon = new ImageIcon(bufImage);
				image = icon.getImage();
				imageWidth = image.getWidth(this);
				imageHeight = image.getHeight(this);

				// Wide or square images get width 150, e.g. 300x200 gives scale 0.5 and becomes
				// 150x100.
				if (imageWidth >= imageHeight) {
					// Scale width and height
					final double scale = 150.0 / imageWidth;
					imageWidth = 150;
					imageHeight = (int) (imageHeight * scale);
				} else {
					// Tall images get height 150 when the panel is taller than that, e.g. 200x400
					// becomes 75x150; otherwise they take the panel height, e.g. at height 120 the
					// scale is 0.3 and 200x400 becomes 60x120.
					if (getHeight() > 150) {
						// Scale width and height
						final double scale = 150.0 / imageHeight;
						imageHeight = 150;
						imageWidth = (int) (imageWidth * scale);
					} else {
						// Scale width and height
						final double scale = getHeight() / (double) imageHeight;
						imageHeight = getHeight();
						imageWidth = (int) (imageWidth * scale);
					}
				}
				// Scale original image
				image = image.getScaledInstance(imageWidth, imageHeight,
						Image.SCALE_DEFAULT);

				this.repaint();
			}
		}
	}

	@Override
	public final void paintComponent(final Graphics g) {
		// set color and fill rectangle with background color
		g.setColor(background);
		// Clears the fixed 155-pixel strip so a smaller new preview does not leave parts of the
		// old one visible.
		g.fillRect(0, 0, 155, this.getHeight());

		// draw image
		g.drawImage(image, this.getWidth() / 2 - imageWidth / 2 + 5, this
				.getHeight()
				/ 2 - imageHeight / 2, this);

	}

}
