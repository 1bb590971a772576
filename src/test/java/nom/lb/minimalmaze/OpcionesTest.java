/*
 * Robolectric tests of the options screen, opened from the game's menu. They pick an algorithm,
 * move each seek bar, set colours through the picker dialog and press reset. Then they read back
 * the label shown, the value saved in the shared preferences and, after closing, what the next
 * maze and screen use. open() and close() switch between the two activities by hand: the game is
 * paused while the options activity runs and resumed after it is destroyed.
 */
package nom.lb.minimalmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OpcionesTest {

	/**
	 * The game activity that open() starts, kept so close() and the checks after it can reach the
	 * rebuilt maze.
	 */
	private Laberinto lab;
	private ActivityController<Opciones> options;

	/** Starts the game and opens the options screen from its menu, over the paused game. */
	private Opciones open() throws Exception {
		lab = Start.launch();
		Start.menu(lab, Laberinto.OPCIONES_ID);
		// The menu pick only records the intent, so the options activity is built from it here.
		Intent intent = shadowOf(lab).getNextStartedActivity();
		// Pausing the game removes its frame loop until close() resumes it.
		Start.running.pause();
		options = Robolectric.buildActivity(Opciones.class, intent).setup();
		return options.get();
	}

	/** Leaves the options screen and lets the game run until it has drawn its new maze. */
	private void close() throws Exception {
		options.pause().stop().destroy();
		Start.running.resume();
		Start.untilMaze(lab);
	}

	private static String saved(String key) {
		// String.valueOf shows whatever type was stored, so float options read as "7.0" and a
		// missing key reads as "null".
		return String.valueOf(LaberintoTest.prefs().getAll().get(key));
	}

	private static String shown(Opciones op, int id) {
		return ((TextView) op.findViewById(id)).getText().toString();
	}

	private static void seek(Opciones op, int id, int progress) {
		((SeekBar) op.findViewById(id)).setProgress(progress);
	}

	@Test
	public void eachOptionShowsAndSavesItsValueAndTheNextMazeUsesIt() throws Exception {
		Opciones op = open();
		op.findViewById(R.id.algoritmoPrim).performClick();
		// The Prim button saves algorithm 2.
		assertEquals("2", saved(Laberinto.PREFS_MAZEALG));
		// Each row gives the seek bar, the progress to set, the label, the label's expected text,
		// the preference key and the saved text. The offsets differ per bar: scale, width and
		// height show progress plus 2, line size and ball radius plus 1, the coef shows a tenth of
		// the progress, and fps shows the progress itself.
		Object[][] bars = {
			{R.id.escalaSeekBar, 28, R.id.escalaValor, "30", Laberinto.PREFS_SCALE, "30"},
			{R.id.mazewidthSeekBar, 5, R.id.mazewidthValor, "7", Laberinto.PREFS_MAZEWIDTH, "7"},
			{R.id.mazeheightSeekBar, 4, R.id.mazeheightValor, "6", Laberinto.PREFS_MAZEHEIGHT, "6"},
			{R.id.linesizeSeekBar, 2, R.id.linesizeValor, "3", Laberinto.PREFS_LINESIZE, "3"},
			{R.id.ballRadiusSeekBar, 6, R.id.ballRadiusValor, "7", Laberinto.PREFS_BALLRADIUS, "7.0"},
			{R.id.coefLibSeekBar, 35, R.id.coefLibValor, "3.5", Laberinto.PREFS_COEFLIB, "3.5"},
			{R.id.fpsSeekBar, 100, R.id.fpsValor, "100", Laberinto.PREFS_FPS, "100"},
		};
		for (Object[] bar : bars) {
			seek(op, (Integer) bar[0], (Integer) bar[1]);
			assertEquals(bar[3], shown(op, (Integer) bar[2]));
			assertEquals(bar[5], saved((String) bar[4]));
		}
		// The scale re-ranged the width and height bars to what fits the screen at 30 pixels a cell.
		assertEquals((lab.width - 2) / 30 - 2, ((SeekBar) op.findViewById(R.id.mazewidthSeekBar)).getMax());
		assertEquals((lab.height - 2) / 30 - 2, ((SeekBar) op.findViewById(R.id.mazeheightSeekBar)).getMax());

		close();
		assertEquals(7, lab.maze.getWidth());
		assertEquals(6, lab.maze.getHeight());
		// Neighbouring cell origins lie one 30-pixel scale apart.
		assertEquals(30, lab.maze.getCell(1, 0).getOriginX(lab) - lab.maze.getCell(0, 0).getOriginX(lab));
		// The separation is the ball radius plus half the line size in int division: 7 + 1 = 8.
		assertEquals(7 + 3 / 2, Laberinto.ballRadiusLinesizeSep);

		// A new process starts with nothing in memory and reads the saved values.
		Laberinto.setScale(null);
		Laberinto.setFps(null);
		op = open();
		assertEquals("30", shown(op, R.id.escalaValor));
		assertEquals("100", shown(op, R.id.fpsValor));
		assertEquals("7", shown(op, R.id.mazewidthValor));
	}

	@Test
	public void eachColourButtonSavesThePickedColourAndPaintsIt() throws Exception {
		Opciones op = open();
		int[] buttons = {R.id.buttonGroundcolor, R.id.buttonForecolor, R.id.buttonBallcolor};
		String[] keys = {Laberinto.PREFS_GROUNDCOLOR, Laberinto.PREFS_FORECOLOR, Laberinto.PREFS_BALLCOLOR};
		int[] colours = {0xFF203040, 0xFFC0C000, 0xFF00FFFF};
		for (int i = 0; i < 3; i++) {
			Button button = (Button) op.findViewById(buttons[i]);
			button.performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
			((EditText) form.getChildAt(0)).setText(String.format("%08X", colours[i]));
			form.getChildAt(1).performClick();
			assertFalse(dialog.isShowing());
			assertEquals(String.valueOf(colours[i]), saved(keys[i]));
			// The button shows its colour as the background GradientDrawable's colour.
			assertEquals(colours[i], ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
		}
		close();
		Bitmap screen = Start.screen(lab);
		// The corner pixel is ground, so it takes the new ground colour.
		assertEquals(colours[0], screen.getPixel(0, 0));
		assertEquals(colours[2], screen.getPixel((int) lab.loc.x, (int) lab.loc.y));
	}

	@Test
	public void resetValuesPutsEveryOptionBackToItsDefault() throws Exception {
		Opciones op = open();
		op.findViewById(R.id.algoritmoKruskal).performClick();
		int[] bars = {R.id.escalaSeekBar, R.id.linesizeSeekBar, R.id.ballRadiusSeekBar, R.id.coefLibSeekBar,
				R.id.fpsSeekBar, R.id.mazewidthSeekBar, R.id.mazeheightSeekBar};
		// Progress 3 moves every bar away from its default. For example, scale shows 5 against 12
		// and fps 3 against 200.
		for (int bar : bars) seek(op, bar, 3);
		// These calls set the colours directly, without the dialog.
		op.ajustarGroundcolor(0xFF102030);
		op.ajustarForecolor(0xFF102030);
		op.ajustarBallcolor(0xFF102030);

		op.findViewById(R.id.buttonResetvalues).performClick();
		assertEquals("0", saved(Laberinto.PREFS_MAZEALG));
		// The reset values match the defaults a first launch writes: scale 12, line size 1, ball
		// radius 5.0, coef 2.0, fps 200, and a grid of 12-pixel cells filling the screen less 2
		// pixels.
		assertEquals("12", saved(Laberinto.PREFS_SCALE));
		assertEquals("1", saved(Laberinto.PREFS_LINESIZE));
		assertEquals("5.0", saved(Laberinto.PREFS_BALLRADIUS));
		assertEquals("2.0", saved(Laberinto.PREFS_COEFLIB));
		assertEquals("200", saved(Laberinto.PREFS_FPS));
		assertEquals(String.valueOf((lab.width - 2) / 12), saved(Laberinto.PREFS_MAZEWIDTH));
		assertEquals(String.valueOf((lab.height - 2) / 12), saved(Laberinto.PREFS_MAZEHEIGHT));
		assertEquals(String.valueOf(Laberinto.GROUNDCOLOR_DEFAULT), saved(Laberinto.PREFS_GROUNDCOLOR));
		assertEquals(String.valueOf(Laberinto.FORECOLOR_DEFAULT), saved(Laberinto.PREFS_FORECOLOR));
		assertEquals(String.valueOf(Laberinto.BALLCOLOR_DEFAULT), saved(Laberinto.PREFS_BALLCOLOR));
	}
}
