/*
 * Replaces the window's content with a gallery of every stored image shown as buttons; clicking
 * one deletes that image and, through DeleteImageListener, clicks the delete button again so this
 * view is rebuilt.
 */
package JavaSwing;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;

final class DeleteListener implements ActionListener {

	private Gui gui;

	private Gui frame;

	public DeleteListener(final Gui gui, final Gui frame) {
		this.gui = gui;
		this.frame = frame;
	}

	public final void actionPerformed(final ActionEvent event) {

		frame.refreshLayout();

		final GalleryPanel pannello = new GalleryPanel(frame, true);
		pannello.showEntries();

		// Compact view wraps the gallery in a scroll pane.
		if (gui.compactView) {
			final JScrollPane scrollingPictures = new JScrollPane(pannello);
			gui.contentPane.add(scrollingPictures, BorderLayout.CENTER);
		} else {
			gui.contentPane.add(pannello, BorderLayout.CENTER);
		}
		frame.setVisible(true);
	}
}
