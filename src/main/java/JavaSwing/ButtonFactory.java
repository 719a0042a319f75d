/*
 * Builds toolbar and menu buttons with no margin and a tooltip, plus an optional icon, action
 * command and listener; a null argument skips that step.
 */
package JavaSwing;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ButtonFactory {
	public static JButton createButton(final String iconPath,
			final String toolTip, final String actionCommand,
			final ActionListener listener) {

		final JButton button = new JButton();

		try {

			button.setMargin(new Insets(0, 0, 0, 0));
			button.setToolTipText(toolTip);

			if (iconPath != null) {
				// The icon path is looked up as a class-path resource relative to this class.
				button
						.setIcon(new ImageIcon(ButtonFactory.class
								.getResource(iconPath)));
			}

			if (actionCommand != null) {
				button.setActionCommand(actionCommand);
			}

			if (listener != null) {
				button.addActionListener(listener);
			}

		} catch (final Exception exc) {
			// If any setup step throws, the caller gets null instead of a partly configured
			// button.
			return null;
		}
		return button;
	}
}
