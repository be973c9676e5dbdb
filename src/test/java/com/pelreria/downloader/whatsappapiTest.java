/*
 * Robolectric tests for the whatsappapi activity, which lists every status file, images and videos
 * together, in my_recycler_view. Tests that expect rows create the files through StatusFolders
 * before starting the activity with Robolectric.setupActivity. They then check the row names, the
 * intent started by a click, the toasts and the permission request. The go menu item is tested
 * twice in one test: first with no WhatsApp client present, then after
 * WhatsAppActivityTest.installClient adds one.
 */
package com.pelreria.downloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class whatsappapiTest {

    @Before
    public void setUp() {
        // MainActivity.counter is static, so its value would carry over between tests in the same
        // JVM; it is set back to zero before each one.
        MainActivity.counter = 0;
    }

    @Test
    public void listsEveryStatusNewestFirstAndOpensImages() throws Exception {
        StatusFolders.mountAndGrant();
        File old = StatusFolders.status("WhatsApp", "old.jpg", 30);
        StatusFolders.status("WhatsApp", "mid.mp4", 20);
        StatusFolders.status("WhatsApp", "new.png", 10);
        whatsappapi activity = Robolectric.setupActivity(whatsappapi.class);
        // The action bar title must come from the mn_whatsappapi string resource.
        assertEquals(activity.getString(R.string.mn_whatsappapi), activity.getSupportActionBar().getTitle());

        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        WhatsAppActivityTest.layout(list);
        // The three files were given 30, 20 and 10, and the rows are expected in the reverse
        // order, so the file with the smallest third argument comes first and mid.mp4 stays in the
        // list beside the images.
        String[] names = {"new.png", "mid.mp4", "old.jpg"};
        for (int i = 0; i < names.length; i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.row_name);
            assertEquals(names[i], name.getText().toString());
        }
        // Position 2 holds old.jpg, so its click must open ImageDetailActivity with that same File
        // under the imageFile extra.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // File.equals compares paths, so the extra must point at the same path as the file created
        // above.
        assertEquals(old, detail.getSerializableExtra("imageFile"));
    }

    @Test
    public void anEmptyFolderSaysSo() {
        StatusFolders.mountAndGrant();
        new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").mkdirs();
        Robolectric.setupActivity(whatsappapi.class);
        assertEquals("No items to display", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goStartsWhatsAppOrSaysItIsMissing() {
        whatsappapi activity = Robolectric.setupActivity(whatsappapi.class);
        shadowOf(activity).clickMenuItem(R.id.go);
        // With no client installed, the first click is expected to give this toast instead of
        // starting anything.
        assertEquals("The app is not installed.", ShadowToast.getTextOfLatestToast());

        WhatsAppActivityTest.installClient("com.whatsapp");
        shadowOf(activity).clickMenuItem(R.id.go);
        // The launch is read from the application's shadow, not the activity's, so the client is
        // expected to be started through the application context.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.whatsapp", started.getComponent().getPackageName());
    }

    @Test
    public void withoutTheGrantItAsksAndARefusalIsExplained() {
        // Storage is marked mounted but no grant is given, so the activity is expected to ask for
        // WRITE_EXTERNAL_STORAGE with its own request code.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        whatsappapi activity = Robolectric.setupActivity(whatsappapi.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(activity.CODE_REQUEST_PERMISSION_STORAGE, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Advancing the clock half a second runs any task posted within that time, so the toast is
        // shown before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("This app needs storage access to show the statuses", ShadowToast.getTextOfLatestToast());
    }
}
