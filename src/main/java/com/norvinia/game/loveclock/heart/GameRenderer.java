/*
 * Renders the exit screen with OpenGL ES 1.0. onSurfaceCreated sets blending and uploads the
 * centre image and three button textures. onSurfaceChanged stores the screen size in M and sets a
 * -1 to 1 orthographic projection. onDrawFrame clears the screen and passes drawing to Group. The
 * centre texture starts as a bundled drawable and is replaced once, on the GL thread, by the
 * bitmap that ExitLoadImage fetches in the background.
 */
package com.norvinia.game.loveclock.heart;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Draws the exit screen's Group each frame, in world units of -1 to 1 across the screen. */
public class GameRenderer implements GLSurfaceView.Renderer {

	/**
	 * Static, so it refers to the last Start that built a renderer; onDrawFrame reads its
	 * mExitLoadImage on every frame.
	 */
	static Start mStart;
	Context mContext;
	Group mGroup;
	SimplePlane mTex_Google;
	/**
	 * Indexed in load order: 0 exit, 1 menu, 2 rate.
	 */
	SimplePlane[] mTex_Add = new SimplePlane[3];
	/**
	 * Keeps the downloaded bitmap from being turned into a texture more than once;
	 * onSurfaceCreated clears it, so a recreated surface builds that texture again.
	 */
	private boolean mExitImageShown;

	public GameRenderer(Start start) {
		mStart = start;
		mContext = start;
		mGroup = new Group(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glEnable(GL10.GL_BLEND);
		// A source factor of GL_ONE expects colours already multiplied by alpha, which is how
		// Android bitmaps hold their pixels.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mTex_Google = load(gl, R.drawable.exit_image);
		mTex_Add[0] = load(gl, R.drawable.btn_exit);
		mTex_Add[1] = load(gl, R.drawable.btn_menu);
		mTex_Add[2] = load(gl, R.drawable.btn_rate);
		mExitImageShown = false;
	}

	private SimplePlane load(GL10 gl, int id) {
		// Called only from onSurfaceCreated, where the GL context is current on this thread.
		return new SimplePlane(gl, BitmapFactory.decodeResource(mContext.getResources(), id));
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		M.ScreenWidth = width;
		M.ScreenHieght = height;
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Both axes span -1 to 1 whatever the aspect ratio, so a world unit is a different number
		// of pixels across and down.
		gl.glOrthof(-1, 1, -1, 1, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// The loaded exit image replaces the centre image once it arrives.
		ExitLoadImage exit = mStart.mExitLoadImage;
		// bitmap is volatile, so the download thread's write is seen here, and the texture is
		// built on the renderer thread where GL calls are allowed.
		if (!mExitImageShown && exit != null && exit.bitmap != null) {
			mTex_Google = new SimplePlane(gl, exit.bitmap);
			mExitImageShown = true;
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glLoadIdentity();
		mGroup.draw(gl);
	}
}
