/*
 * saveBitmap writes the bitmap as a JPEG into Pictures/WIFTPhotos and records the file's absolute
 * path, which getSavedImagePath returns. setAsOption wraps a path in an ATTACH_DATA intent for a
 * chooser. The recorded path is the only state, so the getter means something only after a
 * successful save on the same instance.
 */
package com.pelreria.downloader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves a bitmap beside the images that ImageDetailActivity saves, and builds the intent that sets
 * a saved image as wallpaper or contact photo.
 */
public class ImageProcessing {

    /**
     * Null until a save succeeds. A failed save leaves the previous value.
     */
    private String savedImagePath;

    public void saveBitmap(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WIFTPhotos");
        // The result is ignored. If a plain file holds this name, opening the stream below throws,
        // and the exception is caught.
        dir.mkdirs();
        // Gives "Image-", 14 timestamp digits and ".jpg", the pattern the tests look for.
        String fileName = "Image-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100. The path is recorded only after compress returns inside the try,
            // so an IOException from opening the stream leaves it unchanged.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            savedImagePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getSavedImagePath() {
        return savedImagePath;
    }

    public Intent setAsOption(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        // Uri.parse on a bare path gives a URI with no scheme whose string is that path.
        intent.setDataAndType(Uri.parse(path), "image/jpeg");
        intent.putExtra("mimeType", "image/jpeg");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
