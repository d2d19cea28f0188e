/*
 * Robolectric tests for SettingsActivity, the preference screen. They cover the two list choices,
 * the image rows, sharing and setting the wallpaper. The field initialisers build a fresh activity
 * for every test. click() taps a list row by position and returns the intent it started, or null
 * if none.
 */
package com.norvinia.game.loveclock.heart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * List positions of the sharing row and the set-as-live row.
	 */
	static final int SHARING = 2, SET_AS_LIVE = 3;

	final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	final ListView list = activity.getListView();

	Intent click(int row) {
		// The row index serves as both the position and the id.
		list.performItemClick(null, row, row);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void listsShowAndSaveTheChoices() {
		ListPreference background = (ListPreference) activity.findPreference("paper_background");
		// The summary shows the chosen entry and is checked again after a change.
		assertEquals("Background: Night blue", background.getSummary());

		// setValue stores the choice in the default preferences under the keys the wallpaper test
		// also writes.
		background.setValue("4");
		((ListPreference) activity.findPreference("bird_background")).setValue("3");
		assertEquals("Background: Teal", background.getSummary());
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals("4", pref.getString("paper_background", null));
		assertEquals("3", pref.getString("bird_background", null));
	}

	@Test
	public void screenAndImageRowsShow() {
		// The window background is built from aquarium_icon.
		assertEquals(R.drawable.aquarium_icon, shadowOf(activity.getWindow().getDecorView()
				.getBackground()).getCreatedFromResId());
		// The row has pref_title and pref_image, the views that ImagePreference fills.
		View row = list.getAdapter().getView(SHARING, null, list);
		assertEquals("Share with friends", ((TextView) row.findViewById(R.id.pref_title)).getText());
		assertEquals(R.drawable.sharethis, shadowOf(((ImageView) row.findViewById(R.id.pref_image))
				.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void sharingSendsTheAppText() {
		Intent chooser = click(SHARING);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The subject and the text are fixed strings, and the text holds the store link built from
		// the package name.
		assertEquals("Love Clock live wallpaper", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Try this live wallpaper: https://play.google.com/store/apps/details?id="
				+ "com.norvinia.game.loveclock.heart", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void setAsLiveOpensThePickerOnThisWallpaper() {
		Intent intent = click(SET_AS_LIVE);
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		assertEquals(new ComponentName(activity, BubbleWallpaperService.class),
				intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}

	@Test
	public void setAsLiveFallsBackToNookWhenNoPickerAnswers() {
		// With checkActivities on, starting an intent that no activity resolves fails, as the
		// picker does here, so the code has to fall back.
		shadowOf(activity.getApplication()).checkActivities(true);
		Intent nook = new Intent("com.bn.nook.CHANGE_WALLPAPER");
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(nook, new ResolveInfo());
		// Only the Nook intent resolves, so it is the intent that gets started.
		assertEquals(nook.getAction(), click(SET_AS_LIVE).getAction());
	}
}
