/*
 * Stand-in for the old ads SDK's AdView (com.google.ads), which no package registry serves.
 * It is an empty view that the layouts can hold; loadAd shows no ad.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
