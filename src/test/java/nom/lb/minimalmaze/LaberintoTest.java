/*
 * Robolectric tests of the game activity, driven through the Start helper. The first test checks
 * the loading animation, the defaults written on a first run and the colours of the drawn maze.
 * The second checks that every generator yields a spanning tree on a 9 by 7 grid. The third sends
 * accelerometer readings through the shadow sensor manager to roll the ball to the goal, then taps
 * the screen for a new maze. Preferences written through prefs() before a launch set what the
 * activity builds.
 */
package nom.lb.minimalmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class LaberintoTest {

	static SharedPreferences prefs() {
		// This is the same file Laberinto keeps its options in, reached through its PREFS_NAME.
		// Mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences(Laberinto.PREFS_NAME, 0);
	}

	@Test
	public void launchSpinsWhileLoadingThenDrawsMazeBorderAndGoal() throws Exception {
		// open() does not wait for the maze, so the loading screen can still be checked.
		Laberinto lab = Start.open();
		assertTrue((lab.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Advances the main looper one millisecond at a time, at most 100 times, until angulo is
		// no longer zero.
		for (int ms = 0; lab.angulo == 0 && ms < 100; ms++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		// Expects the loading drawing's orange 20 pixels left of the screen centre.
		assertEquals(0xFFFF8800, Start.screen(lab).getPixel(lab.width / 2 - 20, lab.height / 2));

		Start.untilMaze(lab);
		// A first run writes every option's default.
		assertEquals(11, prefs().getAll().size());
		assertEquals(Laberinto.SCALE_DEFAULT, prefs().getInt(Laberinto.PREFS_SCALE, 0));
		// The default grid is as many 12-pixel cells as fit in the width less 2 pixels. For
		// example, a 482-pixel-wide screen gives 40.
		assertEquals((lab.width - 2) / 12, prefs().getInt(Laberinto.PREFS_MAZEWIDTH, 0));
		assertEquals(Laberinto.FORECOLOR_DEFAULT, prefs().getInt(Laberinto.PREFS_FORECOLOR, 0));

		Bitmap screen = Start.screen(lab);
		// The goal is the bottom-right cell.
		Cell goal = lab.maze.getCell(lab.maze.getWidth() - 1, lab.maze.getHeight() - 1);
		// Six pixels in from the goal cell's origin, the goal's green fill must show.
		assertEquals(0xFF00CC44, screen.getPixel(goal.getOriginX(lab) + 6, goal.getOriginY(lab) + 6));
		// The border, one pixel outside the grid.
		assertNotEquals(Laberinto.GROUNDCOLOR_DEFAULT, screen.getPixel(Laberinto.offsetX - 2, lab.height / 2));
		// The pixel under the ball's centre must have the ball colour.
		assertEquals(Laberinto.BALLCOLOR_DEFAULT, screen.getPixel((int) lab.loc.x, (int) lab.loc.y));
		// The top-left corner lies outside the grid and shows the ground.
		assertEquals(Laberinto.GROUNDCOLOR_DEFAULT, screen.getPixel(0, 0));
	}

	@Test
	public void eachAlgorithmCarvesAPerfectMazeOnTheChosenGrid() throws Exception {
		// The loop covers every int from DFS through Prim, so it depends on those constants being
		// consecutive.
		for (int alg = Laberinto.MAZEALG_DFS; alg <= Laberinto.MAZEALG_PRIM; alg++) {
			// commit writes the options synchronously, before launch() builds the activity that
			// reads them.
			prefs().edit().putInt(Laberinto.PREFS_MAZEALG, alg).putInt(Laberinto.PREFS_MAZEWIDTH, 9)
					.putInt(Laberinto.PREFS_MAZEHEIGHT, 7).commit();
			Maze maze = Start.launch().maze;
			assertEquals(9, maze.getWidth());
			assertEquals(7, maze.getHeight());
			// A spanning tree: every cell reached through torn-down walls, and one wall fewer than cells.
			int down = 0;
			for (int x = 0; x < 9; x++) {
				for (int y = 0; y < 7; y++) {
					Cell c = maze.getCell(x, y);
					// Counting only east and south walls counts each inner wall once. Border cells
					// have null there.
					if (c.eastWall != null && !c.eastWall.isUp()) down++;
					if (c.southWall != null && !c.southWall.isUp()) down++;
				}
			}
			// 63 cells need 62 open walls. Together with the reachability check below, this rules
			// out any loop.
			assertEquals("algorithm " + alg, 9 * 7 - 1, down);
			HashSet<Cell> reached = new HashSet<Cell>();
			ArrayDeque<Cell> todo = new ArrayDeque<Cell>();
			todo.add(maze.getCell(0, 0));
			while (!todo.isEmpty()) {
				Cell c = todo.poll();
				// add returns false for a cell already seen, so a cell queued twice is expanded
				// once.
				if (!reached.add(c)) continue;
				int x = c.getX(), y = c.getY();
				// This never steps off the grid only if the ...WallExiste methods report true at
				// the border.
				if (!c.eastWallExiste()) todo.add(maze.getCell(x + 1, y));
				if (!c.westWallExiste()) todo.add(maze.getCell(x - 1, y));
				if (!c.southWallExiste()) todo.add(maze.getCell(x, y + 1));
				if (!c.northWallExiste()) todo.add(maze.getCell(x, y - 1));
			}
			assertEquals("algorithm " + alg, 9 * 7, reached.size());
		}
	}

	private SensorManager sensors;
	private Sensor accelerometer;

	private void tilt(float ax, float ay) {
		// The reading goes to every registered listener, AccelerometerManager included. z is held
		// at 9.8 in each call.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {ax, ay, 9.8f}).build());
	}

	private void roll(float ax, float ay) {
		tilt(ax, ay);
		// Twenty frames are assumed to be enough to cross a 60-pixel cell and settle against a
		// wall.
		Start.frames(20);
	}

	@Test
	public void tiltRollsTheBallPastOpenWallsToTheGoalAndATapStartsANewMaze() throws Exception {
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The shadow sensor manager lists no accelerometer unless one is added, so it must be
		// added before the launch registers the listener.
		shadowOf(sensors).addSensor(accelerometer);
		// A 60-pixel scale on a 2 by 2 grid keeps the route to the goal to a few rolls.
		prefs().edit().putInt(Laberinto.PREFS_SCALE, 60).putInt(Laberinto.PREFS_MAZEWIDTH, 2)
				.putInt(Laberinto.PREFS_MAZEHEIGHT, 2).commit();
		Laberinto lab = Start.launch();
		Maze maze = lab.maze;
		// Against an east wall or border, the ball's centre rests this far from the cell origin.
		// With the default radius 5 and line size 1, that is 60 - (5 + 1/2) = 55.
		int edge = 60 - Laberinto.ballRadiusLinesizeSep;

		// Each frame moves the ball by the reading times the coef option.
		float x0 = lab.loc.x;
		tilt(-0.5f, 0);
		Start.frames(4);
		// A negative x reading moves the ball toward larger x. Each frame adds the reading's size
		// times the coef, so at the default 2.0, four frames move it 4 pixels.
		assertEquals(x0 + 4 * 0.5f * Laberinto.getCoefLib(), lab.loc.x, 0.001f);

		// Rolling east stops at the first standing wall, or else at the border.
		roll(-5, 0);
		Cell c00 = maze.getCell(0, 0);
		// If (0,0)'s east wall stands, the ball stops inside (0,0). Otherwise it reaches the east
		// border of (1,0).
		Cell stop = c00.eastWall.isUp() ? c00 : maze.getCell(1, 0);
		assertEquals(stop.getOriginX(lab) + edge, lab.loc.x, 0.001f);
		// fasePantalla is 1 while the ball is in play.
		assertEquals(1, Laberinto.fasePantalla);

		// The one open path to the bottom-right cell.
		if (c00.eastWall.isUp() || maze.getCell(1, 0).southWall.isUp()) {
			roll(5, 0);
			roll(0, 5);
			roll(-5, 0);
		} else {
			roll(0, 5);
		}
		// Reaching the goal sets fasePantalla to 2 and records an end time after the start time.
		assertEquals(2, Laberinto.fasePantalla);
		assertTrue(Laberinto.tiempoFin > Laberinto.tiempoInicio);
		Bitmap screen = Start.screen(lab);
		boolean redText = false;
		for (int x = 0; x < lab.width; x++) {
			// Any pure red pixel on the screen counts as the title.
			for (int y = 0; y < lab.height; y++) redText |= screen.getPixel(x, y) == 0xFFFF0000;
		}
		assertTrue("the completion box shows its red title", redText);
		// The box, wider than the grid, holds the large title with one line of margin on each side.
		int y = lab.height / 2 - 2, left = 0, right = lab.width - 1;
		while (screen.getPixel(left, y) == Laberinto.GROUNDCOLOR_DEFAULT) left++;
		while (screen.getPixel(right, y) == Laberinto.GROUNDCOLOR_DEFAULT) right--;
		// The font has to be set so that textWidth and textAscent below measure the title as it
		// was drawn.
		lab.textFont(Laberinto.fuente);
		// right + 1 - left is the box width including both edge pixels, and it must hold the title
		// plus one ascent on each side.
		assertTrue(right + 1 - left >= (int) (lab.textWidth(lab.getString(R.string.completado_princ)) + 2 * lab.textAscent()));

		// A level reading keeps the ball still while the new maze is built.
		tilt(0, 0);
		long now = android.os.SystemClock.uptimeMillis();
		// The touch goes to the window, whose content view turns a touch-down into mousePressed().
		lab.getWindow().getDecorView().dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, lab.width / 2, lab.height / 2, 0));
		Start.untilMaze(lab);
		assertNotSame(maze, lab.maze);
		// In the new maze the ball starts at the centre of cell (0,0), half the 60-pixel scale
		// from its origin.
		assertEquals(lab.maze.getCell(0, 0).getOriginX(lab) + 30, lab.loc.x, 0.001f);
	}
}
