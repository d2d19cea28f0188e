/*
 * Robolectric tests for the exit screen. GL calls go to a recording proxy, so frame() can draw
 * once and return the arguments of every call with one name. start() builds Start, waits up to
 * five seconds for the download thread and runs the surface callbacks at 480 by 800. tap()
 * converts world units to pixels and sends a touch through the window. The default links address
 * is expected to fail; one test serves the links and an image from a local HttpServer.
 */
package com.norvinia.game.loveclock.heart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	final List<String> names = new ArrayList<>();
	final List<Object[]> arguments = new ArrayList<>();
	/**
	 * Records each call's name and arguments in order; nothing is drawn.
	 */
	final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> {
				names.add(method.getName());
				arguments.add(args);
				return null;
			});
	HttpServer server;

	@Before
	public void noServer() {
		// Points the download at port 9 on this machine, which the tests expect to fail and leave
		// bitmap null.
		Constant.EXIT_URL = "http://127.0.0.1:9/e.txt";
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	Start start() throws Exception {
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		// Waits until the download ends, or 5 s pass, so bitmap and Constant.link are settled
		// before the first frame.
		start.mExitLoadImage.join(5000);
		// The surface callbacks are called directly with the proxy because no real GL surface runs
		// here.
		start.mGR.onSurfaceCreated(gl, null);
		start.mGR.onSurfaceChanged(gl, 480, 800);
		return start;
	}

	List<Object[]> frame(Start start, String name) {
		names.clear();
		arguments.clear();
		start.mGR.onDrawFrame(gl);
		List<Object[]> named = new ArrayList<>();
		for (int i = 0; i < names.size(); i++)
			if (names.get(i).equals(name))
				named.add(arguments.get(i));
		return named;
	}

	/** A finger down and up at a point in world units, into the window as a user's touch. */
	static Intent tap(Start start, float x, float y) {
		// World -1 to 1 maps to 0 to 480 across and to 800 to 0 down; (0.65, -0.9) becomes (396,
		// 760).
		float sx = (x / 2 + 0.5f) * 480, sy = (0.5f - y / 2) * 800;
		View window = start.getWindow().getDecorView();
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, sx, sy, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, sx, sy, 0));
		// The activity the tap started, or null if it started none.
		return shadowOf(start).getNextStartedActivity();
	}

	@Test
	public void drawsCentreImageAndThreeButtons() throws Exception {
		List<Object[]> moves = frame(start(), "glTranslatef");
		// One translate per drawn plane: the centre image, then the buttons at -0.65, 0 and 0.65
		// on y -0.9.
		assertEquals(4, moves.size());
		float[][] expected = { { 0, 0 }, { -0.65f, -0.9f }, { 0, -0.9f }, { 0.65f, -0.9f } };
		for (int i = 0; i < 4; i++)
			assertArrayEquals(new Object[] { expected[i][0], expected[i][1], 0f }, moves.get(i));
	}

	@Test
	public void buttonsExitRateAndMenu() throws Exception {
		Start start = start();
		// The right button opens a market link for the app and leaves the screen open.
		Intent rate = tap(start, 0.65f, -0.9f);
		assertEquals("market://details?id=com.norvinia.game.loveclock.heart", rate.getDataString());
		assertFalse(start.isFinishing());
		// The left button finishes the screen without starting anything.
		assertNull(tap(start, -0.65f, -0.9f));
		assertTrue(start.isFinishing());

		// A new Start is needed because the first one has finished.
		start = start();
		assertEquals(MainMenu.class.getName(), tap(start, 0, -0.9f).getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void centreOpensOfflineLinkWhenTheExitImageFails() throws Exception {
		Start start = start();
		// With the download failed, a tap on the centre opens Constant.OFFLINE_EXIT_LINK.
		assertNull(start.mExitLoadImage.bitmap);
		assertEquals(Constant.OFFLINE_EXIT_LINK, tap(start, 0, 0).getDataString());
	}

	@Test
	public void loadedExitImageIsShownAndOpensItsPage() throws Exception {
		byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"));
		// Port 0 lets the system choose a free port, which is read back to build base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		// The first line gives the image address and the second the page a centre tap opens.
		byte[] links = (base + "/exit.png\nhttps://example.org/exit-page\n").getBytes();
		server.createContext("/", exchange -> {
			// /e.txt gets the links and every other path gets the image.
			byte[] body = exchange.getRequestURI().getPath().equals("/e.txt") ? links : image;
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		Constant.EXIT_URL = base + "/e.txt";

		Start start = start();
		assertEquals(48, start.mExitLoadImage.bitmap.getWidth());
		assertEquals("https://example.org/exit-page", Constant.link.get(1));
		// The first texture upload in the frame is the downloaded image; argument 3 of
		// glTexImage2D is its width.
		Object[] upload = frame(start, "glTexImage2D").get(0);
		assertEquals(48, upload[3]);
		assertEquals("https://example.org/exit-page", tap(start, 0, 0).getDataString());
	}

	@Test
	public void shareToFriendsStartsAChooser() throws Exception {
		Start start = start();
		// Android does both for an app that targets SDK 24 or later; Robolectric does neither.
		StrictMode.enableDeathOnFileUriExposure();
		try {
			start.mGR.mGroup.shareToFriends();
			Intent chooser = shadowOf(start).getNextStartedActivity();
			// prepareToLeaveProcess runs the StrictMode check that throws if the shared intent
			// carries a file URI.
			chooser.prepareToLeaveProcess(start);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals(Intent.ACTION_SEND,
					((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		} finally {
			StrictMode.disableDeathOnFileUriExposure();
		}
	}
}
