/*
 * Stand-in for JAI's RenderedOp: the result of JAI.create, holding an image that is already read.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

public final class RenderedOp{
	private final BufferedImage image;

	RenderedOp(BufferedImage image){
		this.image = image;
	}

	public BufferedImage getAsBufferedImage(){
		return image;
	}
}
