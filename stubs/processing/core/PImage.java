/*
 * Stand-in for Processing for Android's core (the release whose PApplet is an Activity): an image
 * held in an Android bitmap.
 */
package processing.core;

import android.graphics.Bitmap;

public class PImage {
	public int width, height;
	Bitmap bitmap;

	PImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	public void resize(int w, int h) {
		bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
		width = w;
		height = h;
	}
}
