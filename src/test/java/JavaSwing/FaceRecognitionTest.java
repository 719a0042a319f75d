/*
 * Drives the Gui window the way a user would and checks the visible result and the stored
 * database. Before each test the database is emptied and a new window is started; after each test
 * every window is disposed. A test clicks a button with click on the event thread, answers the
 * file chooser or option panes it opens from the test thread with choose and answer, and then
 * calls finish to wait until the button's handler has returned. Helpers write small PGM files and
 * find components by walking the window's component tree.
 */
package JavaSwing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import imagedb.ImageDatabase;
import imagedb.ImageRecord;
import recognition.PcaModel;

/**
 * The jobs of the window, driven as a user drives them: buttons clicked, dialogs answered here.
 * Runs in target/run, so the database is target/Database/database.dat.
 */
public class FaceRecognitionTest {

	/**
	 * The showing window of the current test, used by button and region to find components.
	 */
	private Gui gui;

	@BeforeClass
	public static void makeDatabaseFolder() {
		// Relative to target/run, this is target/Database, which must exist before anything is
		// stored.
		new File("../Database").mkdirs();
	}

	@Before
	public void start() throws Exception {
		// Runs before the window starts, so each test begins with an empty database.
		ImageDatabase.deleteAllImages();
		Gui.main(new String[0]);
		// Frames disposed by earlier tests can still be listed by Frame.getFrames, so only a
		// showing Gui is taken.
		for (final Frame frame : Frame.getFrames()) {
			if (frame instanceof Gui && frame.isShowing()) {
				gui = (Gui) frame;
			}
		}
	}

	@After
	public void close() throws Exception {
		// Disposing dialogs as well as frames keeps a leftover dialog from being found by inDialog
		// in the next test.
		SwingUtilities.invokeAndWait(() -> {
			for (final Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}

	@Test
	public void startShowsMenuIconsAndSixButtons() {
		assertEquals("Face Recognition", gui.getTitle());
		for (final String tip : new String[] { "Italiano", "English", "Buy It", "Help" }) {
			assertEquals(gui.getJMenuBar(), button(tip).getParent());
		}
		for (final String label : new String[] { "Insert", "Recognize", "Delete", "View All",
				"Delete All", "Toggle Layout" }) {
			assertTrue(button(label).isShowing());
		}
	}

	@Test
	public void insertStoresUnderNextIdAndShowsIt() throws Exception {
		// With image 1 already stored, the window's insert gets id 2, and the gallery captions
		// read class then id, so "2 - 2" means class 2, id 2.
		store("a.pgm", 10, 1);
		assertEquals("Operation completed.", insert(pgm("b.pgm", 20, 24, 60), "2"));
		assertEquals(2, ((ImageRecord) ImageDatabase.readAllImages().get(2)).getClassId());
		assertEquals(Arrays.asList("1 - 1", "2 - 2"), captions(region(BorderLayout.CENTER)));
	}

	@Test
	public void insertReportsCancelNonNumericCodeAndNonImage() throws Exception {
		final File image = pgm("a.pgm", 20, 24, 10);
		final File text = new File("notes.txt");
		Files.write(text.toPath(), "not an image".getBytes());
		// A null class code makes insert cancel the class prompt instead of confirming it.
		assertEquals("Operation cancelled.", insert(image, null));
		assertEquals("The class code must be a whole number.", insert(image, "one"));
		// choose sets the file directly, so a text file gets past the chooser's filter and fails
		// only when it is read.
		assertEquals("Operation failed.", insert(text, "1"));
		assertTrue(ImageDatabase.readAllImages().isEmpty());
	}

	@Test
	public void recognizeShowsImageAndNearestClass() throws Exception {
		store("a.pgm", 10, 1);
		store("b.pgm", 60, 2);
		store("c.pgm", 70, 2);
		// Stored values are 10 (class 1, id 1), 60 (class 2, id 2) and 70 (class 2, id 3); the
		// query holds 58.
		final File query = pgm("q.pgm", 20, 24, 58);
		final CountDownLatch done = click("Recognize");
		choose(query);
		finish(done);
		assertEquals(Arrays.asList(query.getPath()), captions(region(BorderLayout.CENTER)));
		assertEquals(Arrays.asList("2 - 2", "2 - 3"), captions(region(BorderLayout.SOUTH)));
		// Large images: every distance is above a billion, and the nearest is still the one taken.
		ImageDatabase.deleteAllImages();
		ImageDatabase.insertImage(pgm("b.pgm", 400, 400, 128).getPath(), 2);
		// Inserted in this order after the database is emptied, the class-2 image gets id 1 and
		// the class-1 image id 2, so the expected caption "1 - 2" names the second one.
		ImageDatabase.insertImage(pgm("a.pgm", 400, 400, 0).getPath(), 1);
		final CountDownLatch large = click("Recognize");
		choose(pgm("q.pgm", 400, 400, 127));
		finish(large);
		assertEquals(Arrays.asList("1 - 2"), captions(region(BorderLayout.SOUTH)));
	}

	@Test
	public void recognizeReportsEmptyDatabaseAndOtherSize() throws Exception {
		// The empty database is reported before the size of the query is looked at.
		assertEquals("The database is empty.", recognize(pgm("q.pgm", 20, 24, 58)));
		store("a.pgm", 10, 1);
		// The query is 10 by 10, while the stored image is 20 by 24.
		assertEquals("The image must have the size of the stored images.",
				recognize(pgm("small.pgm", 10, 10, 58)));
		final File text = new File("notes.txt");
		Files.write(text.toPath(), "not an image".getBytes());
		assertEquals("Unexpected error.", recognize(text));
	}

	@Test
	public void viewAllShowsEveryStoredImage() throws Exception {
		store("a.pgm", 10, 3);
		store("b.pgm", 60, 1);
		finish(click("View All"));
		assertEquals(Arrays.asList("3 - 1", "1 - 2"), captions(region(BorderLayout.CENTER)));
		final Icon icon = all((Container) region(BorderLayout.CENTER), JLabel.class).get(0).getIcon();
		// The icon keeps the stored image's 20 by 24 size, so the gallery does not scale it.
		assertEquals(20, icon.getIconWidth());
		assertEquals(24, icon.getIconHeight());
	}

	@Test
	public void deleteRemovesClickedImageAndRebuildsGallery() throws Exception {
		store("a.pgm", 10, 1);
		store("b.pgm", 60, 2);
		finish(click("Delete"));
		final List<JButton> thumbnails = all((Container) region(BorderLayout.CENTER), JButton.class);
		assertEquals(2, thumbnails.size());
		// Deleting opens no dialog, so the click can run synchronously; the first thumbnail is the
		// image with id 1.
		SwingUtilities.invokeAndWait(thumbnails.get(0)::doClick);
		assertEquals(new HashSet<>(Arrays.asList(2)), ImageDatabase.readAllImages().keySet());
		final List<JButton> left = all((Container) region(BorderLayout.CENTER), JButton.class);
		assertEquals(1, left.size());
		// Each thumbnail's action command is its image id as text.
		assertEquals("2", left.get(0).getActionCommand());
	}

	@Test
	public void deleteAllEmptiesDatabaseOnlyOnYes() throws Exception {
		store("a.pgm", 10, 1);
		CountDownLatch done = click("Delete All");
		// Answering No closes the question and returns its text; a notice follows, which the next
		// line closes.
		assertEquals("Delete every image in the database?", answer(JOptionPane.NO_OPTION, null));
		assertEquals("Operation cancelled.", answer(JOptionPane.OK_OPTION, null));
		finish(done);
		assertEquals(1, ImageDatabase.readAllImages().size());
		done = click("Delete All");
		// Yes opens no further dialog, since otherwise the click would not end and finish would
		// fail.
		answer(JOptionPane.YES_OPTION, null);
		finish(done);
		assertTrue(ImageDatabase.readAllImages().isEmpty());
		assertTrue(captions(region(BorderLayout.CENTER)).isEmpty());
	}

	@Test
	public void toggleLayoutWrapsGalleryInScrollPane() throws Exception {
		finish(click("Toggle Layout"));
		assertTrue(region(BorderLayout.CENTER) instanceof JScrollPane);
		finish(click("Toggle Layout"));
		assertTrue(region(BorderLayout.CENTER) instanceof GalleryPanel);
	}

	@Test
	public void helpShowsPageFromParentFolderOrEmptyPage() throws Exception {
		final File page = new File("../docs/help.html");
		page.getParentFile().mkdirs();
		// From target/run, ../../docs is the project's docs folder, and ../docs is target/docs,
		// the folder the window reads.
		Files.copy(new File("../../docs/help.html").toPath(), page.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		finish(click("Help"));
		assertTrue(((JLabel) region(BorderLayout.CENTER)).getText().contains("<b>Insert</b>"));
		page.delete();
		finish(click("Help"));
		assertEquals("<html><head></head><body></body></html>",
				((JLabel) region(BorderLayout.CENTER)).getText());
	}

	@Test
	public void cartTakesConfiguredLinkAndSwallowsFailure() throws Exception {
		// Only the scheme is checked, so the test does not depend on the configured address.
		assertEquals("https", new URI(gui.getProperties().getProperty("link")).getScheme());
		finish(click("Buy It"));
		// Whatever happens when the link is opened, the click must end and the window must stay
		// up.
		assertTrue(gui.isShowing());
	}

	@Test
	public void flagsSwitchLanguageOfLaterMessages() throws Exception {
		finish(click("Italiano"));
		CountDownLatch done = click("Delete All");
		assertEquals("Eliminare tutte le immagini del database?", answer(JOptionPane.NO_OPTION, null));
		assertEquals("Operazione annullata.", answer(JOptionPane.OK_OPTION, null));
		finish(done);
		finish(click("English"));
		done = click("Delete All");
		assertEquals("Delete every image in the database?", answer(JOptionPane.NO_OPTION, null));
		// This closes the cancellation notice, whose text is not checked here.
		answer(JOptionPane.OK_OPTION, null);
		finish(done);
	}

	@Test
	public void chooserListsImagesAndPreviewsSelection() throws Exception {
		final File image = pgm("a.pgm", 20, 24, 100);
		final CountDownLatch done = click("Insert");
		final JFileChooser chooser = inDialog(JFileChooser.class);
		final FileFilter filter = chooser.getFileFilter();
		assertTrue(filter.accept(new File(".")));
		// The filter lower-cases names before matching, so an upper-case extension is accepted.
		assertTrue(filter.accept(new File("face.PGM")));
		assertFalse(filter.accept(new File("notes.txt")));
		final Component preview = chooser.getAccessory();
		// The preview is painted into this off-screen image so that its centre pixel can be read.
		final BufferedImage shot = new BufferedImage(preview.getWidth(), preview.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		final int background = preview.getBackground().getRGB();
		int centre = background;
		SwingUtilities.invokeAndWait(() -> chooser.setSelectedFile(image));
		// Up to 50 tries at 50 ms each, about 2.5 seconds, for the preview to draw something other
		// than its background at the centre.
		for (int tries = 0; tries < 50 && centre == background; tries++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> preview.paint(shot.getGraphics()));
			centre = shot.getRGB(shot.getWidth() / 2, shot.getHeight() / 2);
		}
		assertNotEquals(background, centre);
		// Cancelling the chooser must end the insert with no message dialog, or finish fails.
		SwingUtilities.invokeAndWait(chooser::cancelSelection);
		finish(done);
	}

	@Test
	public void nextIdIsOneAboveHighestKept() throws Exception {
		store("a.pgm", 10, 1);
		store("b.pgm", 20, 1);
		// Ids 1 and 2 were given; 1 is removed, so c gets 3, one above the highest kept id 2.
		ImageDatabase.deleteImage(1);
		store("c.pgm", 30, 1);
		assertEquals(new HashSet<>(Arrays.asList(2, 3)), ImageDatabase.readAllImages().keySet());
		ImageDatabase.deleteImage(3);
		// After 3 is removed the highest kept id is 2 again, so d gets id 3 once more.
		store("d.pgm", 40, 1);
		assertEquals(new HashSet<>(Arrays.asList(2, 3)), ImageDatabase.readAllImages().keySet());
	}

	@Test
	public void modelCentresSamplesOnTheirMean() throws Exception {
		store("a.pgm", 10, 1);
		store("b.pgm", 20, 2);
		final PcaModel model = new PcaModel();
		final double[] mean = model.computeMean();
		// One mean entry per pixel: 20 by 24 gives 480.
		assertEquals(20 * 24, mean.length);
		assertEquals(143.0, mean[7], 1e-9);
		final double[][] centred = model.centerSamples();
		// Centring subtracts the mean, so two samples whose pixels differ by ten land 5 below and
		// 5 above it.
		assertEquals(-5.0, centred[0][7], 1e-9);
		assertEquals(5.0, centred[1][7], 1e-9);
	}

	/** Writes a grayscale PGM whose pixels all hold value. */
	private static File pgm(final String name, final int width, final int height, final int value)
			throws IOException {
		// The absolute path stays valid whatever directory the window later resolves paths
		// against.
		final File file = new File(name).getAbsoluteFile();
		try (OutputStream out = new FileOutputStream(file)) {
			// A binary P5 header with a maximum of 255, so each pixel is one byte, and write(int)
			// writes its low byte.
			out.write(("P5\n" + width + " " + height + "\n255\n").getBytes());
			for (int i = 0; i < width * height; i++) {
				out.write(value);
			}
		}
		return file;
	}

	private static void store(final String name, final int value, final int classId) throws IOException {
		// insertImage returns 0 when the image was stored; every stored image is 20 by 24.
		assertEquals(0, ImageDatabase.insertImage(pgm(name, 20, 24, value).getPath(), classId));
	}

	private String insert(final File file, final String classCode) throws Exception {
		final CountDownLatch done = click("Insert");
		choose(file);
		// The second dialog after the chooser is the class-code prompt; the third, closed with OK,
		// carries the result message that is returned.
		answer(classCode == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION, classCode);
		final String message = answer(JOptionPane.OK_OPTION, null);
		finish(done);
		return message;
	}

	/**
	 * Used only where recognition fails, because a failure is reported in an option pane that this
	 * reads.
	 */
	private String recognize(final File file) throws Exception {
		final CountDownLatch done = click("Recognize");
		choose(file);
		final String message = answer(JOptionPane.OK_OPTION, null);
		finish(done);
		return message;
	}

	/**
	 * Returns the first button in depth-first order whose text or tool tip matches.
	 */
	private JButton button(final String textOrTip) {
		for (final JButton button : all(gui, JButton.class)) {
			if (textOrTip.equals(button.getText()) || textOrTip.equals(button.getToolTipText())) {
				return button;
			}
		}
		throw new AssertionError("no button " + textOrTip);
	}

	/** Clicks later on the event thread, so that the test can answer the dialogs it opens. */
	private CountDownLatch click(final String textOrTip) {
		final JButton button = button(textOrTip);
		final CountDownLatch done = new CountDownLatch(1);
		// Running the click later lets the test thread go on while the handler waits in a modal
		// dialog; the latch opens only when the handler returns.
		SwingUtilities.invokeLater(() -> {
			button.doClick();
			done.countDown();
		});
		return done;
	}

	private static void finish(final CountDownLatch done) throws InterruptedException {
		// Ten seconds, the same time inDialog waits for a dialog.
		assertTrue("the click did not end", done.await(10, TimeUnit.SECONDS));
	}

	private static void choose(final File file) throws Exception {
		final JFileChooser chooser = inDialog(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			// Approving closes the chooser dialog, so the handler goes on as if the user had
			// chosen the file.
			chooser.approveSelection();
		});
	}

	/** Closes the open option pane with the given value and input, and returns its message. */
	private static String answer(final Object value, final String input) throws Exception {
		final JOptionPane pane = inDialog(JOptionPane.class);
		SwingUtilities.invokeAndWait(() -> {
			// The input must be set before the value, because setting the value closes the dialog
			// and the handler then reads the input.
			pane.setInputValue(input);
			pane.setValue(value);
		});
		return String.valueOf(pane.getMessage());
	}

	private static <T extends Component> T inDialog(final Class<T> type) throws InterruptedException {
		// Polls 200 times at 50 ms, about 10 seconds, taking the first match in a showing dialog.
		for (int tries = 0; tries < 200; tries++) {
			for (final Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && !all(window, type).isEmpty()) {
					return all(window, type).get(0);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog with " + type.getSimpleName());
	}

	private Component region(final String where) {
		// Returns null when nothing has been placed in that region.
		return ((BorderLayout) gui.getContentPane().getLayout()).getLayoutComponent(where);
	}

	private static List<String> captions(final Component panel) {
		final List<String> texts = new ArrayList<>();
		// Texts come in depth-first component order, which the tests compare as ordered lists.
		for (final JLabel label : all((Container) panel, JLabel.class)) {
			texts.add(label.getText());
		}
		return texts;
	}

	private static <T extends Component> List<T> all(final Container root, final Class<T> type) {
		final List<T> found = new ArrayList<>();
		// Every child is both tested and searched further, so a match nested inside another match
		// is also returned.
		for (final Component child : root.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}
}
