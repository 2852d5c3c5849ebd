/*
 * Supplies two pages to a ViewPager2 and creates a new fragment on each request: position 1 gives
 * PlaylistVideoFragment, and every other position gives PlaylistAudioFragment.
 */
package com.lanmelia.media.video.music.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanmelia.media.video.music.fragment.PlaylistAudioFragment;
import com.lanmelia.media.video.music.fragment.PlaylistVideoFragment;

public final class PlaylistPagerAdapter extends FragmentStateAdapter {

    public PlaylistPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final Fragment createFragment(int position) {
        return position == 1 ? new PlaylistVideoFragment() : new PlaylistAudioFragment();
    }

    @Override
    public final int getItemCount() {
        // Position 1 is the only one tested in createFragment, so a higher count would repeat the
        // audio page.
        return 2;
    }
}
