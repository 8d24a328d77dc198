package com.parse;

import android.content.Context;

/**
 * Stand-in for the remote-settings SDK, whose hosted service is gone. Objects are looked up in a
 * local JSON file (see ParseQuery), so there is nothing to set up here.
 */
public class Parse {

	public static void initialize(Context context, String applicationId, String clientKey) {
	}
}
