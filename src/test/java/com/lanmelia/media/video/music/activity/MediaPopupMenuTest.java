/*
 * Opens the popup menu on the first video row of the home screen and checks two things. The first
 * item is the favorite toggle, and its icon reflects the stored favorite state. Every title
 * carries a black foreground color span. openVideoMenu clicks the row's menu button and takes the
 * list out of the latest popup window that Robolectric recorded.
 */
package com.lanmelia.media.video.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmelia.media.video.music.MediaTestBase;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.Start;
import com.lanmelia.media.video.music.model.MediaBusiness;

import org.junit.Test;

public class MediaPopupMenuTest extends MediaTestBase {

    /** Opens the menu of Home's video row and returns its list. */
    private static ListView openVideoMenu(MasterActivity master) {
        RecyclerView videos = master.findViewById(R.id.recyclerViewVideosArea);
        videos.getChildAt(0).findViewById(R.id.btnVideoPopMenu).performClick();
        return (ListView) shadowOf(master.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void videoMenuShowsTheFavoriteStateAndBlackTitles() throws Exception {
        MasterActivity master = Start.start(media);
        ListView menu = openVideoMenu(master);
        MenuItem favorite = (MenuItem) menu.getAdapter().getItem(0);
        assertEquals(R.drawable.ic_favorite_border_black_16dp, shadowOf(favorite.getIcon()).getCreatedFromResId());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Spanned title = (Spanned) ((MenuItem) menu.getAdapter().getItem(i)).getTitle();
            ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
            // The check reads the first color span of each title, which must be styled text for
            // the cast to Spanned to hold.
            assertEquals(Color.BLACK, spans[0].getForegroundColor());
        }

        // Clicking item 0 favorites the video, id 3. The menu is then opened again so its icon is
        // read from a fresh build of the menu.
        menu.performItemClick(null, 0, 0);
        assertTrue(MediaBusiness.getFavorites().contains("3"));
        favorite = (MenuItem) openVideoMenu(master).getAdapter().getItem(0);
        assertEquals(R.drawable.ic_favorite_red_16dp, shadowOf(favorite.getIcon()).getCreatedFromResId());
    }
}
