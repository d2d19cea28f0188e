package com.norvinia.game.loveclock.heart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** The menu after the policy gate: opens the settings; Back opens the exit screen. */
public class MainMenu extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainMenu.this, SettingsActivity.class));
			}
		});
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, Start.class));
		finish();
	}
}
