/*
 * Holds one stored image: its pixel bytes, the id and class id that key it in the database, and
 * the sample-model and color-model settings read when the image was loaded. The class is
 * Serializable so that ImageDatabase can write whole maps of these records to its file with object
 * streams and read them back. Each field is set through its setter after the empty constructor and
 * returned unchanged by its getter.
 */
package imagedb;

import java.awt.color.ColorSpace;
import java.io.Serializable;

public final class ImageRecord implements Serializable{
	private int			id;
	/**
	 * Raw bytes of the raster's data buffer, laid out as the stride and band-offset fields below
	 * describe; PcaModel adds 128.0 to each signed byte.
	 */
	private byte[]		pixels;				// Immagine salvata sottoforma di array
	private int			classId;			// ID di classe
	private int			height;				// Altezza
	private int			width;				// Larghezza
	/**
	 * For pixel (x, y) and band b the byte index is y*scanlineStride + x*pixelStride +
	 * bandOffsets[b]; with pixelStride 3, scanlineStride 12 and offset 0, pixel (1, 2) starts at
	 * byte 27.
	 */
	private int			scanlineStride;		// Scanline stride
	private int			pixelStride;		// Pixel stride
	private int[]		bandOffsets;		// Band offsets
	private int			dataType;			// Tipo dato
	private	ColorSpace	colorSpace;			// Spazio colore 
	private boolean		hasAlpha;			// T/F se contiene componente alpha
	private boolean		alphaPremultiplied;	// T/F se componente alpha pre-moltiplicato
	private int			transferType;		// Informazioni per il trasferimento immagine
	private int			transparency;		// Parametro trasparenza


	public ImageRecord(){
	
	}

	public final byte[] getPixels(){
		return pixels;
	}
	/**
	 * Keeps the array reference as given, so later changes to that array show up in this record.
	 */
	public final void setPixels(byte[] image){
		pixels = image;
	}
	
	public final int getClassId(){
		return classId;
	}
	public final void setClassId(int c){
		classId = c;
	}
	
	public final int getId(){
		return id;
	}
	public final void setId(int i){
		id = i;
	}
	
	public final int getHeight(){
		return height;
	}
	public final void setHeight(int h){
		height = h;
	}
	
	public final int getWidth(){
		return width;
	}
	public final void setWidth(int w){
		width = w;
	}
	
	public final void setPixelStride(int p){
		pixelStride = p;
	}
	public final int getDataType(){
		return dataType;
	}
	
	public final void setBandOffsets(int[] b){
		bandOffsets = b;
	}
	public final int[] getBandOffsets(){
		return bandOffsets;
	}
	
	public final int getPixelStride(){
		return pixelStride;
	}

	
	public final void setDataType(int d){
		dataType = d;
	}
	
	public final void setScanlineStride(int s){
		scanlineStride = s;
	}
	public final int getScanlineStride(){
		return scanlineStride;
	}
	
	public final void setColorSpace(ColorSpace cs){
		colorSpace = cs;
	}
	public final ColorSpace getColorSpace(){
		return colorSpace;
	}
	
	public final void setHasAlpha(boolean a){
		hasAlpha = a;
	}
	public final boolean hasAlpha(){
		return hasAlpha;
	}
	
	public final void setAlphaPremultiplied(boolean p){
		alphaPremultiplied = p;
	}
	public final boolean isAlphaPremultiplied(){
		return alphaPremultiplied;
	}
	
	public final void setTransferType(int tt){
		transferType = tt;
	}
	public final int getTransferType(){
		return transferType;
	}
	
	public final void setTransparency(int tt){
		transparency = tt;
	}
	public final int getTransparency(){
		return transparency;
	}
	
	
	
}
