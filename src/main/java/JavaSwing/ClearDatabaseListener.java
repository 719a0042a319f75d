/*
 * Asks for confirmation, then removes every stored image or reports the cancellation; either way
 * it ends by rebuilding the gallery view.
 */
package JavaSwing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import imagedb.ImageDatabase;

final class ClearDatabaseListener implements ActionListener {

	private Gui frame;

	private Gui mainGui;

	public ClearDatabaseListener(final Gui mainGui, final Gui frame) {
		this.mainGui = mainGui;
		this.frame = frame;
	}

	public final void actionPerformed(final ActionEvent event) {

		int confirm;

		frame.refreshLayout();

		// Texts are read from mainGui on each click, so they follow the language most recently
		// loaded.
		confirm = JOptionPane.showConfirmDialog(frame, mainGui.properties
				.getProperty("cancelDatabase"), "Errore",
				JOptionPane.YES_NO_OPTION);

		// NO, or closing the dialog, cancels.
		if (confirm == JOptionPane.YES_OPTION) {
			ImageDatabase.deleteAllImages();
		} else {
			JOptionPane.showMessageDialog(null, mainGui.properties
					.getProperty("canceledOperation"));
		}
		// Rebuilding through the view-all button shows the emptied or unchanged gallery in place
		// of the cleared content.
		frame.getViewAllButton().doClick();
		frame.setVisible(true);
	}
}
