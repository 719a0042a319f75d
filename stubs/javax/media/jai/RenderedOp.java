/*
 * Stand-in for JAI's RenderedOp: the result of JAI.create.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

public final class RenderedOp extends PlanarImage{

	RenderedOp(BufferedImage image){
		super(image);
	}
}
