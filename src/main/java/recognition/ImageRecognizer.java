/*
 * Finds the training image closest to a query image, using eigenfaces built from the database
 * images. The constructor takes the mean, centered samples and sample count from a new PcaModel.
 * recognize() decomposes the small sample-by-sample matrix, projects the training set and the
 * query onto the eigenvectors, and keeps the class of the nearest sample, which getMatchedClass()
 * returns only after recognize() has run.
 */
package recognition;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;

public final class ImageRecognizer{
	private PcaModel			model;
	private double[][]			centered;
	private double[] 			mean;
	private int					count;
	private String				path;
	private int					classe;
	
	public ImageRecognizer(String imagePath){
		model = new PcaModel();
		// computeMean must run before centerSamples, because centering subtracts the mean stored
		// in the model.
		mean = model.computeMean();
		centered = model.centerSamples();
		count = model.getSampleCount();
		path = imagePath;
	}
	
	/*
	* Recognize image at the stored path and store the class
	* of the closest sample in the training set.
	*/
	public final void recognize(){
		Matrix zed1 = new Matrix(centered);
		Matrix zed2 = zed1.transpose();

		// Centered is samples by pixels, so this product is only count by count, far smaller than
		// the pixel covariance; multiplying by zed2 below maps its eigenvectors back to pixel
		// length.
		Matrix arrayL = zed1.times(zed2);
		EigenvalueDecomposition eigen = new EigenvalueDecomposition(arrayL);

		Matrix v = eigen.getV();
		Matrix eigenVector = zed2.times(v.transpose());
		Matrix weights = eigenVector.transpose().times(zed2);

		try{
			RenderedOp image = JAI.create("FILELOAD", path);
			BufferedImage bi = image.getAsBufferedImage();
			WritableRaster wr = bi.getRaster();
			DataBufferByte db = (DataBufferByte)wr.getDataBuffer();

			// Adds 128.0 to each signed byte just as PcaModel does for the training samples, so
			// the query and the mean share one scale.
			double dati[] = new double[db.getData().length];
			for (int i=0; i<dati.length; i++)
				dati[i] = db.getData()[i] + 128.0;

			Matrix data = new Matrix(dati, dati.length);
			Matrix mean = new Matrix(this.mean, dati.length);
			data = data.minus(mean);

			Matrix eigenFaces = eigenVector.transpose();
			Matrix queryWeights = eigenFaces.times(data);

			int similImage = 0;
			double errore = Double.MAX_VALUE;

			for(int m=0; m<count; m++){
				double EucDis = 0.0;
				for(int i=0; i<weights.getArray().length; i++)
					EucDis += Math.abs(Math.pow(weights.get(i,m)- queryWeights.getArray()[i][0], 2.0));

				EucDis = Math.sqrt(EucDis);
				System.out.println("EucledianDistance Image #"+(m+1)+": "+EucDis);
				if (EucDis < errore){
					errore = EucDis;
					similImage = m;
				}
						
			}
			System.out.println("minError: "+errore);
			classe = model.getClasses()[similImage];
			System.out.println("Classe: "+model.getClasses()[similImage]);
			System.out.println("Id Immagine: "+model.getIds()[similImage]);
		}
		catch(IllegalArgumentException e){
			throw(e);
		}
		catch(Exception e){
			// Other failures, such as an unreadable file, are passed on to the caller.
			throw new RuntimeException(e);
		}
	}

	public final int getCount(){
		return count;
	}
	public final int getMatchedClass(){
		return classe;
	}
	public final String getPath(){
		return path;
	}
}
