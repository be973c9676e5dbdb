/*
 * Supplies the pager's two pages: a WhatsAppImagesFragment titled IMAGES at position 0 and a
 * WhatsAppVideosFragment titled VIDEOS at position 1.
 */
package com.pelreria.downloader;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class WhatsAppSectionAdapter extends FragmentPagerAdapter {

    public WhatsAppSectionAdapter(FragmentManager fm) {
        super(fm);

    }


    /**
     * FragmentPagerAdapter calls this only when the manager holds no fragment for that position,
     * so a new instance is created per call.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new WhatsAppImagesFragment();
            case 1:
                return new WhatsAppVideosFragment();
            default:
                return null;
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        super.getPageTitle(position);
        switch (position){
            case 0:
                return "IMAGES";
            case 1:
                return "VIDEOS";
            default:
                return null;
        }

    }


    @Override
    public int getCount() {
        // This count must match the cases in getItem and getPageTitle, or the pager would receive
        // null.
        return 2;
    }
}
