package com.norvinia.game.loveclock.heart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Reads the exit links at Constant.EXIT_URL, one a line, into Constant.link, then decodes the image
 * that the first link names into bitmap. On any failure bitmap stays null.
 */
public class ExitLoadImage extends Thread {

	volatile Bitmap bitmap;

	@Override
	public void run() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new URL(Constant.EXIT_URL).openStream(), "UTF-8"));
			Constant.link.clear();
			for (String line; (line = reader.readLine()) != null;) {
				if (!line.trim().isEmpty())
					Constant.link.add(line.trim());
			}
			reader.close();
			InputStream image = new URL(Constant.link.get(0)).openStream();
			bitmap = BitmapFactory.decodeStream(image);
			image.close();
		} catch (Exception e) {
		}
	}
}
