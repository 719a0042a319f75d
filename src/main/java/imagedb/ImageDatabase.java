package imagedb;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBufferByte;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.WritableRaster;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;

import recognition.PcaModel;

/**
* Store images inside database for recognizing purpose.
*
*/
public final class ImageDatabase{
	/**
	 * Relative path, resolved against the working directory.
	 */
	private static String		databasePath = "../Database/database.dat";
	/**
	 * One shared record. loadPixels writes its layout fields, then insertImage sets class, pixels
	 * and id, so that order must hold.
	 */
	private static ImageRecord	currentRecord = new ImageRecord();
	
	/**
	* Store an image in the database, using the next free id.
	* If the operation fails, -1 is returned.
	*
	* @param path		Image path
	* @param classId	Image classId
	* @return r_code	Return code
	*/
	public static int insertImage(String path, int classId){

		try{
			System.out.println("writing on database object "+currentRecord+"...");
			
			byte[] pixel = loadPixels(path);
			System.out.println("lunghezza in inserimento: "+pixel.length);
			
			if(pixel == null) return -1;
		
			// A null result here throws on keySet and ends in the catch, returning -1.
			Map images = readAllImages();
			// The new id is one above the highest. An empty database gives 1, and ids {1, 2, 5}
			// give 6. Deleting the highest id lets it be issued again.
			int maxKey = PcaModel.maxKey(images.keySet());		// Get highest id in db
			int id;

			id = maxKey + 1;
			currentRecord.setClassId(classId);
			currentRecord.setPixels(pixel);
			currentRecord.setId(id);
			// The key is boxed to Integer. deleteImage and maxKey rely on that key type.
			images.put(id, currentRecord);
		
			// Store images on harddisk
			ObjectOutputStream oos = new ObjectOutputStream(
											new FileOutputStream(databasePath));
			// The whole map is written back, replacing the previous file contents.
			oos.writeObject(images);
			oos.close();
		}
		catch(Exception e){
			e.printStackTrace();
			return -1;
			}
		return 0;
	}

	/**
	* Delete image and rewrite database.
	* If the operation fails, -1 is returned.
	* @return r_code	Return code.
	*/
	public static int deleteImage(int id){
		try{
			Map images = readAllImages();		// Leggo tutte le immagini dal database
			// An id that is not present leaves the map unchanged, and the method still returns 0.
			images.remove(id);					// Rimuovo l'immagine identificata dal suo id
		
			ObjectOutputStream oos = new ObjectOutputStream(
											new FileOutputStream(databasePath));
			oos.writeObject(images);
			oos.close();
		
			return 0;
		}
		catch(Exception e){
			System.err.println("Eccezione in DeleteImage()");
			e.printStackTrace();
			return -1;
		}
	}

	/**
	* Delete all images from databse and from harddisk
	* If the operation fails, -1 is returned.
	* @return   r_code Return code.
	*/
	public static int deleteAllImages(){
		File file;
		try{
			file = new File(databasePath);					// Elimina file da disco
			// A missing file cannot be deleted, so this case returns -1.
			if (!file.delete())
				return -1;
			return 0;
		}
		catch(Exception e){
			System.err.println("Eccezione in DeleteAllImages()");
			e.printStackTrace();
			return -1;
		}
	}
	
	/**
	* Read all images from hard disk.
	* If the operation fails, a null value is returned.
	* @return list		Map list of all images inside database.
	*/
	public static Map readAllImages(){

		try{
			File file = new File(databasePath);
			// A missing file is created empty. Reading an empty file throws EOFException, which is
			// answered with an empty map.
			if(!file.exists()){
				FileOutputStream fos = new FileOutputStream(databasePath);
				fos.close();
			}
				
			try(FileInputStream fis = new FileInputStream(databasePath)){
				ObjectInputStream ois = new ObjectInputStream(fis);
				Object o = ois.readObject();
				ois.close();
				Map list = (Map)o;
				return list;
			}
		}
		catch(EOFException e){
			return new HashMap();
		}
		catch(Exception e){
			System.err.println("Eccezione in ReadAllImages");
			e.printStackTrace();
		}
	// Returns null on any other failure, such as a corrupt file or a record class mismatch.
	return null;
	}
	
	/**
	* load Pixels from File with JAI Module
	*
	* @param filePath initial file path
	* @return Pixel 
	*
	*/
	private static byte[] loadPixels(String filePath){
		
		try{
			RenderedOp src = JAI.create("FILELOAD", filePath);
			BufferedImage bi = src.getAsBufferedImage();
			// These casts require an interleaved sample model, a component color model and a byte
			// buffer. Other images end in the catch and return null.
			PixelInterleavedSampleModel sampleModel = (PixelInterleavedSampleModel) bi.getSampleModel();

			int pStride = sampleModel.getPixelStride();
			int sStride = sampleModel.getScanlineStride();
			int bOffsets[] = sampleModel.getBandOffsets();
			int dType = sampleModel.getDataType();

			currentRecord.setPixelStride(pStride);
			currentRecord.setScanlineStride(sStride);
			currentRecord.setBandOffsets(bOffsets);
			currentRecord.setDataType(dType);

			ComponentColorModel ccm =(ComponentColorModel)bi.getColorModel();
			ColorSpace cs = ccm.getColorSpace();
			boolean hasAlpha = ccm.hasAlpha();
			boolean isAlphaPre = ccm.isAlphaPremultiplied();
			int trans = ccm.getTransparency();
			int transfertype = ccm.getTransferType();

			currentRecord.setColorSpace(cs);
			currentRecord.setHasAlpha(hasAlpha);
			currentRecord.setAlphaPremultiplied(isAlphaPre);
			currentRecord.setTransparency(trans);
			currentRecord.setTransferType(transfertype);

			WritableRaster raster = bi.getRaster();
			currentRecord.setHeight(raster.getHeight());		// Imposto l'altezza nell'oggetto appropriato
			currentRecord.setWidth(raster.getWidth());			// Imposto la larghezza nell'oggetto appropriato

			DataBufferByte db = (DataBufferByte)raster.getDataBuffer();
			// Returns the raster's own buffer array.
			return db.getData();
		}
		catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}
}
