package com.startapp.android.publish.banner;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the secondary ad network's banner view. No ad is ever had, so it stays empty and
 * takes no room.
 */
public class Banner extends FrameLayout {

	public Banner(Context context) {
		super(context);
	}
}
