/*
 * Holds a 2D shape with one GL texture. setMesh copies the coordinates into direct native-order
 * buffers and uploads the bitmap as an RGBA texture. draw binds that texture and draws every
 * vertex as a triangle strip. setMesh must run on the GL thread before draw, and each call
 * generates a new texture name.
 */
package com.norvinia.game.loveclock.heart;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured shape for OpenGL ES 1.0: vertices and texture coordinates as (x, y) pairs drawn as a
 * triangle strip.
 */
public class Mesh {

	private FloatBuffer mVertices;
	private FloatBuffer mTexCoords;
	private final int[] mTexture = new int[1];

	void setMesh(GL10 gl, float[] vertices, float[] texCoords, Bitmap bitmap) {
		mVertices = toBuffer(vertices);
		mTexCoords = toBuffer(texCoords);
		// The upload reads 4 bytes per pixel, so the bitmap is expected to be ARGB_8888; a 48 by
		// 48 bitmap then needs 9216 bytes.
		ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount());
		bitmap.copyPixelsToBuffer(pixels);
		// copyPixelsToBuffer leaves the position at the end, and GL reads from the current
		// position, so the buffer is rewound.
		pixels.position(0);
		gl.glGenTextures(1, mTexture, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(),
				0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
	}

	private static FloatBuffer toBuffer(float[] values) {
		// Direct memory in native byte order because GL reads it outside the Java heap; 4 bytes
		// per float.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	public void draw(GL10 gl) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture[0]);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexCoords);
		// Vertex count is floats / 2, so a quad's 8 floats give 4 vertices.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, mVertices.capacity() / 2);
		// Texturing and client states are switched off again, so later drawing starts from a known
		// state.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
}
