/*
 * Stand-in for Processing for Android's core (the release whose PApplet is an Activity): a 2D
 * vector with the operations that this app uses.
 */
package processing.core;

public class PVector {
	public float x, y;

	public PVector() {
	}

	public PVector(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public PVector get() {
		return new PVector(x, y);
	}

	public void set(PVector v) {
		x = v.x;
		y = v.y;
	}

	public void add(PVector v) {
		x += v.x;
		y += v.y;
	}

	public void sub(PVector v) {
		x -= v.x;
		y -= v.y;
	}

	public float mag() {
		return (float) Math.sqrt(x * x + y * y);
	}

	public PVector setMag(float len) {
		float m = mag();
		if (m != 0) {
			x *= len / m;
			y *= len / m;
		}
		return this;
	}
}
