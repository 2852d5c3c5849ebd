/*
 * Starts the app on the shared media folder through Start.start and checks the home screen that
 * comes up: the toolbar title, a music list of two songs, and a videos area with one item.
 */
package com.lanmelia.media.video.music;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmelia.media.video.music.activity.MasterActivity;
import com.lanmelia.media.video.music.fragment.HomeFragment;

import org.junit.Test;

public class StartTest extends MediaTestBase {

    @Test
    public void startOnAFolderShowsHomeWithItsSongsAndVideo() throws Exception {
        MasterActivity master = Start.start(media);
        HomeFragment home = (HomeFragment) master.getCurrentFragment();
        assertEquals("Music Video Player", master.toolbarTitle.getText().toString());
        // The list has Beta ahead of Alpha, so the assertions pin that order rather than
        // alphabetical order.
        assertEquals("Beta", home.musicAdapter.musicList.get(0).title);
        assertEquals("Alpha", home.musicAdapter.musicList.get(1).title);
        assertEquals(2, home.musicAdapter.getItemCount());
        assertEquals(1, ((RecyclerView) master.findViewById(R.id.recyclerViewVideosArea)).getAdapter().getItemCount());
    }
}
