/*
 * Shows one image file, passed by the launching intent as the serializable extra "imageFile", in a
 * zoomable view with five floating buttons: save to the gallery, repost to WhatsApp, share through
 * a chooser, delete, and set as. No field holds the file, so each action reads it again from the
 * intent. onCreate must inflate the layout before initViews looks up the buttons and registers
 * this activity as their one click listener, and onClick sends each button id to its action.
 * Saving and deleting both remove the source file, and a deletion also moves the user on to
 * WhatsAppActivity.
 */
package com.pelreria.downloader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.clans.fab.FloatingActionButton;
import com.jsibbold.zoomage.ZoomageView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ProgressDialog prgDialog;
    /**
     * Set in initViews; each button reports clicks to this activity's onClick.
     */
    private FloatingActionButton mSave;
    private FloatingActionButton mRepost;
    private FloatingActionButton mShare;
    private FloatingActionButton mDelete;
    private FloatingActionButton mSetAs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews and loadImage, because findViewById only finds views in the
        // inflated layout.
        setContentView(R.layout.activity_image_detail);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Image View");
        }
        initViews();
        loadImage();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        // Returning true marks the up navigation as handled once finish has closed this screen.
        return true;
    }

    @Override
    public void onClick(View view) {
        // Any id not listed here falls through and does nothing.
        switch (view.getId()) {
            case R.id.mSave:
                saveImage();
                break;
            case R.id.mRepost:
                repost();
                break;
            case R.id.mShare:
                share();
                break;
            case R.id.mDelete:
                deleteFile();
                break;
            case R.id.mSetAs:
                setImageAs();
                break;
        }
    }

    private void share() {
        File imageFile = (File) getIntent().getSerializableExtra("imageFile");

        //Create the intent
        Intent intentShareFile = new Intent();
        intentShareFile.setAction(Intent.ACTION_SEND);
        intentShareFile.putExtra(Intent.EXTRA_TEXT, "");
        // A content URI from the app's FileProvider, which the read grant below opens to the receiver.
        intentShareFile.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile));
        // Declaring image/jpeg lets the chooser offer only apps that accept images.
        intentShareFile.setType("image/jpeg");
        intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        //Try to open the intent
        try {
            // The chooser asks the user to pick a target app on every share rather than using a
            // saved default.
            startActivity(Intent.createChooser(intentShareFile, "Share this image via"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "WhatsApp has not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteFile() {
        File imageFile = (File) getIntent().getSerializableExtra("imageFile");
        // The click listener below captures this object, so the path is fixed when the dialog
        // opens.
        File fileToDelete = new File(imageFile.getPath());
        // If the file is already gone, no dialog appears and the user gets no message.
        if (fileToDelete.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Confirm");
            builder.setMessage("Are you sure you want to delete this image?");
            // Back presses and outside taps do not close the dialog, so the user must choose
            // DELETE or Cancel.
            builder.setCancelable(false);
            builder.setPositiveButton("DELETE",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (fileToDelete.delete()) {
                                Toast.makeText(ImageDetailActivity.this, "Image Deleted", Toast.LENGTH_SHORT).show();
                                // Opening WhatsAppActivity and finishing here keeps the back
                                // button from returning to an image that no longer exists.
                                startActivity(new Intent(ImageDetailActivity.this, WhatsAppActivity.class));
                                finish();
                            } else
                                Toast.makeText(ImageDetailActivity.this, "Error Could not delete file please try again", Toast.LENGTH_SHORT).show();
                        }
                    });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    private void setImageAs() {
        File imageFile = (File) getIntent().getSerializableExtra("imageFile");
        ImageProcessing imageProcessing = new ImageProcessing();
        Bitmap savedImage = BitmapFactory.decodeFile(imageFile.getPath());
        // saveBitmap runs before getSavedImagePath, whose path is then handed to setAsOption to
        // build the intent.
        imageProcessing.saveBitmap(savedImage);
        String newImagePath = imageProcessing.getSavedImagePath();
        Intent intent = imageProcessing.setAsOption(this, newImagePath);
        // The chooser's result returns to this activity under request code 200.
        startActivityForResult(Intent.createChooser(intent, "Set image as"), 200);
    }

    private void repost() {
        File imageFile = (File) getIntent().getSerializableExtra("imageFile");

        //Create the intent
        Intent intentShareFile = new Intent();
        intentShareFile.setAction(Intent.ACTION_SEND);
        // Limiting the intent to the com.whatsapp package means startActivity throws
        // ActivityNotFoundException when no such app is installed, which the catch below reports.
        intentShareFile.setPackage("com.whatsapp");
        intentShareFile.putExtra(Intent.EXTRA_TEXT, "");
        intentShareFile.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile));
        intentShareFile.setType("image/jpeg");
        intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        //Try to open the intent
        try {
            startActivity(intentShareFile);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "WhatsApp has not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveImage() {
        File imageFile = (File) getIntent().getSerializableExtra("imageFile");
        // decodeFile returns null for a file it cannot decode; the compress call then throws
        // inside the try, and the catch handles it.
        Bitmap image = BitmapFactory.decodeFile(imageFile.getPath());

        File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String pictureDirectoryPath = pictureDirectory.toString();
        // mkdirs creates the folder and any missing parents, and its result is ignored, so a
        // folder that already exists is fine.
        File dir = new File(pictureDirectoryPath + "/WIFTPhotos");
        dir.mkdirs();
        // The pattern gives a 14-digit stamp down to the second, so two saves within the same
        // second produce the same name.
        String fileName = "Image-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        File file = new File(dir, fileName);
        Log.i("LOAD", pictureDirectoryPath + fileName);
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            // JPEG quality 90 on the 0 to 100 scale.
            image.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            // The scan registers the new file with the media store so gallery apps list it; its
            // callback only logs the path and uri.
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            // The stream is flushed and closed before the source is deleted, so the copy is
            // complete on disk first.
            fOut.flush();
            fOut.close();
            // The source file is removed only once its copy is written.
            if (imageFile.exists()) imageFile.delete();
            Toast.makeText(this, "Image Saved to Gallery", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write leaves no empty copy behind, and the source stays.
            file.delete();
            Toast.makeText(this, "Error Could not save image please try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        // Each id must exist in activity_image_detail, or the matching setOnClickListener call
        // below throws a NullPointerException.
        mSave = findViewById(R.id.mSave);
        mRepost = findViewById(R.id.mRepost);
        mShare = findViewById(R.id.mShare);
        mDelete = findViewById(R.id.mDelete);
        mSetAs = findViewById(R.id.mSetAs);

        mSave.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mRepost.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mSetAs.setOnClickListener(this);
    }

    private void loadImage() {
        File imageFile = (File) getIntent().getSerializableExtra("imageFile");
        ZoomageView imageView = findViewById(R.id.imageView);
        // Glide decodes the file off the main thread and ties the request to this activity's
        // lifecycle.
        Glide.with(this)
                .load(imageFile)
                .into(imageView);
    }


}
