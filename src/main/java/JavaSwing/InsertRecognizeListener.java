/*
 * Handles both the insert and the recognize buttons, telling them apart by comparing the action
 * command with the localized button labels. Each click opens a file chooser with an image preview.
 * Insert asks for a numeric class code, stores the file through ImageDatabase and re-shows the
 * gallery. Recognize runs ImageRecognizer and shows the chosen file above the stored images of the
 * matched class. Errors are turned into localized message dialogs.
 */
package JavaSwing;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import imagedb.ImageDatabase;
import recognition.ImageRecognizer;

public final class InsertRecognizeListener implements ActionListener {

	private Gui frame;
	private Properties properties;

	public InsertRecognizeListener(final Gui frame) {
		this.frame = frame;
		// Kept from construction, so it holds the same texts the button labels were made from,
		// which the command comparisons rely on.
		this.properties = frame.getProperties();
	}

	public final void actionPerformed(final ActionEvent event) {
		try {
			final JFileChooser fc = new JFileChooser();
			fc.setFileFilter(new ImageFileFilter());

			ImagePreviewPanel preview = new ImagePreviewPanel();
			fc.setAccessory(preview);
			fc.addPropertyChangeListener(preview);

			// The title is the clicked button's label.
			fc.setDialogTitle(event.getActionCommand());
			final int returnVal = fc.showOpenDialog(frame);

			if (returnVal == JFileChooser.APPROVE_OPTION) {

				String newClassId;
				final ImageRecognizer recognizer;

				// controlla se l'utente ha cliccato il pulsante di
				// "inserimento"
				if (properties.getProperty("insertButton").equals(
						event.getActionCommand())) {

					// chiede l'id della classe
					newClassId = JOptionPane.showInputDialog(properties
							.getProperty("insertClassCode"));

					if (newClassId == null) {
						JOptionPane.showMessageDialog(null, properties
								.getProperty("canceledOperation"));
					} else {

						// A non-numeric code throws NumberFormatException here, which is caught
						// below; results other than 0 and -1 show no message.
						final int result = ImageDatabase.insertImage(
								fc.getSelectedFile().getPath(), Integer
										.parseInt(newClassId));

						if (result == 0) {
							JOptionPane.showMessageDialog(null, properties
									.getProperty("successOperation"));
							// premere il pulsante di stampa di
							// tutti gli elementi
							frame.getViewAllButton().doClick();

						} else if (result == -1) {
							JOptionPane.showMessageDialog(null, properties
									.getProperty("failedOperation"));
						}
					}
				}

				// controlla se l'utente ha cliccato il pulsante di
				// "riconoscimento"
				if (!properties.getProperty("recognizeButton").equals(
						event.getActionCommand())) {
					// Insert clicks end here, so a file is never both inserted and recognized.
					return;
				}

				System.out.println(fc.getSelectedFile().getPath());
				recognizer = new ImageRecognizer(fc.getSelectedFile()
						.getPath());
			
				if (recognizer.getCount() != 0) {
					int matchedClass;
					recognizer.recognize();

					frame.refreshLayout();
					final GalleryPanel directedPictures = new GalleryPanel(frame);
					directedPictures.addImageFile(recognizer.getPath());

					// Read only after recognize has run; the lower panel then lists only stored
					// images whose class id equals it.
					matchedClass = recognizer.getMatchedClass();
					GalleryPanel matchedPictures = new GalleryPanel(frame,
							false, matchedClass);
					matchedPictures.showEntries();

					// The chosen file goes in CENTER and the matches in SOUTH of the content pane
					// cleared just above.
					frame.getContentPane().add(directedPictures,
							BorderLayout.CENTER);
					frame.getContentPane().add(matchedPictures,
							BorderLayout.SOUTH);

					frame.setVisible(true);

				} else {
					JOptionPane.showMessageDialog(null, properties
							.getProperty("emptyDatabase"));
				}
			}

		} catch (final NumberFormatException e) {
			// NumberFormatException extends IllegalArgumentException, so its handler must stay
			// before the broader one or it would never be reached.
			JOptionPane.showMessageDialog(null, properties
					.getProperty("numberFormatException"));
		} catch (final IllegalArgumentException e) {
			JOptionPane.showMessageDialog(null, properties
					.getProperty("illegalArgumentException"));
		} catch (final ArrayIndexOutOfBoundsException e) {
			JOptionPane.showMessageDialog(null, properties
					.getProperty("arrayIndexOutOfBoundsException"));
		} catch (final Exception e) {
			JOptionPane.showMessageDialog(null, properties
					.getProperty("exception"));
		}

	}
}
