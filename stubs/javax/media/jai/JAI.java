/*
 * Stand-in for JAI (Java Advanced Imaging), which no registry serves. Only the "FILELOAD"
 * operation is given: it reads the file through javax.imageio, which reads PGM with
 * jai-imageio-core on the classpath.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public final class JAI{

	/**
	 * A file that cannot be read ends in an UncheckedIOException.
	 */
	public static RenderedOp create(String operation, Object parameter){
		if(!"FILELOAD".equalsIgnoreCase(operation))
			throw new UnsupportedOperationException(operation);
		try{
			BufferedImage image = ImageIO.read(new File(String.valueOf(parameter)));
			if(image == null)
				throw new IOException("Not an image: "+parameter);
			return new RenderedOp(image);
		}
		catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
}
