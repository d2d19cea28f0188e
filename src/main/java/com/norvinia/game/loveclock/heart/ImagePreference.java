/*
 * A preference row inflated from R.layout.image_preference. Each bind fills the layout's
 * pref_image and pref_title views from mImage and title, which callers set directly on the fields.
 */
package com.norvinia.game.loveclock.heart;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** A preference row showing the drawable mImage beside the text title. */
public class ImagePreference extends Preference {

	int mImage;
	String title;

	public ImagePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(R.layout.image_preference);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		((ImageView) view.findViewById(R.id.pref_image)).setImageResource(mImage);
		((TextView) view.findViewById(R.id.pref_title)).setText(title);
	}
}
