/*
 * Robolectric tests of the game's menu items and of the rating prompt. The credits tests check
 * that the dialog holds HTML with five clickable links in the active locale. The rate-me test
 * checks both the store intent and the toast shown when no store is found. The prompt tests launch
 * the app repeatedly, moving the stored first-launch time back, until the prompt appears, then
 * check what each button does to later launches.
 */
package nom.lb.minimalmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Both locale tests share this helper. It opens Credits from the menu, checks that the body is
	 * linked HTML, closes it with the positive button and returns the body so the caller can check
	 * the language.
	 */
	private static TextView credits() throws Exception {
		Laberinto lab = Start.launch();
		Start.menu(lab, Laberinto.CREDITOS_ID);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The shadow's getView gives the custom view the dialog was built with, here the text
		// body.
		TextView text = (TextView) shadowOf(dialog).getView();
		assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
		Spanned html = (Spanned) text.getText();
		assertEquals(5, html.getSpans(0, html.length(), URLSpan.class).length);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		return text;
	}

	@Test
	public void creditsShowEnglishHtmlWithLinksAndClose() throws Exception {
		assertTrue(credits().getText().toString().startsWith("By: "));
	}

	@Test
	@Config(qualifiers = "es")
	public void creditsShowSpanishUnderAnEsLocale() throws Exception {
		assertTrue(credits().getText().toString().startsWith("Por: "));
	}

	@Test
	public void rateMeOpensTheStorePageOrSaysThereIsNoStore() throws Exception {
		Laberinto lab = Start.launch();
		Start.menu(lab, Laberinto.RATEME_ID);
		// Robolectric records the started intent instead of resolving it, so the first pick
		// succeeds with no store installed.
		Intent store = shadowOf(lab).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=nom.lb.minimalmaze", store.getDataString());

		// With activity checking on, startActivity throws ActivityNotFoundException for an intent
		// nothing handles, which takes launchMarket to its toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Start.menu(lab, Laberinto.RATEME_ID);
		assertEquals(lab.getString(R.string.apprater_marketerror), ShadowToast.getTextOfLatestToast());
	}

	/** Moves the app's first launch, as the rating prompt stored it, back by the given days. */
	private static void firstLaunchDaysAgo(int days) {
		RuntimeEnvironment.getApplication().getSharedPreferences("AppRaterPrefs", 0).edit()
				.putLong("date_firstlaunch", System.currentTimeMillis() - days * 86_400_000L - 1000).commit();
	}

	/** Launches the app until the rating prompt shows: seven launches over three days. */
	private static AlertDialog launchUntilPrompt() throws Exception {
		// Launch 1 stores the first launch. Launches 2 to 6 follow with the time moved three days
		// back, leaving a count of 6. Launch 7 has the count but only two days. Launch 8, inside
		// prompt(), meets both thresholds.
		Start.open();
		firstLaunchDaysAgo(3);
		for (int i = 2; i <= 6; i++) Start.open();
		assertNull("not before seven launches", ShadowAlertDialog.getLatestAlertDialog());
		firstLaunchDaysAgo(2);
		Start.open();
		assertNull("not before three days", ShadowAlertDialog.getLatestAlertDialog());
		firstLaunchDaysAgo(3);
		return prompt();
	}

	private static AlertDialog prompt() throws Exception {
		Start.open();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.apprater_title),
				shadowOf(dialog).getTitle());
		return dialog;
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// idle runs the button's click handling, which the main looper posts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ratingPromptRemindsLaterThenStopsAfterNoThanks() throws Exception {
		AlertDialog first = launchUntilPrompt();
		// The neutral button has no listener, so nothing is stored and the next launch prompts
		// again.
		click(first, AlertDialog.BUTTON_NEUTRAL);
		AlertDialog again = prompt();
		click(again, AlertDialog.BUTTON_NEGATIVE);
		Start.open();
		// assertSame shows that the last launch built no new dialog.
		assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void ratingPromptRateOpensTheStoreAndStopsAsking() throws Exception {
		AlertDialog dialog = launchUntilPrompt();
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// Start.running is the activity that showed the dialog and so started the store intent.
		Intent store = shadowOf(Start.running.get()).getNextStartedActivity();
		assertEquals("market://details?id=nom.lb.minimalmaze", store.getDataString());
		Start.open();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}
}
