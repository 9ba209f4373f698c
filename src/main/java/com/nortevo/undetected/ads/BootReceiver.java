/*
 * Adds a "sectionid" extra to each incoming broadcast intent, then passes that same intent to the
 * parent receiver's handling.
 */
package com.nortevo.undetected.ads;

import android.content.Context;
import android.content.Intent;

import com.rhyrdzmiceeusn.AdBootReceiver;

public class BootReceiver extends AdBootReceiver
{

	@Override
	public void onReceive(Context ctx, Intent intent)
	{
		intent.putExtra("sectionid", "YOUR_SECTION_ID");
		super.onReceive(ctx, intent);
	}

}
