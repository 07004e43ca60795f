/*
 * Stand-in for the banner view of the MillennialMedia ad SDK, which is not served: ads are not
 * rebuilt here. It is a plain empty View that takes the SDK's constructor arguments and shows
 * nothing.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {
	public MMAdView(Context context, String apid, String adType, int refreshInterval,
			Hashtable<String, String> metaData) {
		super(context);
	}
}
