/*
 * Robolectric tests for the start-up flow: the PolicyMain gate, the policy page and MainMenu. Each
 * test learns where an activity went from the next intent it started. Constant.isFirst is static
 * and outlives any one activity, so it is reset before each test and again where the test acts as
 * a new process.
 */
package com.norvinia.game.loveclock.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PolicyMainTest {

	@Before
	public void newProcess() {
		Constant.isFirst = false;
	}

	static String next(Activity activity) {
		// Robolectric removes the intent it returns, so each call sees the next start.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void gateStaysUntilAcceptedThenOpensTheMenu() {
		// A gate that is shown and closed without accepting must not finish by itself.
		ActivityController<PolicyMain> first = Robolectric.buildActivity(PolicyMain.class).setup();
		assertFalse(first.get().isFinishing());
		first.pause().stop().destroy();

		ActivityController<PolicyMain> accepted = Robolectric.buildActivity(PolicyMain.class).setup();
		PolicyMain gate = accepted.get();
		assertFalse(gate.isFinishing());
		gate.findViewById(R.id.btnFoo).performClick();
		assertEquals(MainMenu.class.getName(), next(gate));
		assertTrue(gate.isFinishing());
		accepted.pause();
		// Acceptance is stored as statescan in the XX preferences, and it is saved by the time the
		// activity pauses.
		assertTrue(gate.getSharedPreferences("XX", 0).getBoolean("statescan", false));

		// Reset so the next gate acts as in a new process, where only the stored acceptance
		// decides.
		Constant.isFirst = false;
		// Only create() runs, because the gate is expected to forward to MainMenu and finish
		// during onCreate.
		PolicyMain later = Robolectric.buildActivity(PolicyMain.class).create().get();
		assertEquals(MainMenu.class.getName(), next(later));
		assertTrue(later.isFinishing());
	}

	@Test
	public void linkOpensThePolicyText() {
		PolicyMain gate = Robolectric.buildActivity(PolicyMain.class).setup().get();
		gate.findViewById(R.id.txtLostpassword).performClick();
		Intent intent = shadowOf(gate).getNextStartedActivity();
		assertEquals(PolicyActivity.class.getName(), intent.getComponent().getClassName());

		PolicyActivity page = Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
		// The policy layout's root is a scroll container whose first child is the text view.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(page.getString(R.string.policy_text), ((TextView) scroll.getChildAt(0)).getText().toString());
	}

	@Test
	public void menuOpensSettingsAndBackOpensTheExitScreen() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.btnSettings).performClick();
		assertEquals(SettingsActivity.class.getName(), next(menu));

		// Back opens Start, the exit screen, and closes the menu.
		menu.onBackPressed();
		assertEquals(Start.class.getName(), next(menu));
		assertTrue(menu.isFinishing());
	}
}
