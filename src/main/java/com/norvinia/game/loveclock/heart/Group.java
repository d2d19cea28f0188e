/*
 * Draws the splash screen and handles taps on it, for a renderer that supplies textures, the
 * activity and the screen size. On M.GameSplash it draws a centre image and three buttons, and
 * draw on M.GamePlay calls an empty method. A touch is converted into world coordinates from -1 to
 * 1 with y pointing up, then hit-tested against each image: the buttons close the activity, open
 * MainMenu, or open the store page for this package, and the centre image opens a link. The
 * remaining methods are geometry helpers and a share chooser.
 */
package com.norvinia.game.loveclock.heart;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Date;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("HandlerLeak")
public class Group extends Mesh {

	GameRenderer mGR = null;
	int x, y, angle;
	float cx, cy;
	int counter = 0, counter1 = 0;
	boolean isFinish = false;
	Date dt = new Date();
	private static final int REQUEST_SET_LIVE_WALLPAPER = 0;

	public Group(GameRenderer _GameRenderer) {
		mGR = _GameRenderer;
	}

	float scal = 1;

	/**
	 * Up and down move cy by 0.01 and left and right move cx by 0.001; any other code changes
	 * nothing.
	 */
	void setting() {

		switch (GameRenderer.mStart.change) {

		case KeyEvent.KEYCODE_DPAD_UP:
			cy += 0.01f;
			break;

		case KeyEvent.KEYCODE_DPAD_DOWN:
			cy -= 0.01f;
			break;

		case KeyEvent.KEYCODE_DPAD_LEFT:
			cx -= 0.001f;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			cx += 0.001f;
			break;

		}
	}

	@Override
	public void draw(GL10 gl) {
		// GameSplash shows the centre image and three buttons along y = -0.9, at x = -0.65, 0 and
		// 0.65.
		switch (M.GameScreen) {

		case M.GamePlay:

			DrawGamePlay(gl);
			break;
		case M.GameSplash:
			DrawTexture(gl, mGR.mTex_Google, 0, 0);

			DrawTexture(gl, mGR.mTex_Add[0], -0.65f, -0.9f);

			DrawTexture(gl, mGR.mTex_Add[1], 0f, -0.9f);

			DrawTexture(gl, mGR.mTex_Add[2], 0.65f, -0.9f);

			break;

		}
	}

	void DrawGamePlay(GL10 gl) {

	}

	/**
	 * Acts only on ACTION_UP while the splash screen shows, and it returns false in every case.
	 */
	public boolean TouchEvent(MotionEvent event) {

		switch (M.GameScreen) {

		case M.GameMenu:

		{
			event.getAction();

		}
			break;
		case M.GameSplash:
			if (event.getAction() == MotionEvent.ACTION_UP) {

				// All three buttons are hit-tested with the half-size of the first button image
				// plus a 0.05 margin, checked left, middle, right and then the centre image; the
				// first match wins.
				if (CircRectsOverlap(-0.65f, -0.9f, mGR.mTex_Add[0].width() / 2,
						mGR.mTex_Add[0].Height() / 2, screen2worldX(event.getX()), screen2worldY(event.getY()), .05f)) {
					GameRenderer.mStart.finish();

					break;
				} else if (CircRectsOverlap(0f, -0.9f, mGR.mTex_Add[0]
						.width() / 2, mGR.mTex_Add[0].Height() / 2,
						screen2worldX(event.getX()), screen2worldY(event.getY()), .05f)) {

					Intent intent = new Intent(mGR.mContext, MainMenu.class);
					GameRenderer.mStart.startActivity(intent);
					GameRenderer.mStart.finish();
					break;
				} else if (CircRectsOverlap(0.65f, -0.9f, mGR.mTex_Add[0]
						.width() / 2, mGR.mTex_Add[0].Height() / 2,
						screen2worldX(event.getX()), screen2worldY(event.getY()), .05f)) {

					
					// The store URI is built from this class's package name.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="
							+ getClass().getPackage().getName()));
					GameRenderer.mStart.startActivity(intent);

					break;
				} else if (CircRectsOverlap(0f, -0f, mGR.mTex_Google
						.width() / 2, mGR.mTex_Google.Height() / 2,
						screen2worldX(event.getX()), screen2worldY(event.getY()), .05f)) {

					// The link list must hold at least two entries when the exit image has a
					// bitmap; otherwise the offline exit link is opened.
					if(GameRenderer.mStart.mExitLoadImage!=null){	
							if(GameRenderer.mStart.mExitLoadImage.bitmap!=null)
							{
					Intent 	intent1 =new Intent(Intent.ACTION_VIEW);
					intent1.setData(Uri.parse(Constant.link.get(1)));
					GameRenderer.mStart.startActivity(intent1);
					break;}
							else
							{
								Intent 	intent1 =new Intent(Intent.ACTION_VIEW);
								intent1.setData(Uri.parse(Constant.OFFLINE_EXIT_LINK));
								GameRenderer.mStart.startActivity(intent1);
								break;}
							}
							else
							{
								Intent 	intent1 =new Intent(Intent.ACTION_VIEW);
								intent1.setData(Uri.parse(Constant.OFFLINE_EXIT_LINK));
								GameRenderer.mStart.startActivity(intent1);
							}
				}

	
			
			}

			break;

	
		}
		return false;
	}

	void DrawTexture(GL10 gl, SimplePlane Tex, float x, float y) {
		Tex.drawPos(gl, x, y);
	}

	void DrawTextureR(GL10 gl, SimplePlane Tex, float x, float y, float angle) {

		Tex.drawRotet(gl, angle, x, y);

	}

	void DrawTextureS(GL10 gl, SimplePlane Tex, float x, float y, float Scal) {

		Tex.drawScal(gl, x, y, Scal);

	}

	/**
	 * Tests a box of half-size CRDX by CRDY, enlarged by radius on each side, so it is a square
	 * test: a point at (0.22, -0.95) hits a box at (0, -0.9) with half-size 0.2 by 0.1 and radius
	 * 0.05.
	 */
	boolean CircRectsOverlap(double CRX, double CRY, double CRDX, double CRDY,
			double centerX, double centerY, double radius) {

		return Math.abs(centerX - CRX) <= CRDX + radius
				&& Math.abs(centerY - CRY) <= CRDY + radius;

	}

	/**
	 * Maps 0..width to -1..1: with a width of 1080, x 810 becomes 0.5.
	 */
	float screen2worldX(float screenX) {
		float worldX =  ((screenX / M.ScreenWidth) - 0.5f)*2;
		return worldX;

	}

	/**
	 * The sign is flipped so the top edge gives +1 and the bottom gives -1; at 95% of the height y
	 * is -0.9, the button row.
	 */
	float screen2worldY(float screenY) {
		float worldY =  ((screenY / M.ScreenHieght) - 0.5f)*-2;
		return worldY;

	}

	/**
	 * Boxes are given by their lower corner and extent, and the comparisons are strict, so boxes
	 * that only touch do not count.
	 */
	boolean Rect2RectIntersection(float ax, float ay, float adx, float ady,
			float bx, float by, float bdx, float bdy) {

		if ((ax + adx) > bx && (ay + ady) > by && (bx + bdx) > ax
				&& (by + bdy) > ay)
			return true;
		else
			return false;

	}

	/**
	 * The comparison is strict, so circles that only touch return false.
	 */
	@SuppressLint("FloatMath")
	boolean CirCir(double cx1, double cy1, double r1, double cx2, double cy2,
			double r2) {

		float bVectMag = (float) Math.sqrt((cx1 - cx2) * (cx1 - cx2) + (cy1 - cy2)
				* (cy1 - cy2));
		if (bVectMag < (r1 + r2))
			return true;
		else
			return false;

	}

	/**
	 * Returns radians in the range (-pi/2, 3pi/2): dx 0 gives plus or minus pi/2, and a negative
	 * dx adds pi, so (-1, 1) gives 3pi/4.
	 */
	double GetAngle(double dx, double dy) {
		double ang;
		if (dx == 0) {
			if (dy >= 0)
				ang = Math.PI / 2;
			else
				ang = -Math.PI / 2;
		} else if (dx > 0) {
			ang = Math.atan(dy / dx);
		} else
			ang = Math.atan(dy / dx) + Math.PI;
		return ang;

	}

	/**
	 * Opens a send chooser carrying a subject and a link in the text; any exception is caught and
	 * dropped.
	 */
	public void shareToFriends() {
		try {

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpg");
			intent.putExtra(Intent.EXTRA_EMAIL,
					"https://play.google.com/store/apps/details?id=com.example.transparentwallpaper");
			intent.putExtra(Intent.EXTRA_SUBJECT, "My Game ");
			intent.putExtra(Intent.EXTRA_TEXT,
					"https://play.google.com/store/apps/details?id=com.example.transparentwallpaper");
			GameRenderer.mStart.startActivity(Intent.createChooser(intent,
					"Send Email"));
		} catch (Exception e) {

		}
	}

}
