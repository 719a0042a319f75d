/*
 * Shows the contents of a help file as HTML text in the window's center when the help button is
 * clicked.
 */
package JavaSwing;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

import javax.swing.JLabel;

public final class HelpListener implements ActionListener {

	private Gui frame;

	private Container contentPane;

	private String helpFile;

	public HelpListener(final Gui frame, final String helpFile) {
		this.frame = frame;
		contentPane = this.frame.getContentPane();
		this.helpFile = helpFile;
	}

	public final void actionPerformed(final ActionEvent event) {

		frame.refreshLayout();

		// Stays empty if the canonical path fails, and then helpFile is opened as given.
		String parentPath = "";

		final File parentDirectory = new File("..");

		try {
			parentPath = parentDirectory.getCanonicalPath();
		} catch (final Exception e) {
			System.out.println("error: canonical path not found");
		}

		final File file = new File(helpFile);

		String completeText = "";

		try {
			// The path is the parent of the working directory joined to helpFile with no separator
			// added, e.g. /home/app/run and /help.html give /home/app/help.html.
			final FileInputStream fis = new FileInputStream(parentPath + file);
			final InputStreamReader isr = new InputStreamReader(fis);
			final BufferedReader bufferedReader = new BufferedReader(isr);
			String line;
			line = bufferedReader.readLine();
			while (line != null) {
				// Each line is prefixed with a space, so line breaks become spaces; JLabel renders
				// the wrapped text as HTML.
				completeText = completeText + " " + line;
				line = bufferedReader.readLine();
			}
			bufferedReader.close();

		} catch (final FileNotFoundException fnf) {
			// A missing file leaves the text empty, so an empty label is still shown.
			System.out.println("File non found");
		} catch (final Exception e) {
		}

		final JLabel helpPane = new JLabel("<html><head></head><body>"
				+ completeText + "</body></html>");

		contentPane.add(helpPane, BorderLayout.CENTER);

		frame.setVisible(true);

	}

}
