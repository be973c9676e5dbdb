/*
 * Adapts a list of video files to a RecyclerView. Each cell inflates video_card, Glide draws a
 * frame of the file with no_image as the placeholder, and a tap hands the file to play. play is
 * package-visible, so whatsappAdapter reuses it for its video rows.
 */
package com.pelreria.downloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

/**
 * One cell a status video: its thumbnail with a play mark. Tapping a cell plays the video in the
 * device's player.
 */
public class MyWhatsAppVideoAdapter extends RecyclerView.Adapter<MyWhatsAppVideoAdapter.ViewHolder> {

    /**
     * Held as given and indexed directly by position, so changes to the list must be followed by
     * the adapter's notify calls.
     */
    private final List<File> files;
    private final Activity activity;

    public MyWhatsAppVideoAdapter(List<File> files, Activity activity) {
        this.files = files;
        this.activity = activity;
    }

    /** Opens the video in the device's player, with its URI parsed from the bare path. */
    static void play(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(file.getAbsolutePath()), "video/*");
        // Throws ActivityNotFoundException when no app handles the intent.
        context.startActivity(intent);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        File file = files.get(position);
        // into() replaces any earlier load on this view, so a recycled cell does not end up
        // showing the previous file.
        Glide.with(activity)
                .load(file)
                .apply(new RequestOptions().placeholder(R.drawable.no_image))
                .into(holder.thumbnail);
        // The listener is replaced on every bind, so a recycled cell plays its current file.
        holder.itemView.setOnClickListener(v -> play(activity, file));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_image);
        }
    }
}
