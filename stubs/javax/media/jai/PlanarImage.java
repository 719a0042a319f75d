/*
 * Stand-in for JAI's PlanarImage: holds an image that is already read.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

public class PlanarImage{
	private final BufferedImage image;

	PlanarImage(BufferedImage image){
		this.image = image;
	}

	public BufferedImage getAsBufferedImage(){
		return image;
	}
}
