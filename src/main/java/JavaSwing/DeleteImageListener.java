package JavaSwing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import imagedb.ImageDatabase;

/**
 * Deletes one record, then clicks Delete again so the deletable gallery is rebuilt without it.
 */
final class DeleteImageListener implements ActionListener {

	private GalleryPanel gallery;

	public DeleteImageListener(final GalleryPanel gallery) {
		this.gallery = gallery;
	}

	public final void actionPerformed(final ActionEvent event) {

		System.out.println("Eliminazione immagine del database...");
		// A non-numeric command throws NumberFormatException here.
		ImageDatabase.deleteImage(Integer.parseInt(event.getActionCommand()));

		// doClick è un metodo che può suscitare gli eventi (in questo caso si
		// è scelto di premere il pulsante, ma si può scegliere un altro evento)
		gallery.frame.getDeleteButton().doClick();
	}
}
