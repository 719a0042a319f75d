package recognition;

import imagedb.ImageDatabase;
import imagedb.ImageRecord;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Loads every database record at construction. Pixel bytes are shifted by 128, so signed values
 * -128..127 become 0.0..255.0.
 */
public class PcaModel{
	private	Map				images;
	private	double[][]		samples;
	private int				sampleCount;
	private double[]		mean;
	private int				dimension;
	private double[][]		centered;
	private int[]			classes;
	private int[]			ids;
	
	
	public PcaModel(){
		images = ImageDatabase.readAllImages();		// Load all images from database
		sampleCount = images.size();				// Set sample count
		samples = new double[sampleCount][];		// Array of images loaded in memory
		// loadSamples fills the array allocated above and returns it, so the allocation must come
		// first.
		samples = loadSamples();					// Convert images read from database in a proper format
	}


	/**
	* Load samples from database, add 128 and store them inside an array
	* to make it suitable for further conversion in Matrices.
	*
	* @return	The array containing samples loaded from db.
	*/
	private double[][] loadSamples(){

		int i = 0;
		classes = new int[sampleCount];
		ids = new int[sampleCount];
		Set keys = images.keySet();
		
		if(keys != null){
			for(Iterator j = keys.iterator(); j.hasNext();){
							
				try{
					Object key = j.next();
					ImageRecord val = (ImageRecord)images.get(key);
					byte[] pixel = val.getPixels();
					// All records must share one pixel count. dimension keeps the length of the
					// last record read.
					dimension = pixel.length;
					samples[i] = new double[pixel.length];

					// Add 128 to all pixel values
					for(int k=0; k<pixel.length; k++)
						samples[i][k] = pixel[k] + 128.0;
					classes[i] = val.getClassId();
					ids[i] = val.getId();
					// i advances only after a record is fully copied, so rows, classes and ids
					// share one index.
					i++;
				}
				catch(Exception e){
					System.out.println("qui: "+e);
				}
			}
			// Records that failed to load are left out of the count.
			sampleCount = i;
			return samples;
		}
		else
			return null;
	}
	
	/**
	* Compute mean of all samples in the training set.
	*
	* @return	The array of means for each sample
	*/
	public final double[] computeMean(){

		mean = new double[dimension];

		// With no samples, dimension stays 0 and the mean is empty.
		for(int i=0; i<sampleCount; i++)
			for(int j=0; j<dimension; j++)
				mean[j] += samples[i][j];

		// Example: two samples holding 10 and 20 at pixel j give a mean of 15 there.
		for(int i=0; i<dimension; i++)
			mean[i] /= sampleCount;
		
		return mean;
	}
	
	/**
	* Subtract the mean value from all samples in training set.
	*
	* @return	A new array of samples subtracting mean values.
	*/
	public final double[][] centerSamples(){

		// Requires computeMean to have run first, because mean is read here.
		centered = new double[sampleCount][dimension];

		for(int i=0; i<sampleCount; i++)
			for(int j=0; j<dimension; j++)
				centered[i][j] = samples[i][j] - mean[j];
		
		return centered;
	}

	public final int getSampleCount(){
	
		return sampleCount;
	}
	
	public final int[] getClasses(){
	
		return classes;
	}
	public final int[] getIds(){
	
		return ids;
	}
	
	public static int maxKey(Set keys){
	
		// Starting at 0 makes an empty or null set return 0 and ignores negative keys. Example:
		// keys {3, 7} give 7.
		int max = 0;
		int key = 0;
		
		if(keys != null){
			for(Iterator i = keys.iterator(); i.hasNext(); ){	
				// Each key must print as an integer, or parseInt throws NumberFormatException.
				key = Integer.parseInt(String.valueOf(i.next()));
				if(key > max)
					max = key;
			}
			return max;
		}
		else
			return 0;
	}
}
