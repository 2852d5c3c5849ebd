/*
 * Supplies the two pages of a ViewPager2. Position 1 gets a new FavoriteVideoFragment, and every
 * other position gets a new FavoriteAudioFragment, which is also stored in a public field so the
 * owner can reach it.
 */
package com.lanmelia.media.video.music.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanmelia.media.video.music.fragment.FavoriteAudioFragment;
import com.lanmelia.media.video.music.fragment.FavoriteVideoFragment;

public final class FavoritesPagerAdapter extends FragmentStateAdapter {

    public FavoritesPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Holds the audio page from the most recent createFragment call for a position other than 1.
     * It is null until that happens and is overwritten on each later creation.
     */
    public FavoriteAudioFragment audioFragment;

    @Override
    public final Fragment createFragment(int position) {
        Fragment fragment;
        if (position == 1) {
            fragment = new FavoriteVideoFragment();
        } else {
            audioFragment = new FavoriteAudioFragment();
            fragment = audioFragment;
        }
        return fragment;
    }

    @Override
    public final int getItemCount() {
        return 2;
    }
}
