package com.startapp.android.publish.banner;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the secondary ad network's banner view. No ad is ever had, so it stays empty.
 */
public class Banner extends View {

	public Banner(Context context) {
		super(context);
	}
}
