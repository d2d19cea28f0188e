/*
 * Builds the wallpaper settings screen from an XML resource and reacts to it in two ways. A
 * shared-preferences listener keeps the background list's summary in step with the chosen value. A
 * click listener sends the two image entries either to sharing the app or to opening a live
 * wallpaper picker. The listener is registered in onCreate and unregistered in onDestroy.
 */
package com.norvinia.game.loveclock.heart;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

public class SettingsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

	/**
	 * Request code passed with every picker launch made through startActivityForResult.
	 */
	private static final int REQUEST_SET_LIVE_WALLPAPER = 0;

	/**
	 * Entry that opens the share chooser; onCreate sets its title and image.
	 */
	private ImagePreference shareToPreference;

	private ImagePreference setAsLive;

	private ListPreference list4Bg;

	ImagePreference imagePreference1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Preferences must be added before findPreference can locate the keys below. The casts
		// expect the XML to declare "sharing" and "set_as_live" as ImagePreference.
		addPreferencesFromResource(R.xml.wallpaper_setting);
		setContentView(R.layout.preference_main);
		getWindow().setBackgroundDrawableResource(R.drawable.aquarium_icon);
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);

		// This is the same default store the ListPreference writes to, so a new selection triggers
		// onSharedPreferenceChanged.
		pref.registerOnSharedPreferenceChangeListener(this);

		list4Bg = (ListPreference) findPreference("paper_background");

		// Defaults to "0" when nothing is stored, which gives the first background's label.
		setBackgroundSummary(pref.getString("paper_background", "0"));

		shareToPreference = (ImagePreference) findPreference("sharing");
		shareToPreference.setOnPreferenceClickListener(this);
		// The title and mImage fields are assigned directly rather than through setters.
		shareToPreference.title = getResources().getString(R.string.paper_share_to);       
		shareToPreference.mImage=R.drawable.sharethis;

		setAsLive = (ImagePreference) findPreference("set_as_live");
		setAsLive.setOnPreferenceClickListener(this);
		setAsLive.title = getResources().getString(R.string.set_as_live);
		setAsLive.mImage=R.drawable.icon;
	
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so the callback stops once the activity is
		// gone.
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (key.equals("paper_background")) {
			// Reads the value from the ListPreference itself rather than from the
			// sharedPreferences argument.
			String value = list4Bg.getValue();
			setBackgroundSummary(value);
		} 
	}

	/**
	 * Maps the stored values "0" to "4" onto five label strings. For example, "2" gives
	 * paper_bg_3, so the summary reads prefix + ": " + that label. Any other value leaves the
	 * title empty, so the summary is just the prefix followed by ": ".
	 */
	private void setBackgroundSummary(String value) {
		String title = "";
		if (value.equals("0")) {
			title = getString(R.string.paper_bg_1);
		} else if (value.equals("1")) {
			title = getString(R.string.paper_bg_2);
		} else if (value.equals("2")) {
			title = getString(R.string.paper_bg_3);
		} else if (value.equals("3")) {
			title = getString(R.string.paper_bg_4);
		} else if (value.equals("4")) {
			title = getString(R.string.paper_bg_5);
		}
		list4Bg.setSummary(getString(R.string.paper_bg_summary_prefix) + ": "
				+ title);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == shareToPreference) {
			shareThisApp();
		} else if (preference == setAsLive) {
			setLiveWall();
		}
		// Returns false, so the click is not reported as consumed.
		return false;
	}

	// Tries the direct live wallpaper picker, then the generic chooser, then the Nook action
	@SuppressLint("InlinedApi")
	private void setLiveWall() {
		// The first attempt names this app's BubbleWallpaperService, so the picker can open
		// directly on it.
		try {
			ComponentName component = new ComponentName(getPackageName(),
					BubbleWallpaperService.class.getName());
			Intent intent = new Intent(
					WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(
					WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					component);
			startActivityForResult(intent, REQUEST_SET_LIVE_WALLPAPER);
		} catch (ActivityNotFoundException e) {
			// Falls back to the generic live wallpaper list when the direct picker is unavailable.
			try {
				Intent intent = new Intent(
						WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivityForResult(intent, REQUEST_SET_LIVE_WALLPAPER);
			} catch (ActivityNotFoundException e1) {
				// Uses plain startActivity because no result is expected. If this also fails, the
				// exception is swallowed and the click does nothing.
				try {
					Intent intent = new Intent();
					intent.setAction("com.bn.nook.CHANGE_WALLPAPER");
					startActivity(intent);
				} catch (ActivityNotFoundException e2) {
				}
			}
		}
	}

	/**
	 * Sends plain text made of the prefix and content strings joined by a space, with the share
	 * title as subject, inside a chooser titled with the activity's title.
	 */
	private void shareThisApp() {
		String title = getString(R.string.share_title);
		String text_prefix = getString(R.string.share_text_prefix);
		String text_content = getString(R.string.share_text_content);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text_prefix + " "
				+ text_content);
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();			
		}
		// Back and every other key still get the default handling.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onResume() {
		super.onResume();		
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
	

}
