package JavaSwing;

import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBufferByte;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import imagedb.ImageDatabase;
import imagedb.ImageRecord;

/**
 * Thumbnail panel built from database records. A new instance is created for every view.
 */
public final class GalleryPanel extends JPanel {

	Gui frame;
	private Map entries;
	private ImageIcon icon;
	private JButton thumbnailButton;

	private boolean deletable;

	/**
	 * -1 shows every class; any other value shows only records with that class id.
	 */
	private int classFilter;

	/**
	 * Costruttore
	 */
	public GalleryPanel(final Gui frame) {
		// entries is not loaded here; this panel is filled through addImageFile.
		this.frame = frame;
	}

	/**
	 * Costruttore
	 * 
	 * @param deletable
	 */
	public GalleryPanel(final Gui frame, final boolean deletable) {
		this.frame = frame;
		this.deletable = deletable;
		entries = ImageDatabase.readAllImages();
		classFilter = -1;
	}

	/**
	 * Costruttore
	 * 
	 * @param deletable
	 */
	public GalleryPanel(final Gui frame, final boolean deletable,
			final int classFilter) {
		this.frame = frame;
		// il parametro deletable viene ignorato
		this.deletable = false;
		this.classFilter = classFilter;
		entries = ImageDatabase.readAllImages();
	}

	/**
	 * Adds a thumbnail for each stored image, optionally only those of one class
	 */
	public final void showEntries() {
		try {
			final Set keys = entries.keySet();
			DataBufferByte dataBuffer;
			// for each key, print with index
			for (final Iterator i = keys.iterator(); i.hasNext();) {
				final ImageRecord record = (ImageRecord) entries.get(i.next());
				// The class filter is applied per record, in the map's key order.
				if (classFilter == -1 || classFilter == record.getClassId()) {
					// crea sample da raster			
					SampleModel sampleModel = new PixelInterleavedSampleModel(
							record.getDataType(), 
							record.getWidth(),
							record.getHeight(),
							record.getPixelStride(),
							record.getScanlineStride(),
							record.getBandOffsets());	
							
					
					
					// crea colorModel
					ColorModel colorModel = new ComponentColorModel(
							record.getColorSpace(), 
							record.hasAlpha(),
							record.isAlphaPremultiplied(),
							record.getTransparency(), 
							record.getTransferType());					
			
					// crea un raster con sorgente i dati ottenuti dal db
					dataBuffer = new DataBufferByte(
							record.getPixels(),
							record.getHeight() * record.getWidth(), 0);
					// Rebuilds each image from its stored layout, color model and pixel bytes. The
					// buffer size is width times height, one byte per pixel, so a 92x112 record
					// gives 10304.
					WritableRaster raster = Raster.createWritableRaster(sampleModel,dataBuffer,null);
					
					// ricostruisce l'immagine tramite raster e colorModel
					BufferedImage image = new BufferedImage(colorModel, raster, false, null);
					icon = new ImageIcon(image);
			
					// in modalità eliminazione mostra un pulsante
					// al posto della sola icona
					if (deletable) {
						// crea un pulsante
						thumbnailButton = new JButton();

						// mette l'icona sul pulsante
						thumbnailButton.setIcon(icon);
						// A zero margin makes the button the size of the thumbnail.
						thumbnailButton.setMargin(new Insets(0, 0, 0, 0));

						// gli dà un tooltip e come comando l'id dell'immagine
						thumbnailButton.setToolTipText("Click to delete");
						// The record id travels as the action command; DeleteImageListener parses
						// it back into an int.
						thumbnailButton.setActionCommand(String.valueOf(record
								.getId()));
						thumbnailButton
								.addActionListener(new DeleteImageListener(this));
						// aggiunge il pulsante al pannello
						add(thumbnailButton);
					} else {
						// Caption is "classId - id", placed above the icon.
						final JLabel thumbnail = new JLabel(record
								.getClassId()
								+ " - " + record.getId(), icon, SwingConstants.CENTER);
						thumbnail.setVerticalTextPosition(SwingConstants.TOP);
						thumbnail.setHorizontalTextPosition(SwingConstants.CENTER);
						add(thumbnail);
					}
				}
			}
		} catch (Exception e) {
			// A failure stops the loop. Thumbnails already added stay, and the error is only
			// printed.
			System.out.print(e);
		}
	}

	/**
	 * Aggiunge al pannello l'immagine letta dal percorso indicato
	 * 
	 * @param path
	 */
	public final void addImageFile(final String path) {
		try {
			// The label is captioned with the file path. On failure the error is printed and
			// nothing is added.
			final RenderedOp src = JAI.create("FILELOAD", path);
			final BufferedImage bufImage = src.getAsBufferedImage();

			icon = new ImageIcon(bufImage);
			final JLabel thumbnail = new JLabel(path, icon,
					SwingConstants.CENTER);
			thumbnail.setVerticalTextPosition(SwingConstants.TOP);
			thumbnail.setHorizontalTextPosition(SwingConstants.CENTER);
			add(thumbnail);

		} catch (Exception e) {
			System.out.print(e);
		}
	}

}
