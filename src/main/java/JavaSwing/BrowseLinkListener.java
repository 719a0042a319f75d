package JavaSwing;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

public final class BrowseLinkListener implements ActionListener {

	private Gui frame;

	private String url; // prestare attenzione nella gestione dei link nelle
						// stringhe
	private URI uri;

	public BrowseLinkListener(final Gui frame, final String url) {
		this.frame = frame;
		this.url = url;
	}

	public final void actionPerformed(final ActionEvent event) {
		if (Desktop.isDesktopSupported()) { // verifica che ci sia un desktop
											// (per apertura link a browser di
											// default)
			final Desktop desktop = Desktop.getDesktop();
			try {
				// URI syntax errors and browse failures are swallowed: nothing opens and no
				// message appears.
				uri = new URI(url);
				desktop.browse(uri);
			} catch (final Exception e) {
			}
		}
		frame.setVisible(true);
	}

}
