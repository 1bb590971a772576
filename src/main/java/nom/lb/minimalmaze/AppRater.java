/*
 * Decides at each launch whether to show a rating prompt, keeping its state in a private
 * preferences file. app_launched adds one to the launch count and stamps the first launch time
 * once, then shows a three-button dialog only when both thresholds have passed. Rating or
 * declining sets a flag that makes every later call return at once. launchMarket opens the store
 * page, or shows a toast when no activity can handle it.
 */
package nom.lb.minimalmaze;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

/**
 * Asks the user to rate the app once it has been launched LAUNCHES_UNTIL_PROMPT times over at
 * least DAYS_UNTIL_PROMPT days, and opens the app's store page.
 */
public class AppRater {

	private static final String PREFS_NAME = "AppRaterPrefs";
	private static final String PREFS_DONTSHOWAGAIN = "dontshowagain";
	private static final String PREFS_LAUNCHCOUNT = "launch_count";
	private static final String PREFS_FIRSTLAUNCH = "date_firstlaunch";
	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(final Context context) {
		final SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Once the flag is set, the count and the first-launch time stop changing.
		if (settings.getBoolean(PREFS_DONTSHOWAGAIN, false))
			return;
		SharedPreferences.Editor editor = settings.edit();
		// The count is raised and saved before the thresholds are checked, so the seventh launch
		// already reads 7.
		long launches = settings.getLong(PREFS_LAUNCHCOUNT, 0) + 1;
		editor.putLong(PREFS_LAUNCHCOUNT, launches);
		long firstLaunch = settings.getLong(PREFS_FIRSTLAUNCH, 0);
		// Zero means the time was never stored, so only the first launch records the time.
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
			editor.putLong(PREFS_FIRSTLAUNCH, firstLaunch);
		}
		// commit writes to disk at once, so the new count is kept even when the dialog below is
		// never answered.
		editor.commit();
		// The 24L makes the product a long, so the milliseconds cannot overflow an int. Example:
		// with a first launch at time T, a seventh launch at T plus two days returns here. Any
		// launch from T plus three days on, with at least seven launches, shows the dialog.
		if (launches < LAUNCHES_UNTIL_PROMPT
				|| System.currentTimeMillis() < firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)
			return;
		DialogInterface.OnClickListener neverAgain = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE)
					launchMarket(context);
				// Both the rate button and the no-thanks button use this listener, so either one
				// ends the prompting.
				settings.edit().putBoolean(PREFS_DONTSHOWAGAIN, true).commit();
			}
		};
		new AlertDialog.Builder(context)
			.setTitle(context.getString(R.string.apprater_title))
			.setMessage(context.getString(R.string.apprater_contents1) + " "
					+ context.getString(R.string.apprater_contents2))
			.setPositiveButton(context.getString(R.string.apprater_ratebutton), neverAgain)
			// Dismissing leaves the counts as they are, so the next launch asks again.
			.setNeutralButton(context.getString(R.string.apprater_remindmebutton), null)
			.setNegativeButton(context.getString(R.string.apprater_nothanksbutton), neverAgain)
			.show();
	}

	public static void launchMarket(Context context) {
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.apprater_marketerror, Toast.LENGTH_LONG).show();
		}
	}
}
