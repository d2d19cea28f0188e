/*
 * Its only work is to show R.layout.policy_page, which holds the policy text.
 */
package com.norvinia.game.loveclock.heart;

import android.app.Activity;
import android.os.Bundle;

/** Shows the full privacy policy. */
public class PolicyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_page);
	}
}
