package com.norvinia.game.loveclock.heart;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

/**
 * A bitmap on a quad centred on its position. Sizes are in world units, -1 to 1 across the
 * screen, taken from the bitmap's pixels against the M.mMaxX by M.mMaxY reference layout.
 */
public class SimplePlane extends Mesh {

	private final float mWidth, mHeight;

	public SimplePlane(GL10 gl, Bitmap bitmap) {
		mWidth = bitmap.getWidth() * 2 / M.mMaxX;
		mHeight = bitmap.getHeight() * 2 / M.mMaxY;
		float w = mWidth / 2, h = mHeight / 2;
		setMesh(gl, new float[] { -w, -h, w, -h, -w, h, w, h },
				new float[] { 0, 1, 1, 1, 0, 0, 1, 0 }, bitmap);
	}

	public float width() {
		return mWidth;
	}

	public float Height() {
		return mHeight;
	}

	public void drawPos(GL10 gl, float x, float y) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		draw(gl);
		gl.glPopMatrix();
	}

	public void drawRotet(GL10 gl, float angle, float x, float y) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glRotatef(angle, 0, 0, 1);
		draw(gl);
		gl.glPopMatrix();
	}

	public void drawScal(GL10 gl, float x, float y, float scale) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glScalef(scale, scale, 1);
		draw(gl);
		gl.glPopMatrix();
	}
}
