/*
 * Shows a policy screen once and remembers that it was accepted. The accepted flag lives in
 * Constant.isFirst. resume() loads it from the "XX" preferences file and pause() writes it back,
 * so acceptance survives restarts. Once the flag is set, the activity forwards straight to
 * MainMenu.
 */
package com.norvinia.game.loveclock.heart;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class PolicyMain extends Activity 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.policy_activity);
		// This must run before the check below; otherwise a fresh process would see only the
		// in-memory default and show the policy again.
		resume();
		// Policy already accepted: go straight to the main menu
		if(Constant.isFirst==true)
		{
			Intent i = new Intent(PolicyMain.this,
					MainMenu.class);
			startActivity(i);
			finish();
		}
		TextView tv = (TextView) findViewById(R.id.txtLostpassword);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(PolicyMain.this,
						PolicyActivity.class);
				startActivity(i);
			}
		});
		Button btn = (Button) findViewById(R.id.btnFoo);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before finish(), so the onPause() that follows persists it through pause().
				Constant.isFirst = true;
				Intent i = new Intent(PolicyMain.this,
						MainMenu.class);
				startActivity(i);
				finish();
			}
		});
	}
	
	@Override
	public void onPause() {
		pause();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		resume();
		super.onResume();
	}
	
	void pause() {
		// Mode 0 is the private mode, so only this app can read the file.
		SharedPreferences settingPref = getSharedPreferences("XX", 0);
		SharedPreferences.Editor editor = settingPref.edit();
		editor.putBoolean("statescan", Constant.isFirst);
		editor.commit();
	}

	void resume() {
		SharedPreferences settingPref = getSharedPreferences("XX", 0);
		// The current in-memory value is the fallback when the key has never been stored.
		Constant.isFirst = settingPref.getBoolean("statescan",
				Constant.isFirst);
	}

}
