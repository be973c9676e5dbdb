/*
 * Robolectric tests for the video list that WhatsAppActivity shows in its videosRecyclerView. Each
 * test that expects files to be listed first calls StatusFolders.mountAndGrant and creates the
 * status files, and only then starts the activity. The activity is then started and the main
 * looper run, and the test checks the adapter, the intents started by clicking rows or the latest
 * toast. The refusal test skips the grant, so the activity asks for permission and the test
 * answers with a denial.
 */
package com.pelreria.downloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppVideosFragmentTest {

    /**
     * Robolectric.setupActivity runs create, start and resume. Idling the main looper then runs
     * every task the activity queued during that startup, before the caller asserts anything.
     */
    private static WhatsAppActivity open() {
        WhatsAppActivity activity = Robolectric.setupActivity(WhatsAppActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void videosOfAllClientsAreListedAndPlayed() throws Exception {
        StatusFolders.mountAndGrant();
        // The expected order below puts the file given 10 ahead of the one given 20, and
        // YoWhatsApp's file last though it was given 1. So the list is expected grouped by client
        // first, then ordered by that third argument.
        File older = StatusFolders.status("WhatsApp", "older.mp4", 20);
        File newer = StatusFolders.status("WhatsApp", "newer.mp4", 10);
        StatusFolders.status("WhatsApp", "photo.jpg", 5);
        File yo = StatusFolders.status("YoWhatsApp", "yo.mp4", 1);
        WhatsAppActivity activity = open();

        RecyclerView list = activity.findViewById(R.id.videosRecyclerView);
        WhatsAppActivityTest.layout(list);
        // Three of the four files: photo.jpg is left out, so only videos are expected in this
        // list.
        assertEquals(3, list.getAdapter().getItemCount());
        File[] expected = {newer, older, yo};
        for (int i = 0; i < expected.length; i++) {
            // Each row's click must start a viewer intent, which is read back from the activity's
            // shadow in the same order as expected.
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent play = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, play.getAction());
            assertEquals("video/*", play.getType());
            // The data Uri's string must equal the bare absolute path, so the intent is expected
            // to carry the path without a file scheme.
            assertEquals(expected[i].getAbsolutePath(), play.getData().toString());
        }
    }

    @Test
    public void anEmptyFolderSaysSo() {
        StatusFolders.mountAndGrant();
        // Only the empty status folder is created, so the folder exists but holds no files.
        new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").mkdirs();
        open();
        assertEquals("No items to display", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReloadDropsVideosThatAreGone() throws Exception {
        StatusFolders.mountAndGrant();
        File video = StatusFolders.status("WhatsApp", "gone.mp4", 1);
        // The controller is kept so the same activity can be paused and resumed later in the test.
        ActivityController<WhatsAppActivity> controller = Robolectric.buildActivity(WhatsAppActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.videosRecyclerView);
        // Advancing the looper's clock by a second runs tasks posted with a delay up to then, so
        // the rows are laid out before they are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, list.getChildCount());

        video.delete();
        // After the file is deleted, pause and resume must reload the folder, since the expected
        // child count drops from one to zero.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aRefusalIsExplained() {
        // No grant is given here, so a permission request is expected to be pending on the shadow
        // activity.
        WhatsAppActivity activity = open();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("This app needs storage access to show the statuses", ShadowToast.getTextOfLatestToast());
    }
}
