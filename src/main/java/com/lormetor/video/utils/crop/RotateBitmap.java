/*
 * Pairs a bitmap with a rotation in degrees and derives the rotated bounds and the matrix that
 * draws the bitmap turned about its center inside those bounds.
 */
package com.lormetor.video.utils.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class RotateBitmap {

	private Bitmap bitmap;
	private int rotation;


	public RotateBitmap(Bitmap bitmap, int rotation) {
		this.bitmap = bitmap;
		// Reduces the angle, so 450 becomes 90; setRotation stores its value as given.
		this.rotation = rotation % 360;
	}


	public void setRotation(int rotation) {
		this.rotation = rotation;
	}


	public int getRotation() {
		return rotation;
	}


	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}


	public Matrix getImageMatrix() {
		Matrix matrix = new Matrix();

		// For a 200x100 bitmap at 90 degrees: shift by (-100,-50), rotate, then shift by (50,100)
		// so the image fills a 100x200 box.
		if (bitmap != null && rotation != 0) {
			//把点移到中心
			matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
			//然后旋转
			matrix.postRotate(rotation);
			//再移回去
			matrix.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);
		}
		return matrix;
	}


	public boolean swapsDimensions() {
		// True for odd multiples of 90 such as 90 and 270, false for 0 and 180.
		return rotation / 90 % 2 != 0;
	}


	public int getRotatedHeight() {
		if (bitmap == null) {
			return 0;
		}
		return swapsDimensions() ? bitmap.getWidth() : bitmap.getHeight();
	}


	public int getRotatedWidth() {
		if (bitmap == null) {
			return 0;
		}
		return swapsDimensions() ? bitmap.getHeight() : bitmap.getWidth();
	}


	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

}
