/*
 * Builds a ViewPager in code, with no layout, over a fresh ImageData.loadData() list. That list
 * must keep the grid's order, because the grid and the pager share one index. Each page is an
 * ImageView created on demand, named after its file, filled by Glide and removed when the pager
 * drops it. A tap sends the File as the "imageFile" extra to ImageDetailActivity.
 */
package com.pelreria.downloader.image_grid.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelreria.downloader.ImageDetailActivity;
import com.pelreria.downloader.WhatsAppImagesFragment;
import com.pelreria.downloader.image_grid.adapter.ImageData;

import java.io.File;
import java.util.List;

/**
 * Swipes through the grid's images, starting at WhatsAppImagesFragment.currentPosition and keeping
 * it current. Tapping an image opens it in ImageDetailActivity.
 */
public class ImagePagerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager viewPager = new ViewPager(inflater.getContext());
        // The pager lies over the tabs, so it hides them.
        viewPager.setBackgroundColor(Color.BLACK);
        // Reloaded on each view creation, so the page count follows the folder at that moment.
        viewPager.setAdapter(new ImagePagerAdapter(ImageData.loadData()));
        // Called before the listener is added, and the field already holds this value. ViewPager
        // clamps an index that is out of range.
        viewPager.setCurrentItem(WhatsAppImagesFragment.currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: swiping to page 3 stores 3, which the grid reads back when the pager
                // closes.
                WhatsAppImagesFragment.currentPosition = position;
            }
        });
        return viewPager;
    }

    private class ImagePagerAdapter extends PagerAdapter {

        private final List<File> files;

        ImagePagerAdapter(List<File> files) {
            this.files = files;
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so the match is by
            // identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            File file = files.get(position);
            ImageView imageView = new ImageView(container.getContext());
            // The grid's shared element carries the same name.
            ViewCompat.setTransitionName(imageView, String.valueOf(file));
            imageView.setOnClickListener(v -> startActivity(
                    new Intent(getActivity(), ImageDetailActivity.class).putExtra("imageFile", file)));
            container.addView(imageView);
            // Bound to this fragment, so Glide stops the load when the fragment is destroyed.
            Glide.with(ImagePagerFragment.this).load(file).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }
}
