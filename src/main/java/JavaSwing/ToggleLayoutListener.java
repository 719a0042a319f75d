/*
 * Flips the frame between plain and scrolling gallery views and redraws the gallery at once.
 */
package JavaSwing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ToggleLayoutListener implements ActionListener {

	private Gui frame;

	public ToggleLayoutListener(final Gui frame) {
		this.frame = frame;
	}

	public final void actionPerformed(final ActionEvent event) {

		frame.refreshLayout();

		if (frame.isCompactView()) {
			frame.setCompactView(false);
		} else {
			frame.setCompactView(true);
		}

		// ViewAllListener reads compactView, so the flag must change before this click.
		frame.getViewAllButton().doClick();
		frame.setVisible(true);

	}
}
