/*
 * Opens ImageDetailActivity on a one-minute-old pic.jpg in the main client's status folder and
 * drives each control: the image, up, save, a blocked save, delete with its dialog, repost, share
 * and set-as. Shared files travel as content URIs whose bytes are read back. Since the status file
 * holds its own name, reading "pic.jpg" proves which file was sent.
 */
package com.pelreria.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.jsibbold.zoomage.ZoomageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

    /**
     * Rebuilt for every test by setUp.
     */
    private File image;
    private ImageDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static cache, and each test has its own storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Storage is mounted and write access granted before the activity is built, so its storage
        // work can run.
        StatusFolders.mountAndGrant();
        image = StatusFolders.status("WhatsApp", "pic.jpg", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class).putExtra("imageFile", image);
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
    }

    private static File[] saved() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WIFTPhotos");
        // Matches the names that ImageProcessing.saveBitmap gives: "Image-", 14 digits, ".jpg".
        // Returns null when the folder is missing, as File.listFiles does for a path that is not a
        // directory.
        return dir.listFiles((d, name) -> name.matches("Image-\\d{14}\\.jpg"));
    }

    /** What another app reads from a stream that it was sent: only content of ours can be opened. */
    private String read(Uri stream) throws IOException {
        assertEquals("content", stream.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            // StatusFolders wrote the file name as the content, so the text is the original file's
            // name.
            return new String(in.readAllBytes());
        }
    }

    @Test
    public void theImageShows() throws InterruptedException {
        ZoomageView view = activity.findViewById(R.id.imageView);
        // The drawable arrives after a delay. The loop sleeps 10 ms and runs pending main-thread
        // tasks at most 200 times, about two seconds in all.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    @Test
    public void upClosesTheScreen() {
        // The home item is the action bar's up arrow.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWritesTheImageToTheGallery() {
        activity.findViewById(R.id.mSave).performClick();
        // Exactly one file lands in WIFTPhotos, and it is not empty.
        assertEquals(1, saved().length);
        assertTrue(saved()[0].length() > 0);
        assertEquals("Image Saved to Gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSaveKeepsTheStatusAndSaysSo() throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A plain file named WIFTPhotos takes the folder's place, so the save cannot write there.
        new File(pictures, "WIFTPhotos").createNewFile();
        activity.findViewById(R.id.mSave).performClick();
        // The status file must survive a failed save.
        assertTrue(image.exists());
        assertEquals("Error Could not save image please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksFirst() {
        activity.findViewById(R.id.mDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dialog button clicks reach their handlers through the main looper, so it is run before
        // the file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling keeps the file.
        assertTrue(image.exists());

        activity.findViewById(R.id.mDelete).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(image.exists());
        // After a confirmed delete, the activity starts WhatsAppActivity and finishes itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WhatsAppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void repostGoesToWhatsAppOrSaysItIsMissing() throws IOException {
        activity.findViewById(R.id.mRepost).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send is aimed at the main client's package.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("pic.jpg", read(send.getParcelableExtra(Intent.EXTRA_STREAM)));

        // From here on, Robolectric starts only activities that an installed app resolves. No
        // client is installed, so the second repost cannot start and the toast shows instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.mRepost).performClick();
        assertEquals("WhatsApp has not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensTheChooser() throws IOException {
        activity.findViewById(R.id.mShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send, which sits under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals("pic.jpg", read(send.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void setAsAttachesTheSavedCopy() {
        activity.findViewById(R.id.mSetAs).performClick();
        // Set-as starts its chooser for a result, so it is read from the for-result queue.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attached data is the saved copy in WIFTPhotos, not the status file. Its URI string
        // is the bare path, and saved()[0] is the only file there.
        assertEquals(saved()[0].getAbsolutePath(), attach.getData().toString());
        assertEquals("image/jpeg", attach.getStringExtra("mimeType"));
        // Making the copy leaves the status in place.
        assertTrue(image.exists());
    }
}
