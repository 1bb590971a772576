/*
 * Stand-in for Processing for Android's core, in the release whose PApplet is an Activity. It has
 * only the members that this app calls: setup() runs once, then draw() runs on the main looper at
 * the frame rate while the activity is resumed, drawing with android.graphics on a frame bitmap
 * that a view shows; a touch-down calls mousePressed().
 */
package processing.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class PApplet extends Activity implements PConstants {
	public int displayWidth, displayHeight, width, height;

	private Bitmap frame;
	private Canvas canvas;
	private View view;
	private final Paint fillPaint = new Paint(), strokePaint = new Paint();
	private boolean doFill = true, doStroke = true, setupDone = false, resumed = false;
	private int imageMode = CORNER;
	private volatile float frameRate = 60;
	private long start;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable loop = new Runnable() {
		public void run() {
			frame();
			// The delay does not subtract the time frame() took, so frames arrive slower than the
			// rate; Processing paces its loop to hold the set rate.
			if (frameRate > 0) handler.postDelayed(this, (long) (1000 / frameRate));
		}
	};
	private final Runnable once = new Runnable() {
		public void run() {
			frame();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		start = SystemClock.uptimeMillis();
		fillPaint.setColor(Color.WHITE);
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(1);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		view = new FrameView(this);
		setContentView(view);
	}

	private class FrameView extends View {
		FrameView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas c) {
			if (frame != null) c.drawBitmap(frame, 0, 0, null);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The stub records no touch position, unlike Processing, which also updates mouseX and
			// mouseY.
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) mousePressed();
			return true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		handler.post(loop);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		handler.removeCallbacks(loop);
		handler.removeCallbacks(once);
	}

	private void frame() {
		if (!setupDone) {
			setupDone = true;
			setup();
		}
		// As in Processing, each draw() starts with no translation or rotation.
		canvas.save();
		draw();
		canvas.restore();
		view.invalidate();
	}

	public void setup() {
	}

	public void draw() {
	}

	public void mousePressed() {
	}

	public int sketchWidth() {
		return displayWidth;
	}

	public int sketchHeight() {
		return displayHeight;
	}

	public void size(int w, int h) {
		width = w;
		height = h;
		frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(frame);
	}

	public void frameRate(float rate) {
		frameRate = rate;
	}

	/** With no frame rate to loop at, draws one frame; a looping sketch draws anyway. */
	public void redraw() {
		if (frameRate <= 0 && resumed) handler.post(once);
	}

	public void smooth() {
		fillPaint.setAntiAlias(true);
		strokePaint.setAntiAlias(true);
	}

	public int millis() {
		return (int) (SystemClock.uptimeMillis() - start);
	}

	// Processing's rule: an int with no alpha byte and a value up to 255 is a grey level.
	private static int color(int c) {
		return (c & 0xFF000000) == 0 && c <= 255 ? Color.rgb(c, c, c) : c;
	}

	public void background(int c) {
		canvas.drawColor(color(c));
	}

	public void fill(int c) {
		doFill = true;
		fillPaint.setColor(color(c));
	}

	public void fill(float r, float g, float b) {
		fill(r, g, b, 255);
	}

	public void fill(float r, float g, float b, float a) {
		doFill = true;
		fillPaint.setColor(Color.argb((int) a, (int) r, (int) g, (int) b));
	}

	public void noFill() {
		doFill = false;
	}

	public void stroke(int c) {
		doStroke = true;
		strokePaint.setColor(color(c));
	}

	public void noStroke() {
		doStroke = false;
	}

	public void strokeWeight(float w) {
		strokePaint.setStrokeWidth(w);
	}

	public void translate(float x, float y) {
		canvas.translate(x, y);
	}

	public void rotate(float angle) {
		canvas.rotate((float) Math.toDegrees(angle));
	}

	public void line(float x1, float y1, float x2, float y2) {
		if (doStroke) canvas.drawLine(x1, y1, x2, y2, strokePaint);
	}

	public void rect(float x, float y, float w, float h) {
		rect(x, y, w, h, 0);
	}

	public void rect(float x, float y, float w, float h, float r) {
		RectF rf = new RectF(x, y, x + w, y + h);
		if (doFill) canvas.drawRoundRect(rf, r, r, fillPaint);
		if (doStroke) canvas.drawRoundRect(rf, r, r, strokePaint);
	}

	public void ellipse(float x, float y, float w, float h) {
		RectF rf = new RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
		if (doFill) canvas.drawOval(rf, fillPaint);
		if (doStroke) canvas.drawOval(rf, strokePaint);
	}

	public void imageMode(int mode) {
		imageMode = mode;
	}

	public void image(PImage img, float x, float y) {
		if (imageMode == CENTER) {
			x -= img.width / 2f;
			y -= img.height / 2f;
		}
		canvas.drawBitmap(img.bitmap, x, y, null);
	}

	public PImage loadImage(String name) {
		try (InputStream in = getAssets().open(name)) {
			return new PImage(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			return null;
		}
	}

	public PImage get() {
		return new PImage(frame.copy(Bitmap.Config.ARGB_8888, false));
	}

	public PFont createFont(String name, float size) {
		// Typeface.create only looks up a family name, so a font file name gets a fallback face
		// here; Processing's createFont loads .ttf and .otf files from the sketch's data.
		return new PFont(Typeface.create(name, Typeface.NORMAL), size);
	}

	public void textFont(PFont font) {
		fillPaint.setTypeface(font.typeface);
		fillPaint.setTextSize(font.size);
	}

	public float textWidth(String s) {
		return fillPaint.measureText(s);
	}

	public float textAscent() {
		return -fillPaint.ascent();
	}

	public float textDescent() {
		return fillPaint.descent();
	}

	public void text(String s, float x, float y) {
		canvas.drawText(s, x, y, fillPaint);
	}

	public static int floor(float v) {
		return (int) Math.floor(v);
	}

	public static int constrain(int v, int low, int high) {
		return v < low ? low : (v > high ? high : v);
	}

	public static float constrain(float v, float low, float high) {
		return v < low ? low : (v > high ? high : v);
	}

	public static int abs(int v) {
		return Math.abs(v);
	}
}
