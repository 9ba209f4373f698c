package com.rhyrdzmiceeusn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the ad SDK's boot receiver: it does no ad work and only logs the section id it
 * is handed.
 */
public class AdBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("AdBootReceiver", "Ad stand-in: boot received for section " + intent.getStringExtra("sectionid"));
	}
}
