/*
 * Swaps the frame's texts for the language named by the clicked flag button's action command.
 */
package JavaSwing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JOptionPane;

import config.ConfigLoader;

public final class LanguageListener implements ActionListener {

	private Gui frame;

	public LanguageListener(final Gui frame) {
		this.frame = frame;
	}

	public final void actionPerformed(final ActionEvent event) {

		System.out.println("Cambio visualizzazione lingua");

		final String language = event.getActionCommand();

		try {
			// Only code that reads the frame's properties afterwards sees the new texts; labels
			// already built stay unchanged. If loading fails, the old texts remain in use and
			// report the error.
			frame.setProperties(ConfigLoader.loadProperties(language));
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, frame.getProperties()
					.getProperty("failedOperation"));
		}

		frame.setVisible(true);
	}

}
