package nom.lb.minimalmaze;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start. Robolectric is the Android host here, so this launcher starts Laberinto
 * through the manifest's launcher intent, runs frames until the maze is on the screen and writes
 * that screen to target/laberinto.png. Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Laberinto laberinto = launch();
		File png = new File("target/laberinto.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen(laberinto).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The maze on the screen: " + png.getAbsolutePath());
	}

	/** The running game, which the next start closes first, as a user leaves the app. */
	static ActivityController<? extends Activity> running;

	/** Starts the app as the launcher does and runs frames until the maze is on the screen. */
	static Laberinto launch() throws Exception {
		Laberinto laberinto = open();
		untilMaze(laberinto);
		return laberinto;
	}

	/** Starts Laberinto through the manifest's launcher intent. */
	static Laberinto open() throws Exception {
		if (running != null) running.pause().stop().destroy();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("nom.lb.minimalmaze");
		Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		running = Robolectric.buildActivity(main, intent).setup();
		return (Laberinto) running.get();
	}

	/** Runs frames until a new maze is built and drawn, and the ball is on it. */
	static void untilMaze(Laberinto laberinto) throws Exception {
		long deadline = System.nanoTime() + 60_000_000_000L;
		do {
			frames(1);
			assertTrue("no maze within a minute", System.nanoTime() < deadline);
			Thread.sleep(1);
		} while (Laberinto.fasePantalla != 1 || laberinto.cache_tablero == null);
		frames(1);
	}

	/** Opens the options menu as a user does and picks the item with the given id. */
	static void menu(Activity activity, int id) {
		activity.openOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(activity).getOptionsMenu().performIdentifierAction(id, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the sketch draw for about n frames at its frame rate. */
	static void frames(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(n * 1000L / Laberinto.getFps()));
	}

	/** What the activity's window shows. */
	static Bitmap screen(Activity activity) {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
