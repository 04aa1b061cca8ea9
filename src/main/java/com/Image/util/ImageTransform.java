/*
 * Static bitmap helpers: rotation, flips, colour tints, grayscale, two-pass scaled decoding, a
 * MediaStore path lookup, overlaying a frame on a photo, cropping inside a template's coloured
 * border, and a scan for transparent pixels. Several helpers draw into a fixed canvas of 530 by
 * 416 when UtilClass.getInstance().isTablet is true and 298 by 362 otherwise. The static Width and
 * Height are shared state that imagefilter and meargeBitmap overwrite on each call. The rotate and
 * flip methods recycle the outputBmp they are given, so callers pass in their previous result and
 * keep only the returned one.
 */
package com.Image.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import ws.e2m.wshc.utils.UtilClass;

public class ImageTransform {

	public static final int CAMERA_CAPTURE = 100;
	public static int SELECT_PHOTO = 110;
	public static Uri picUri;
	public static Bitmap thePic = null;
	/**
	 * Width and Height hold the canvas size from the most recent imagefilter or meargeBitmap call.
	 */
	public static int Width;
	public static int Height;

	
	
	
	/**
	 * The caller's outputBmp is recycled after the new bitmap is built. It must not be drawn or
	 * reused after this call, and may be the same object as bitmapSrc only if bitmapSrc is not
	 * needed afterwards.
	 */
	public static Bitmap rotateImage(int angle, Bitmap bitmapSrc,
			Bitmap outputBmp) {

		// A rotating matrix yields a bitmap sized to the rotated bounds, so a 100x50 source
		// rotated 90 degrees gives a 50x100 result.
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Bitmap rotated = Bitmap.createBitmap(bitmapSrc, 0, 0, bitmapSrc.getWidth(),
				bitmapSrc.getHeight(), matrix, true);
		// The identity check keeps the returned bitmap from being recycled when it is the same
		// object as outputBmp.
		if (outputBmp != null && outputBmp != rotated) {
			outputBmp.recycle();
			System.gc();
		}
		return rotated;

	}

	public static Bitmap FlipVImage(Bitmap bitmapSrc, Bitmap outputBmp) {

		Matrix matrix = new Matrix();
		// Scaling by -1 mirrors each row y to -y, and the translate by the height moves rows back
		// into range: with height 100, row 10 goes to -10 and then to 90.
		matrix.setScale(1, -1);
		matrix.postTranslate(0, bitmapSrc.getHeight());
		if (outputBmp != null) {
			outputBmp.recycle();
			System.gc();
		}
		return Bitmap.createBitmap(bitmapSrc, 0, 0, bitmapSrc.getWidth(),
				bitmapSrc.getHeight(), matrix, true);

	}

	public static Bitmap FlipHImage(Bitmap bitmapSrc, Bitmap outputBmp) {

		Matrix matrix = new Matrix();
		// Mirrors x to -x, then shifts by the width: with width 200, column 0 lands on 200, the
		// far edge.
		matrix.setScale(-1, 1);
		matrix.postTranslate(bitmapSrc.getWidth(), 0);
		if (outputBmp != null) {
			outputBmp.recycle();
			System.gc();
		}
		return Bitmap.createBitmap(bitmapSrc, 0, 0, bitmapSrc.getWidth(),
				bitmapSrc.getHeight(), matrix, true);

	}


	/**
	 * Returns null for a null source; otherwise it draws the source unscaled at the origin of a
	 * new canvas-sized bitmap, so larger sources are clipped and smaller ones leave the rest
	 * transparent.
	 */
	public static Bitmap imagefilter(Bitmap bitmapSrc, int flag) {

		Bitmap bitmapDst = null;
		if (bitmapSrc == null)
			return bitmapDst;
		else {

				if(UtilClass.getInstance().isTablet)
				{
					Width=530; 
					Height=416;
					
					
				}
				else
				{
					Width=298; 
					Height=362;
					
				}
			
			bitmapDst = Bitmap
					.createBitmap(Width, Height, Bitmap.Config.ARGB_4444);

			Canvas c = new Canvas(bitmapDst);
			Paint paint = new Paint();
			ColorMatrix cm = new ColorMatrix();
			// Flag 0 copies the pixels without a paint; flags 1 to 5 scale the red, green, blue
			// and alpha channels, and any other flag keeps the identity matrix and draws the
			// source with its colours unchanged.
			if (flag == 0) {

				c.drawBitmap(bitmapSrc, 0, 0, null);
				return bitmapDst;

			}
			if (flag == 1) {
				// setScale multiplies each channel: a pixel of (200, 200, 200) becomes (200, 100,
				// 50).
				cm.setScale(1, 0.5f, 0.25f, 1.0f); // Orange //
			} else if (flag == 2) {
				cm.setScale(0, 0, 1, 1); // Blue //
			}

			else if (flag == 3) {
				cm.setScale(0, 1, 0, 1); // Green //
			}

			else if (flag == 4) {
				cm.setScale(1, 0, 0, 1); // Red //
			}

			else if (flag == 5) {
				cm.setScale(0, 0.5f, 0.5f, 1.0f); // Cyan //
			}

			ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

			paint.setColorFilter(f);

			c.drawBitmap(bitmapSrc, 0, 0, paint);

			return bitmapDst;
		}

	}

	
	
	/**
	 * Decodes twice: the first pass with inJustDecodeBounds only fills outWidth and outHeight,
	 * which pick the sample size for the real decode. The stream is reopened because the first
	 * pass consumes it.
	 */
	private static Bitmap loadScaledBitmap(Activity activity, Uri src,
			int reqWidth, int reqHeight) throws FileNotFoundException {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(
				activity.getContentResolver().openInputStream(src), null,
				options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;

		Bitmap defaultBm = BitmapFactory.decodeStream(activity
				.getContentResolver().openInputStream(src), null, options);
		return defaultBm;

	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Uses the smaller of the rounded ratios, so the tighter dimension stays near the request:
		// 4000x3000 with 1000x1000 gives ratios 4 and 3 and returns 3. A ratio that rounds to 0,
		// as 400/1000 does, is treated by BitmapFactory as 1.
		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

		}
		return inSampleSize;
	}

	/**
	 * Returns the MediaStore DATA value from the first row, or null when the query gives no cursor
	 * or no rows; getColumnIndexOrThrow throws if the column is absent.
	 */
	public static String getRealPathFromURI(Activity activity, Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.managedQuery(contentUri, proj, null, null,
				null);
		if (cursor == null)
			return null;
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		if (!cursor.moveToFirst())
			return null;
		return cursor.getString(column_index);
	}

	public static void cropImage(Activity activity, Uri picUri) {

	}

	/**
	 * Redraws bmp stretched to the device canvas, then scans column by column, top to bottom,
	 * keeping the coordinates of the last pixel equal to Color.TRANSPARENT. It returns (0, 0) if
	 * none is found, and the last column and row are not examined.
	 */
	public static GetStartXY detectframewidth(Activity activity,Bitmap bmp)
	{

		GetStartXY gxy=new GetStartXY();
		Bitmap bitmap =createNewBitmap(activity, bmp);
		
		 for (int x = 0; x < bitmap.getWidth()-1; x++) {
				for (int y = 0; y < bitmap.getHeight()-1; y++) {
					 int  pixel =bitmap.getPixel(x, y);
	                 if(pixel==Color.TRANSPARENT)
	                 {
	                	 gxy.x=x;
	                	 gxy.y=y;
	                 }
	             }
		 }
         return gxy;

		
	}

	
	/**
	 * Same rotation as rotateImage, with a float angle and no recycling of any bitmap.
	 */
	public static Bitmap rotateBitmapForAngle(Bitmap bmpOriginal,float degrees){
		
		Bitmap myImg=bmpOriginal;
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);

		Bitmap rotated = Bitmap.createBitmap(myImg, 0, 0, myImg.getWidth(), myImg.getHeight(),
				matrix, true);
		
		return rotated;
	}
	
	
	
/**
 * Draws the template over the image and crops the area inside the template's
 * orange (234,157,33) border, starting at its first row and spanning the given height.
 * 
 * @param img
 * @return
 */
	public static Bitmap cropImageVer2(Bitmap img,Bitmap templateImage,int width,int height) {
		
		// The template is drawn at the origin on top of a copy of img, so its border pixels appear
		// in the composite.
		Bitmap bm = Bitmap.createBitmap(img.getWidth(),
				img.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas combineImg = new Canvas(bm);
		combineImg.drawBitmap(img, 0, 0, null);
		combineImg.drawBitmap(templateImage,0,0,null);
		ArrayList<Integer> arr = new ArrayList<Integer>();
		int TopY = -2;
		// Scans rows downward; in each row it takes the leftmost and then the rightmost pixel
		// whose RGB is exactly 234, 157, 33, ignoring alpha. The first row with a match stops the
		// scan, leaving arr holding the left and then the right x.
		for (int y = 0; y < bm.getHeight(); y++) {
			arr = new ArrayList<Integer>();
			for (int x = 0; x < bm.getWidth(); x++) {

				int px = bm.getPixel(x, y);
				if (Color.red(px) == 234 && Color.green(px) == 157
						&& Color.blue(px) == 33) {
					arr.add(x);
					TopY = y;
					break;

				}

			}

			for (int x = bm.getWidth() - 1; x >= 0; x--) {
				int px = bm.getPixel(x, y);
				if (Color.red(px) == 234 && Color.green(px) == 157
						&& Color.blue(px) == 33) {
					arr.add(x);
					break;

				}

			}
			if (arr.size() > 0) {
				break;
			}

		}
		// The offsets skip the border line itself: with a match at x 10 and 300 on row 50, the
		// copy covers columns 12 to 298 and rows 52 to 52 + height - 1.
		int leftX = arr.get(0) + 2;
		int RightX = arr.get(1) - 1;
		TopY = TopY + 2;

		int BottomY = TopY + height;

		int widthTemp = RightX - leftX;
		int heightTemp = BottomY - TopY;

		Bitmap bmTemp = Bitmap.createBitmap(widthTemp, heightTemp,
				Bitmap.Config.ARGB_8888);
		int X = 0;
		// Copies pixel by pixel, column by column, into the new bitmap; TopY plus height must stay
		// within bm's height.
		for (int x = leftX; x < RightX; x++) {
			int Y = 0;
			for (int y = TopY; y < BottomY; y++) {

				int px = bm.getPixel(x, y);
				bmTemp.setPixel(X, Y, px);
				Y++;

			}
			X++;

		}
		// Only the composite is recycled; img and templateImage stay usable.
		bm.recycle();
		return bmTemp;
	}
	public static Bitmap meargeBitmap(Activity activity,Bitmap frame,Bitmap bmpuri)
	{
		
		Bitmap bitmap =null; 
	
			if(UtilClass.getInstance().isTablet)
			{
				Width=530; 
				Height=416;
				
				
			}
			else
			{
				Width=298; 
				Height=362;
				
			}
			try
			{
				// Draws bmpuri first and then frame on top, both stretched to the canvas size.
				// frame is recycled afterwards and must not be used by the caller; any exception
				// leaves a null or partly drawn result.
				bitmap = Bitmap.createBitmap(Width,Height,Bitmap.Config.ARGB_8888);

			      Canvas c = new Canvas(bitmap);
			      
			      Drawable d1 = new BitmapDrawable(activity.getResources(),frame);
			      Drawable d2 = new BitmapDrawable(activity.getResources(),bmpuri);
			      d1.setBounds(0, 0, Width, Height);
			      d2.setBounds(0, 0, Width, Height);
			      d2.draw(c);
			      d1.draw(c);			      
			      frame.recycle();
			}
			catch (Exception e) {
			}
			finally
			{
				UtilClass.getInstance().logHeap();
			}
		
		return bitmap;
		
		
	} 
	
	
	
	/**
	 * Stretches bmp into a new ARGB_8888 bitmap of the device canvas size; returns null if
	 * creating the bitmap throws.
	 */
	public static Bitmap createNewBitmap(Activity activity,Bitmap bmp)
	{
		
		Bitmap bitmap =null;
			try
			{
				if(UtilClass.getInstance().isTablet)
				 bitmap = Bitmap.createBitmap(530,416,Bitmap.Config.ARGB_8888);
				else
					 bitmap = Bitmap.createBitmap(298,362,Bitmap.Config.ARGB_8888);
				
				 
			      
			      Canvas c = new Canvas(bitmap);
			      
			      Drawable d1 = new BitmapDrawable(activity.getResources(),bmp);
			      if(UtilClass.getInstance().isTablet)
			        d1.setBounds(0, 0, 530,416);
			      else
			    	  d1.setBounds(0, 0, 298,362)	;
			      d1.draw(c);
			    
			}
			catch (Exception e) {
			}
			finally
			{
				UtilClass.getInstance().logHeap();
			}
		
			
		
		return bitmap;
		
		
	}
	
	/**
	 * Same as the device-size version, but stretches into the given width and height.
	 */
	public static Bitmap createNewBitmap(Activity activity,Bitmap bmp,int width,int height)
	{

		Bitmap bitmap =null;
			try
			{   

				 bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
			      
			      Canvas c = new Canvas(bitmap);

			      Drawable d1 = new BitmapDrawable(activity.getResources(),bmp);
			      d1.setBounds(0, 0, width,height);
			      d1.draw(c);
			}
			catch (Exception e) {
			}
			finally
			{
				UtilClass.getInstance().logHeap();
			}



		return bitmap;


	}
	
	/**
	 * Delegates to imagefilter, so the result is a new canvas-sized bitmap.
	 */
	public static Bitmap applyFilter(Bitmap bitmapSrc,
			Bitmap bitmapDst, int flag) {
		
		bitmapDst = imagefilter(bitmapSrc, flag);

		return bitmapDst;

	}
	public static Bitmap toGrayScale(Bitmap bmpSelect){
		Bitmap bmpGrayscale =null;
		if(bmpSelect==null)
			return bmpGrayscale;
		else
		{
		int height = bmpSelect.getHeight();
		int width = bmpSelect.getWidth();    
		// setSaturation(0) maps each pixel to a weighted gray of its channels; the output keeps
		// the source size but uses 4 bits per channel.
		bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
	    Canvas c = new Canvas(bmpGrayscale);
	    Paint paint = new Paint();
	   ColorMatrix cm = new ColorMatrix();
	    cm.setSaturation(0);
	   ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
	   paint.setColorFilter(f);
	    c.drawBitmap(bmpSelect, 0, 0, paint);
	    return bmpGrayscale;    
		}
	}
}
