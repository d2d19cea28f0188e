/*
 * Hosts the exit screen. onCreate selects M.GameSplash, starts the ExitLoadImage download thread
 * and sets a GLSurfaceView driven by GameRenderer as the content. Touches go to the renderer's
 * Group, and pause and resume are forwarded to the view.
 */
package com.norvinia.game.loveclock.heart;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

/**
 * The exit screen: GameRenderer draws Group's GameSplash screen, and touches go to
 * Group.TouchEvent.
 */
public class Start extends Activity {

	/**
	 * Records the last key code pressed; the key still gets the default handling.
	 */
	int change;
	ExitLoadImage mExitLoadImage;
	GameRenderer mGR;
	private GLSurfaceView mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		M.GameScreen = M.GameSplash;
		// Created before GameRenderer, so mExitLoadImage is already set when frames start reading
		// it.
		mExitLoadImage = new ExitLoadImage();
		mExitLoadImage.start();
		mGR = new GameRenderer(this);
		mView = new GLSurfaceView(this);
		mView.setRenderer(mGR);
		setContentView(mView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGR.mGroup.TouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		change = keyCode;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// GLSurfaceView stops and restarts its render thread only when pause and resume are
		// forwarded to it.
		mView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mView.onResume();
	}
}
