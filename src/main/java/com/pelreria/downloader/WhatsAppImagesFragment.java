/*
 * Builds a two-column grid, gives it a fading exit transition and holds back its enter transition.
 * On every resume it checks the storage permission and, once granted, installs a new GridAdapter
 * over ImageData.loadData(). The pager reaches the selected index through a static field rather
 * than through this fragment.
 */
package com.pelreria.downloader;

import Utils.Permission;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelreria.downloader.image_grid.adapter.GridAdapter;
import com.pelreria.downloader.image_grid.adapter.ImageData;

/**
 * A two-column grid of the status images from ImageData. Tapping one opens ImagePagerFragment at
 * currentPosition, which both keep up to date.
 */
public class WhatsAppImagesFragment extends Fragment {

    /**
     * The storage request is made on the host activity, so its answer arrives there, not in this
     * fragment.
     */
    final int CODE_REQUEST_PERMISSION_STORAGE = 123;
    /**
     * Static, so it outlives this fragment, and tests reset it. It indexes the list in the order
     * ImageData.loadData returns.
     */
    public static int currentPosition;
    private RecyclerView mRecyclerView;
    Permission mPermission;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whats_app_images, container, false);
        mRecyclerView = view.findViewById(R.id.imagesRecyclerView);
        // Two columns; adapter positions fill each row left to right.
        mRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
        // GridAdapter excludes the tapped card from this set and starts the postponed transition
        // once the current image has loaded.
        TransitionSet exitTransition = new TransitionSet();
        exitTransition.addTransition(new Fade());
        setExitTransition(exitTransition);
        postponeEnterTransition();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on first display and on every return, as the videos tab does.
        mPermission = new Permission(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                () -> mRecyclerView.setAdapter(new GridAdapter(this, ImageData.loadData())), CODE_REQUEST_PERMISSION_STORAGE);
        // A new adapter on each resume reloads the folder, so files added or removed while away
        // appear. While permission is missing, the grid keeps its previous adapter, or has none.
        // getActivity is non-null during onResume.
        mPermission.check(getActivity());
    }
}
