/*
 * Adapts a File array to whatsapp_row rows. Each bind shows the file name, loads a thumbnail
 * through Glide with no_image as the placeholder, and sets a click that sorts the file by suffix
 * using allinone. Images go to ImageDetailActivity as the "imageFile" extra and videos to
 * MyWhatsAppVideoAdapter.play. A tap on any other file does nothing.
 */
package com.pelreria.downloader;

import Utils.allinone;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * One row a status file: its thumbnail and name. An image row opens ImageDetailActivity, a video
 * row plays the video in the device's player.
 */
public class whatsappAdapter extends RecyclerView.Adapter<whatsappAdapter.ViewHolder> {

    private final Context context;
    /**
     * Indexed directly by position and must not be null, since getItemCount reads its length.
     */
    private final File[] files;

    public whatsappAdapter(Context context, File[] files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.whatsapp_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        File file = files[position];
        holder.name.setText(file.getName());
        // Glide replaces any earlier load into a recycled holder's view, so the thumbnail matches
        // the bound file.
        Glide.with(context)
                .load(file)
                .apply(new RequestOptions().placeholder(R.drawable.no_image))
                .into(holder.thumbnail);
        holder.itemView.setOnClickListener(v -> {
            // The image test runs first. The two suffix lists share no entry, so the order never
            // changes the outcome.
            if (allinone.isImage(file.getAbsolutePath())) {
                // No NEW_TASK flag is added, so context should be an Activity for this start to
                // work.
                context.startActivity(new Intent(context, ImageDetailActivity.class).putExtra("imageFile", file));
            } else if (allinone.isVideo(file.getAbsolutePath())) {
                MyWhatsAppVideoAdapter.play(context, file);
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.row_image);
            name = itemView.findViewById(R.id.row_name);
        }
    }
}
