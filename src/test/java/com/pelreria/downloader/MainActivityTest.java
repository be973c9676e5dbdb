/*
 * Builds MainActivity under Robolectric, checks the second entry's label, and clicks both entries
 * to confirm which activity each starts.
 */
package com.pelreria.downloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachEntryStartsItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Button list = activity.findViewById(R.id.whatsappapiButton);
        // The label must come from R.string.mn_whatsappapi.
        assertEquals(activity.getString(R.string.mn_whatsappapi), list.getText().toString());

        activity.findViewById(R.id.whatsappButton).performClick();
        // Each call removes the intent it returns, so the next call sees the next start.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WhatsAppActivity.class.getName(), started.getComponent().getClassName());

        list.performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(whatsappapi.class.getName(), started.getComponent().getClassName());
    }
}
