/*
 * Stand-in for Processing for Android's core (the release whose PApplet is an Activity): a font is
 * an Android typeface at a size.
 */
package processing.core;

import android.graphics.Typeface;

public class PFont {
	final Typeface typeface;
	final float size;

	PFont(Typeface typeface, float size) {
		this.typeface = typeface;
		this.size = size;
	}
}
