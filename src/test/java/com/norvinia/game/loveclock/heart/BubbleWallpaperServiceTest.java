/*
 * Robolectric tests for the wallpaper engine that check pixel colours in a 480 by 800 bitmap drawn
 * through a fake surface holder. start() creates the engine, puts the holder in it, creates the
 * surface, pins the local time to 10:08:30 through the default time zone and draws one frame.
 * frames() runs that many queued main-looper tasks, which the tests count as frames. at() samples
 * the clock by angle and distance from the centre.
 */
package com.norvinia.game.loveclock.heart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.android.internal.view.BaseSurfaceHolder;

import java.lang.reflect.Field;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BubbleWallpaperServiceTest {

	static final int W = 480, H = 800, DAY = 86400000;
	/**
	 * Index i is the colour expected for preference value "i"; with nothing stored, index 0 is
	 * drawn.
	 */
	static final int[] BG = { 0xFF1A237E, 0xFF1B5E20, 0xFF4A148C, 0xFF3E2723, 0xFF004D40 };
	static final int[] FACE = { 0xFFF8BBD0, 0xFFFFF59D, 0xFFC8E6C9, 0xFFBBDEFB, 0xFFF5F5F5 };
	static final int HOUR = 0xFFB71C1C, MINUTE = 0xFF0D47A1, SECOND = 0xFFFF6F00;
	static final int ROCKET = 0xFFFFEB3B, BURST_SLOT0 = 0xFF76FF03;

	final Bitmap frame = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
	final TimeZone zone = TimeZone.getDefault();
	WallpaperService.Engine engine;

	/**
	 * Every lockCanvas draws into frame and posting does nothing, so frame keeps the last picture
	 * drawn.
	 */
	final BaseSurfaceHolder holder = new BaseSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			return new Canvas(frame);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}

		@Override
		public void onUpdateSurface() {
		}

		@Override
		public void onRelayoutContainer() {
		}

		@Override
		public boolean onAllowLockCanvas() {
			return true;
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}
	};

	@After
	public void restoreZone() {
		// start() changes the JVM-wide default zone, so the zone is put back after each test.
		TimeZone.setDefault(zone);
	}

	void start() throws Exception {
		engine = Robolectric.setupService(BubbleWallpaperService.class).onCreateEngine();
		// The field is private to WallpaperService.Engine, so the fake holder is set by reflection
		// before the surface callbacks run.
		Field field = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
		field.setAccessible(true);
		field.set(engine, holder);
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		// A zone that makes the local time 10:08:30 now, for the first frame.
		int offset = (int) (((10 * 3600 + 8 * 60 + 30) * 1000L - System.currentTimeMillis() % DAY) % DAY);
		// Offsets above half a day are moved down by a whole day, which leaves the local time of
		// day unchanged; for example, +20 h becomes -4 h.
		TimeZone.setDefault(new SimpleTimeZone(offset > DAY / 2 ? offset - DAY : offset, "test"));
		frames(1);
	}

	void frames(int count) {
		for (int i = 0; i < count; i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
	}

	/** Colour at distance d from the screen centre, at an angle clockwise from twelve o'clock. */
	int at(double degrees, int d) {
		// Angle 0 points up and grows clockwise because screen y grows downward; at(180, 95)
		// samples (240, 495).
		double a = Math.toRadians(degrees);
		return frame.getPixel((int) Math.round(W / 2 + d * Math.sin(a)),
				(int) Math.round(H / 2 - d * Math.cos(a)));
	}

	/**
	 * commit() writes at once, so the values are stored before the next frame; paper_background
	 * picks from BG and bird_background from FACE.
	 */
	void setPrefs(String background, String face) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("paper_background", background).putString("bird_background", face).commit();
	}

	@Test
	public void clockShowsBackgroundFaceAndHandsAtLocalTime() throws Exception {
		start();

		assertEquals(BG[0], frame.getPixel(5, 5));
		assertEquals(FACE[0], at(120, 100));
		// At 10:08:30 the hour hand is at 10 × 30 + 8.5 × 0.5 = 304.25 degrees.
		assertEquals(HOUR, at(304.25, 40));
		// The minute hand is at 8.5 × 6 = 51 degrees and the second hand at 30 × 6 = 180 degrees.
		assertEquals(MINUTE, at(51, 75));
		assertEquals(SECOND, at(180, 95));
	}

	@Test
	public void tapLaunchesRocketThatBurstsAboveTheTap() throws Exception {
		start();
		// Two frames after the tap at (100, 150), the rocket's colour is found near the bottom
		// edge.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 150, 0));
		frames(2);
		assertEquals(ROCKET, frame.getPixel(107, 790));

		// 37 rises of 18 px take it above y 150, to 134, where it bursts.
		frames(40);
		assertEquals(BURST_SLOT0, frame.getPixel(100, 134));
		// Once the rocket has burst, its colour is gone from the bottom.
		assertEquals(BG[0], frame.getPixel(107, 790));

		// The burst grows 3 px a frame from 10 and ends after 250.
		frames(80);
		// (250 - 10) / 3 = 80 frames, so after 80 more the background shows where the burst was.
		assertEquals(BG[0], frame.getPixel(100, 134));
	}

	@Test
	public void handsAreDrawnAgainAfterTheSurfaceIsRecreated() throws Exception {
		start();
		// Recreating the surface must not lose the hands; the next frame draws them at the same
		// angle.
		engine.onSurfaceDestroyed(holder);
		engine.onSurfaceCreated(holder);
		frames(1);
		assertEquals(HOUR, at(304.25, 40));
	}

	@Test
	public void choiceIsReadAtCreationAndAppliedLive() throws Exception {
		setPrefs("1", "4");
		start();
		// Stored choices are read when the engine starts.
		assertEquals(BG[1], frame.getPixel(5, 5));
		assertEquals(FACE[4], at(120, 100));

		setPrefs("2", "3");
		// One frame after the change the new colours appear without restarting the engine.
		frames(1);
		assertEquals(BG[2], frame.getPixel(5, 5));
		assertEquals(FACE[3], at(120, 100));
	}
}
