/*
 * Runnable that Gui.main hands to invokeAndWait to build the window.
 */
package JavaSwing;

final class GuiLauncher implements Runnable {

	public final void run() {
		Gui.launch();
	}

}
