/*
 * Fills two client folders with files of known ages, opens WhatsAppActivity under Robolectric and
 * checks the image grid, the pager a card opens, back and up, and the menu item that launches a
 * client. The expected order shows the main client's files newest first, then the other client's
 * files, with non-media files left out.
 */
package com.pelreria.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppActivityTest {

    /**
     * Kept so that tests compare grid entries and extras with the exact files.
     */
    private File newest, gif, oldest, other;

    @Before
    public void setUp() throws Exception {
        StatusFolders.mountAndGrant();
        oldest = StatusFolders.status("WhatsApp", "a.jpg", 30);
        gif = StatusFolders.status("WhatsApp", "b.gif", 20);
        newest = StatusFolders.status("WhatsApp", "c.png", 10);
        // Not an image, so it must be absent from the grid.
        StatusFolders.status("WhatsApp", "notes.txt", 5);
        // The newest of all, yet listed last because it sits in the other client's folder.
        other = StatusFolders.status("GBWhatsApp", "d.jpg", 1);
        // Static, so it is reset before each test.
        WhatsAppImagesFragment.currentPosition = 0;
    }

    private static WhatsAppActivity open() {
        WhatsAppActivity activity = Robolectric.buildActivity(WhatsAppActivity.class).setup().get();
        // Running queued main-thread work lets fragment transactions and adapter setup finish
        // before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lays a list out on a 720x1280 screen, so that its view holders exist. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    @Test
    public void imagesGridOpensThePagerAndBackReturns() {
        WhatsAppActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("IMAGES", tabs.getTabAt(0).getText());
        assertEquals("VIDEOS", tabs.getTabAt(1).getText());

        RecyclerView grid = activity.findViewById(R.id.imagesRecyclerView);
        layout(grid);
        // Example: c.png (10 min), b.gif (20), a.jpg (30), then d.jpg from the other client.
        // notes.txt is left out, so the count is 4.
        List<File> expected = Arrays.asList(newest, gif, oldest, other);
        assertEquals(4, grid.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            View card = grid.findViewHolderForAdapterPosition(i).itemView;
            // Each card's image carries the file path as its transition name, the same name the
            // pager gives that file's page.
            assertEquals(String.valueOf(expected.get(i)), ViewCompat.getTransitionName(card.findViewById(R.id.card_image)));
            // Only index 1, the GIF, shows the play mark.
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, card.findViewById(R.id.iconplayergif).getVisibility());
        }

        // Tapping card 1 opens the pager at item 1.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment pagerFragment = activity.getSupportFragmentManager().findFragmentByTag("ImagePagerFragment");
        ViewPager pager = (ViewPager) pagerFragment.getView();
        assertEquals(1, pager.getCurrentItem());
        View page = null;
        // The pager's children are not indexed by position, so the GIF's page is found by its
        // transition name.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (String.valueOf(gif).equals(ViewCompat.getTransitionName(pager.getChildAt(i)))) {
                page = pager.getChildAt(i);
            }
        }
        page.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The extra holds an equal File, compared by path.
        assertEquals(gif, detail.getSerializableExtra("imageFile"));

        pager.setCurrentItem(3);
        // The page-change listener writes the new position.
        assertEquals(3, WhatsAppImagesFragment.currentPosition);

        // Back pops the pager fragment and leaves the activity running.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ImagePagerFragment"));
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goStartsTheFirstInstalledClientOrSaysNoneIs() {
        WhatsAppActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.go);
        // No client is installed yet, so runApp finds no launch intent.
        assertEquals("The app is not installed.", ShadowToast.getTextOfLatestToast());

        installClient("com.gbwhatsapp");
        installClient("com.whatsapp.w4b");
        // gbwhatsapp is installed first, but w4b comes earlier in Util's list, so w4b is the one
        // started.
        shadowOf(activity).clickMenuItem(R.id.go);
        // The start is read from the application's shadow, not the activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.whatsapp.w4b", started.getComponent().getPackageName());
    }

    /** Installs a client app with a launcher activity. */
    static void installClient(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // getLaunchIntentForPackage needs an activity in the package with a MAIN/LAUNCHER filter,
        // which the next lines add.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
        } catch (Exception e) {
            // The checked exception from addIntentFilterForActivity becomes a test failure.
            throw new AssertionError(e);
        }
    }
}
