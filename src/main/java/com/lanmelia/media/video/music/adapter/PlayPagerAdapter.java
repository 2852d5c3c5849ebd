/*
 * Supplies three pages to a ViewPager2 and builds a fresh fragment on each request: position 1
 * gives PlayPage2Fragment, position 2 gives PlayPage3Fragment, and 0 or any other value gives
 * PlayPage1Fragment.
 */
package com.lanmelia.media.video.music.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanmelia.media.video.music.fragment.PlayPage1Fragment;
import com.lanmelia.media.video.music.fragment.PlayPage2Fragment;
import com.lanmelia.media.video.music.fragment.PlayPage3Fragment;

public final class PlayPagerAdapter extends FragmentStateAdapter {

    public PlayPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final Fragment createFragment(int position) {
        return position == 1 ? new PlayPage2Fragment() : position == 2 ? new PlayPage3Fragment() : new PlayPage1Fragment();
    }

    @Override
    public final int getItemCount() {
        // Must match the positions handled in createFragment; a higher count would repeat the
        // first page.
        return 3;
    }
}
