/*
 * UI tests for the history and favorites screens over songs Alpha (id 1) and Beta (id 2) and the
 * video Clip (id 3). Each test seeds MediaBusiness or plays media through the screens, opens the
 * screen from its home button, and checks list rows, empty-state text and the stored ids.
 * favoritePage switches the favorites pager and returns the list inside the chosen page.
 */
package com.lanmelia.media.video.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lanmelia.media.video.music.activity.PlayMusicActivity;
import com.lanmelia.media.video.music.activity.PlayVideoActivity;
import com.lanmelia.media.video.music.fragment.FavoriteFragment;
import com.lanmelia.media.video.music.model.MediaBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

public class HistoryFavoritesTest extends Screens {

    @Test
    public void historyListsPlayedSongsAndVideosNewestIdFirst() throws Exception {
        start();
        tap(row(master.findViewById(R.id.recyclerViewVideosArea), 0).findViewById(R.id.video_layout));
        // The player activity is built from the intent the tap started, since Robolectric does not
        // launch started activities by itself.
        Robolectric.buildActivity(PlayVideoActivity.class, nextStarted(master)).setup();
        // Waits until the video play has been stored in history before going on.
        idleUntil(() -> !MediaBusiness.getHistories().isEmpty());
        tap(R.id.btnMusic);
        // Row 1 of the newest-first music list is Alpha, id 1.
        act(master.findViewById(R.id.recyclerViewMusicList), 1, R.id.btnMusicItemPlay);
        // Runs the service starts that the play asked for before leaving the screen.
        runStartedServices();
        back();
        tap(R.id.btnHistory);
        RecyclerView list = master.findViewById(R.id.recyclerViewHistoryList);
        assertEquals(2, list.getAdapter().getItemCount());
        // Clip (id 3) is listed before Alpha (id 1) although it was played first: the higher id
        // comes first, whatever the play order.
        assertEquals("Clip", text(row(list, 0), R.id.textViewTitle));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imageViewPlayIcon).getVisibility());
        assertEquals("Alpha", text(row(list, 1), R.id.textViewTitle));
        assertEquals(View.GONE, master.findViewById(R.id.textViewHistoryEmpty).getVisibility());

        // Drops one pending activity start, so the next one read comes from the tap below.
        nextStarted(master);
        tap(row(list, 0).findViewById(R.id.media_layout));
        Intent video = nextStarted(master);
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("3", video.getStringExtra("video_id"));
        tap(row(list, 1).findViewById(R.id.media_layout));
        assertEquals(PlayMusicActivity.class.getName(), nextStarted(master).getComponent().getClassName());
    }

    @Test
    public void historyDeleteRemovesTheEntryNotTheFile() throws Exception {
        // Beta (id 2) becomes row 0, so the delete below removes it and Alpha remains.
        MediaBusiness.addHistory("1");
        MediaBusiness.addHistory("2");
        start();
        tap(R.id.btnHistory);
        RecyclerView list = master.findViewById(R.id.recyclerViewHistoryList);
        tap(row(list, 0).findViewById(R.id.btnPopMenu));
        tap(row(list, 0).findViewById(R.id.btnMediaItemDelete));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Alpha", text(row(list, 0), R.id.textViewTitle));
        assertEquals(List.of("1"), MediaBusiness.getHistories());
        // Both Beta's store row and its file must survive; only the history entry goes.
        assertTrue(exists(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "2"));
        assertTrue(new File(media, "Beta.wav").exists());
    }

    @Test
    public void historyOfGoneMediaShowsTheEmptyText() throws Exception {
        // No media has id 9, so the history shows no rows.
        MediaBusiness.addHistory("9");
        start();
        tap(R.id.btnHistory);
        assertEquals(0, ((RecyclerView) master.findViewById(R.id.recyclerViewHistoryList)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, master.findViewById(R.id.textViewHistoryEmpty).getVisibility());
    }

    private RecyclerView favoritePage(int page) {
        ViewPager2 pager = master.findViewById(R.id.favoritePager);
        pager.setCurrentItem(page, false);
        // The pager adapter may still be empty right after the switch; this waits for pages, up to
        // idleUntil's limit.
        idleUntil(() -> ((FavoriteFragment) master.getCurrentFragment()).pagerAdapter.getItemCount() > 0);
        // ViewPager2's child is its internal RecyclerView, and that view's holder for the page
        // gives the page's own list.
        return ((View) ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(page).itemView)
                .findViewById(R.id.recyclerViewFavoriteList);
    }

    @Test
    public void favoritesListOnlyFavoritesAndDropGoneIds() throws Exception {
        MediaBusiness.addFavorite("1");
        MediaBusiness.addFavorite("3");
        MediaBusiness.addFavorite("9");
        start();
        tap(R.id.btnFavorite);
        RecyclerView songs = favoritePage(0);
        assertEquals(1, songs.getAdapter().getItemCount());
        assertEquals("Alpha", text(row(songs, 0), R.id.textViewTitle));
        // Opening favorites leaves id 9 out of the stored list; 3 and 1 remain, in that order.
        assertEquals(List.of("3", "1"), MediaBusiness.getFavorites());
        RecyclerView videos = favoritePage(1);
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals("Clip", text(row(videos, 0), R.id.textViewTitle));
    }

    @Test
    public void favoritesRemovedElsewhereEmptyBothPagesWhenTheyResume() throws Exception {
        MediaBusiness.addFavorite("1");
        MediaBusiness.addFavorite("3");
        start();
        tap(R.id.btnFavorite);
        RecyclerView songs = favoritePage(0);
        RecyclerView videos = favoritePage(1);
        assertEquals(1, songs.getAdapter().getItemCount());
        assertEquals(1, videos.getAdapter().getItemCount());
        // Removed directly rather than through the screens; the lists change only when their page
        // is shown again.
        MediaBusiness.removeFavorite("1");
        MediaBusiness.removeFavorite("3");
        favoritePage(0);
        assertEquals(0, songs.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, ((View) songs.getParent()).findViewById(R.id.textViewPlaylistEmpty).getVisibility());
        favoritePage(1);
        assertEquals(0, videos.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, ((View) videos.getParent()).findViewById(R.id.textViewPlaylistEmpty).getVisibility());
    }

    @Test
    public void favoritesMusicTabUnfavoritesAndPlaysInFavoriteMode() throws Exception {
        MediaBusiness.addFavorite("1");
        MediaBusiness.addFavorite("2");
        start();
        tap(R.id.btnFavorite);
        RecyclerView songs = favoritePage(0);
        assertEquals(2, songs.getAdapter().getItemCount());
        tap(row(songs, 0).findViewById(R.id.music_layout));
        // Row 0 is Beta (id 2), so unfavoriting it leaves only Alpha.
        tap(row(songs, 0).findViewById(R.id.btnMusicItemFavorite));
        assertEquals("Removed from favorites", toast());
        assertEquals(1, songs.getAdapter().getItemCount());
        assertEquals(List.of("1"), MediaBusiness.getFavorites());

        tap(row(songs, 0).findViewById(R.id.music_layout));
        tap(row(songs, 0).findViewById(R.id.btnMusicItemPlay));
        Intent player = nextStarted(master);
        assertEquals(PlayMusicActivity.class.getName(), player.getComponent().getClassName());
        // The player is told it plays from favorites, and once the service has run, the bottom bar
        // names the Favorites playlist.
        assertTrue(player.getBooleanExtra("favorite", false));
        assertTrue(MediaBusiness.isFavoritePlaying());
        runStartedServices();
        assertEquals("1", MediaBusiness.getCurrentPlayId());
        assertEquals("Favorites", text(master.findViewById(R.id.layoutBottomMedia), R.id.textViewCurrentPlaylist));
    }
}
