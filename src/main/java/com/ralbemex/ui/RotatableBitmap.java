/*
 * Pairs a bitmap with a rotation in degrees and builds a Matrix that rotates the bitmap about its
 * centre into the rotated bounds.
 */
package com.ralbemex.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatableBitmap {

	private int rotation;
	private Bitmap bitmap;


	public RotatableBitmap() {
		rotation = 0;
	}

	public RotatableBitmap(Bitmap b) {
		this.bitmap = b;
		rotation = 0;
	}

	public void setRotation(int rot) {
		rotation = rot;
	}

	public int getRotation() {
		return rotation;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap b) {
		this.bitmap = b;
	}

	public Matrix buildMatrix() {
		Matrix matrix = new Matrix();
		if (rotation != 0) {
			// The centre is moved to the origin, the bitmap is rotated, and the result is moved
			// into the rotated bounds. For example, 100x50 at 90 degrees translates by (-50,-25),
			// rotates, then translates by (25,50). A bitmap must be set first.
			matrix.preTranslate(-(bitmap.getWidth() / 2),
					-(bitmap.getHeight() / 2));
			matrix.postRotate(rotation);
			matrix.postTranslate(getRotatedWidth() / 2,
					getRotatedHeight() / 2);
		}
		return matrix;
	}

	public boolean isSideways() {
		// With integer division, 90 and 270 count as sideways, 180 does not, and 45 rounds down to
		// 0.
		return (rotation / 90) % 2 != 0;
	}

	public int getRotatedHeight() {
		return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
	}

	public int getRotatedWidth() {
		return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
	}
}
