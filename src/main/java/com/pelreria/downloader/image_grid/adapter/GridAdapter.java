/*
 * Binds a list of image files to grid cards, loading each with Glide and showing a GIF badge for
 * paths ending in .gif, and drives the shared-element hand-off to ImagePagerFragment. Every holder
 * shares one ViewHolderListenerImpl. When Glide finishes or fails the image at
 * WhatsAppImagesFragment.currentPosition, that listener starts the fragment's postponed enter
 * transition once. A click writes the clicked position into the same static field, excludes the
 * card from the exit transition and replaces the fragment with the pager.
 */
package com.pelreria.downloader.image_grid.adapter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pelreria.downloader.R;
import com.pelreria.downloader.WhatsAppImagesFragment;
import com.pelreria.downloader.image_grid.fragment.ImagePagerFragment;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ImageViewHolder> {

    /**
     * One listener instance serves every holder, which is what lets its single
     * enterTransitionStarted flag fire the transition at most once per adapter.
     */
    private final ViewHolderListener viewHolderListener;
    /**
     * Created from the fragment so Glide ties all card loads to that fragment's lifecycle.
     */
    private final RequestManager requestManager;
    private List<File> files;

    public GridAdapter(Fragment fragment, List<File> files) {
        this.requestManager = Glide.with(fragment);
        this.viewHolderListener = new ViewHolderListenerImpl(fragment);
        this.files = files;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_card, parent, false);
        return new ImageViewHolder(view,
                requestManager,
                viewHolderListener);

    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // The test is a case-sensitive suffix match, so a path ending in .GIF gets no badge.
        if (files.get(position).getAbsolutePath().endsWith(".gif")) {
            holder.gifIcon.setVisibility(View.VISIBLE);
        }else
        {
            // Both branches set visibility because holders are recycled; without this reset a card
            // reused from a GIF row would keep the badge.
            holder.gifIcon.setVisibility(View.GONE);
        }
        holder.onBind();
    }




    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Interface to notify the fragment that the item has finished loading or has been clicked
     * to open the detail page.
     */
    private interface ViewHolderListener {

        void onLoadCompleted(ImageView view, int position);

        void onItemClicked(View view, int position);
    }

    /**
     * ViewHolder class that keeps the instance of the View and Glide
     */
    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView image,gifIcon;
        private final RequestManager requestManager;
        private final ViewHolderListener viewHolderListener;

        ImageViewHolder(View itemView, RequestManager requestManager, ViewHolderListener listener) {
            super(itemView);
            image = itemView.findViewById(R.id.card_image);
            gifIcon = itemView.findViewById(R.id.iconplayergif);
            this.requestManager = requestManager;
            this.viewHolderListener = listener;
            // The listener sits on the inner card_view, so onItemClicked receives that view and
            // has to look up card_image inside it.
            itemView.findViewById(R.id.card_view).setOnClickListener(this);
        }

        void onBind() {
            int adapterPosition = getAdapterPosition();
            setImage(adapterPosition);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Uses the file's path string as the transition name, giving each card a unique
                // name that onItemClicked later passes to addSharedElement; below API 21 none is
                // set.
                image.setTransitionName(String.valueOf(files.get(adapterPosition)));
            }

        }

        void setImage(final int adapterPosition) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.no_image);


            requestManager
                    .load(files.get(adapterPosition))
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A failed load still reports completion, so a broken file at the
                            // selected position cannot leave the postponed enter transition
                            // waiting forever; returning false lets Glide carry on with its
                            // default failure handling.
                            viewHolderListener.onLoadCompleted(image, adapterPosition);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            viewHolderListener.onLoadCompleted(image, adapterPosition);
                            return false;
                        }
                    })
                    .into(image);
        }

        @Override
        public void onClick(View v) {
            viewHolderListener.onItemClicked(v, getAdapterPosition());
        }
    }

    /**
     * Listener that starts the postponed enter transition once the selected image has
     * finished loading, and opens the pager when an item is clicked.
     */
    private static class ViewHolderListenerImpl implements ViewHolderListener {

        private Fragment fragment;
        private AtomicBoolean enterTransitionStarted;

        ViewHolderListenerImpl(Fragment fragment) {
            this.fragment = fragment;
            this.enterTransitionStarted = new AtomicBoolean();
        }

        @Override
        public void onLoadCompleted(ImageView view, int position) {
            // Call startPostponedEnterTransition only when the 'selected' image loading is completed.
            if (WhatsAppImagesFragment.currentPosition != position) {
                return;
            }
            // getAndSet returns the old value: the first matching load sees false and proceeds,
            // while later ones, such as a rebind of the same card after scrolling, see true and
            // stop.
            if (enterTransitionStarted.getAndSet(true)) {
                return;
            }
            fragment.startPostponedEnterTransition();
        }

        @Override
        public void onItemClicked(View view, int position) {
            // Update the position.
            WhatsAppImagesFragment.currentPosition = position;

            // Exclude the clicked card from the exit transition.
            ((TransitionSet) fragment.getExitTransition()).excludeTarget(view, true);

            ImageView imageView = view.findViewById(R.id.card_image);


            // Below API 21 no transaction is committed, so a click there only updates the position
            // and the exit transition's exclusions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Reordering is allowed so postponed transitions can work, the shared element is
                // keyed by the image's own transition name, and addToBackStack(null) lets Back
                // return to the grid.
                fragment.getFragmentManager()
                        .beginTransaction()
                        .setReorderingAllowed(true)
                        // Optimize for shared element transition
                        .addSharedElement(imageView, imageView.getTransitionName())
                        .replace(R.id.fragment_container,
                                new ImagePagerFragment(),
                                ImagePagerFragment.class.getSimpleName())
                        .addToBackStack(null)
                        .commit();
            }


        }
    }
}
