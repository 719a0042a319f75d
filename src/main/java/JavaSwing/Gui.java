/*
 * Builds the main window: a menu bar of language, shop-link and help buttons, and a toolbar whose
 * buttons each get a listener holding this frame. Those listeners share its package-level state,
 * reading properties for texts, contentPane to place their view and compactView to choose
 * scrolling, and they start each view with refreshLayout. Views are rebuilt by clicking the kept
 * buttons through the getters, as ClearDatabaseListener and ToggleLayoutListener do with
 * getViewAllButton.
 */
package JavaSwing;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import config.ConfigLoader;

public class Gui extends JFrame {

	/**
	 * Localized texts keyed by name; they must be loaded before any button is built, since the
	 * labels and listener arguments are read from them, and setProperties replaces them as a
	 * whole.
	 */
	Properties properties;

	private JPanel buttonPanel = new JPanel(); // pannelli

	private JButton insertButton; // pulsanti
	private JButton recognizeButton;
	private JButton deleteButton;
	private JButton viewAllButton;
	private JButton deleteAllButton;
	private JButton toggleLayoutButton;
	private JButton cartButton;
	private JButton helpButton;

	/**
	 * Listeners add their view to the CENTER of this after refreshLayout.
	 */
	Container contentPane;
	/**
	 * When true, the gallery views wrap their panel in a JScrollPane; ToggleLayoutListener flips
	 * it.
	 */
	boolean compactView;

	public Gui() {

		super("Face Recognition");

		this.setSize(1200, 500); // set frame size

		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		this.compactView = false;

		try {
			// Startup loads the English texts; the flag buttons load other languages later.
			this.properties = ConfigLoader.loadProperties("eng");
		} catch (IOException e) {

		}

		JMenuBar menuBar = new JMenuBar();
		this.setJMenuBar(menuBar);

		// i pulsanti delle lingue vengono aggiunti alla barra
		menuBar.add(ButtonFactory.createButton("/images/flag_italia.jpg", "Italiano", "ita", new LanguageListener(this)));
		
		// Each flag button's action command is the language code that LanguageListener passes to
		// ConfigLoader.
		menuBar.add(ButtonFactory.createButton("/images/flag_inghilterra.gif", "English", "eng", new LanguageListener(this)));

		cartButton = ButtonFactory.createButton("/images/cart.png", "Buy It", null,
				new BrowseLinkListener(this, properties
						.getProperty("link")));

		helpButton = ButtonFactory.createButton("/images/help.png", "Help", null,
				new HelpListener(this, properties.getProperty("help")));

		menuBar.add(cartButton);
		menuBar.add(helpButton);

		// A JButton's action command defaults to its label, so InsertRecognizeListener tells
		// insert from recognize by comparing the command with these same property values.
		insertButton = new JButton(properties.getProperty("insertButton")); // set
																	// button
																	// text
		recognizeButton = new JButton(properties.getProperty("recognizeButton")); // set
																			// button
																			// text
		deleteButton = new JButton(properties.getProperty("deleteButton"));
		viewAllButton = new JButton(properties.getProperty("viewAllButton"));
		deleteAllButton = new JButton(properties.getProperty("deleteAllButton"));

		toggleLayoutButton = new JButton(properties.getProperty("toggleLayout"));

		insertButton.addActionListener(new InsertRecognizeListener(this));

		recognizeButton.addActionListener(new InsertRecognizeListener(this));

		// The same frame is passed twice; the listener uses one reference for layout state and the
		// other for clearing and showing.
		deleteButton.addActionListener(new DeleteListener(this, this));

		viewAllButton.addActionListener(new ViewAllListener(this, this));

		deleteAllButton
				.addActionListener(new ClearDatabaseListener(this, this));

		toggleLayoutButton.addActionListener(new ToggleLayoutListener(this));



		buttonPanel.add(insertButton); // add button to panel
		buttonPanel.add(recognizeButton);
		buttonPanel.add(deleteButton);
		buttonPanel.add(viewAllButton);
		buttonPanel.add(deleteAllButton);
		buttonPanel.add(toggleLayoutButton);

		contentPane = getContentPane(); // allows to add components to
											// this frame's surface

		contentPane.add(buttonPanel, BorderLayout.NORTH);

		this.setVisible(true);

	}

	/**
	 * Empties the window down to the toolbar; each view listener calls this first and then adds
	 * its own content, so views never stack.
	 */
	public final void refreshLayout() {
		this.contentPane.removeAll();
		this.contentPane.add(buttonPanel, BorderLayout.NORTH);
	}

	public static void launch() {

		new Gui();

	}

	public static void main(String[] args) {

		// Schedule a job for the event-dispatching thread:
		// creating and showing the GUI.
		try {
			// Builds the frame on the event-dispatch thread and waits until the constructor has
			// finished.
			SwingUtilities.invokeAndWait(new GuiLauncher());
		} catch (Exception e) {
		}

	}

	/**
	 * Views re-run themselves by calling doClick on these buttons.
	 */
	public final JButton getDeleteButton() {
		return deleteButton;
	}

	public final JButton getViewAllButton() {
		return viewAllButton;
	}

	public final Properties getProperties() {
		return properties;
	}

	public final void setProperties(final Properties properties) {
		this.properties = properties;
	}

	public final boolean isCompactView() {
		return compactView;
	}

	public final void setCompactView(final boolean compactView) {
		this.compactView = compactView;
	}

}
