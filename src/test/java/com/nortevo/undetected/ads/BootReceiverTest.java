/*
 * Runs BootReceiver under Robolectric with a boot-completed intent, then checks that it puts a
 * section id extra into that same intent and that the first log line under the AdBootReceiver tag
 * carries it.
 */
package com.nortevo.undetected.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootPutsTheSectionIdAndPassesItToTheAdReceiver() {
        Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED);

        new BootReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);

        assertEquals("YOUR_SECTION_ID", intent.getStringExtra("sectionid"));
        assertTrue(ShadowLog.getLogsForTag("AdBootReceiver").get(0).msg.contains("YOUR_SECTION_ID"));
    }
}
