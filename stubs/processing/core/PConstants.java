/*
 * Stand-in for Processing for Android's core (the release whose PApplet is an Activity): the
 * constants that this app uses.
 */
package processing.core;

public interface PConstants {
	float PI = (float) Math.PI;
	int CORNER = 0;
	int CENTER = 3;
}
