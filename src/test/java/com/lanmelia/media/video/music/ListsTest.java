/*
 * UI tests for the home screen, the full music and video lists and the video row menu. They run on
 * songs Alpha (1) and Beta (2) and the video Clip (3), optionally widened by manyMedia. The
 * expected orders follow id: the media with the highest ids come first, and home keeps ten of each
 * kind. titles turns an adapter's tracks into their titles for compact assertions.
 */
package com.lanmelia.media.video.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmelia.media.video.music.activity.LibraryActivity;
import com.lanmelia.media.video.music.activity.PlayVideoActivity;
import com.lanmelia.media.video.music.adapter.VideoListAdapter;
import com.lanmelia.media.video.music.adapter.VideoListHorizontalAdapter;
import com.lanmelia.media.video.music.fragment.HomeFragment;
import com.lanmelia.media.video.music.fragment.MusicFragment;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;
import com.lanmelia.media.video.music.model.MediaTrack;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListsTest extends Screens {

    private static List<String> titles(List<MediaTrack> tracks) {
        List<String> titles = new ArrayList<>();
        for (MediaTrack track : tracks) {
            titles.add(track.title);
        }
        return titles;
    }

    /** Eleven more songs S01..S11 (ids 4..14) and ten more videos V01..V10 (ids 15..24). */
    private void manyMedia() throws Exception {
        for (int i = 1; i <= 11; i++) {
            // %02d pads to two digits, so i = 3 gives S03.wav.
            writeWav(new File(media, String.format("S%02d.wav", i)), 1);
        }
        for (int i = 1; i <= 10; i++) {
            writeMp4(new File(media, String.format("V%02d.mp4", i)), 1);
        }
    }

    @Test
    public void homeShowsTheTenNewestVideosAndSongs() throws Exception {
        manyMedia();
        start();
        HomeFragment home = (HomeFragment) master.getCurrentFragment();
        List<String> songs = titles(home.musicAdapter.musicList);
        assertEquals(10, songs.size());
        // Of 13 songs, the ten highest ids run from S11 (14) down to S02 (5); S01, Beta and Alpha
        // are left out.
        assertEquals("S11", songs.get(0));
        assertEquals("S02", songs.get(9));
        RecyclerView videoList = master.findViewById(R.id.recyclerViewVideosArea);
        List<String> videos = titles(((VideoListHorizontalAdapter) videoList.getAdapter()).videos);
        assertEquals(10, videos.size());
        // V10 (24) down to V01 (15) fill all ten places, so Clip (3) is not shown.
        assertEquals("V10", videos.get(0));
        assertEquals("V01", videos.get(9));
        assertEquals("V10", text(row(videoList, 0), R.id.textViewTitle));
        assertEquals("S11", text(row(master.findViewById(R.id.recyclerViewMusicsArea), 0), R.id.textViewTitle));
    }

    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        start();
        // Each pair is a home button and the string resource expected as the toolbar title after
        // tapping it; back must return to HomeFragment every time.
        int[][] buttons = {{R.id.btnMusic, R.string.music}, {R.id.btnVideo, R.string.video}, {R.id.btnPlaylist, R.string.playlist},
                {R.id.btnHistory, R.string.history}, {R.id.btnFavorite, R.string.favorite},
                {R.id.btnMoreMusics, R.string.music}, {R.id.btnMoreVideos, R.string.video}};
        for (int[] button : buttons) {
            tap(button[0]);
            assertEquals(master.getString(button[1]), master.toolbarTitle.getText().toString());
            back();
            assertTrue(master.getCurrentFragment() instanceof HomeFragment);
        }
        // The radio button opens an activity rather than a fragment, so it is checked through the
        // started intent.
        tap(R.id.btnRadio);
        assertEquals(LibraryActivity.class.getName(), nextStarted(master).getComponent().getClassName());
    }

    @Test
    public void musicAndVideoTabsListEverythingNewestFirst() throws Exception {
        manyMedia();
        start();
        tap(R.id.btnMoreMusics);
        List<String> songs = titles(((MusicFragment) master.getCurrentFragment()).musicAdapter.musicList);
        // All 13 songs: the 11 added ones, then Beta and Alpha, the two oldest, at the end.
        assertEquals(13, songs.size());
        assertEquals("S11", songs.get(0));
        assertEquals("Beta", songs.get(11));
        assertEquals("Alpha", songs.get(12));
        back();

        tap(R.id.btnMoreVideos);
        RecyclerView list = master.findViewById(R.id.recyclerViewVideoList);
        List<String> videos = titles(((VideoListAdapter) list.getAdapter()).videos);
        // Eleven videos, with V10 first and Clip, the oldest, last.
        assertEquals(11, videos.size());
        assertEquals("V10", videos.get(0));
        assertEquals("Clip", videos.get(10));
        tap(row(list, 1).findViewById(R.id.video_layout));
        Intent play = nextStarted(master);
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // Row 1 is V09; with V01 at id 15, that makes id 23.
        assertEquals("23", play.getStringExtra("video_id"));
    }

    @Test
    public void videoMenuFavoritesSavesSharesAndDeletes() throws Exception {
        // Only the playlist built with 2, the number MediaQuery uses for video, is expected in the
        // video's save dialog.
        new MediaPlaylist("Clips", 2).save();
        new MediaPlaylist("Songs", 1).save();
        start();
        tap(R.id.btnVideo);
        RecyclerView list = master.findViewById(R.id.recyclerViewVideoList);

        tap(row(list, 0).findViewById(R.id.btnVideoPopMenu));
        pickMenu("Favorite");
        assertEquals("Added to favorites", toast());
        assertEquals(List.of("3"), MediaBusiness.getFavorites());

        tap(row(list, 0).findViewById(R.id.btnVideoPopMenu));
        pickMenu("Save to playlist");
        RecyclerView playlists = dialog().findViewById(R.id.recyclerViewPlaylist);
        assertEquals(1, playlists.getAdapter().getItemCount());
        assertEquals("Clips", text(row(playlists, 0), R.id.textViewPlaylistName));
        dialog().dismiss();

        tap(row(list, 0).findViewById(R.id.btnVideoPopMenu));
        pickMenu("Share");
        Intent chooser = nextStarted(master);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The video is shared as the app's FileProvider content URI for Clip.mp4 under external
        // files, not as a file path.
        assertEquals("content://com.lanmelia.media.video.music.provider/external_files/Music/Clip.mp4", shared.toString());

        tap(row(list, 0).findViewById(R.id.btnVideoPopMenu));
        pickMenu("Delete from device");
        // The delete waits for the confirmation dialog: the row stays until its positive button is
        // pressed.
        assertEquals(1, list.getAdapter().getItemCount());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getItemCount());
        // Deleting the video also drops its favorite entry and its store row.
        assertTrue(MediaBusiness.getFavorites().isEmpty());
        assertFalse(exists(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "3"));
    }

    @Test
    public void homeRowActionsAndVideoMenu() throws Exception {
        MediaBusiness.addFavorite("3");
        start();
        // Row 1 of the home music list is Alpha (id 1); favoriting it sets the button's tag to the
        // red heart drawable.
        View button = act(master.findViewById(R.id.recyclerViewMusicsArea), 1, R.id.btnMusicItemFavorite).findViewById(R.id.btnMusicItemFavorite);
        assertEquals(R.drawable.ic_favorite_red_24dp, button.getTag());
        assertEquals("Added to favorites", toast());
        // Clip, favorited before start, stays ahead of the newly added Alpha.
        assertEquals(List.of("3", "1"), MediaBusiness.getFavorites());

        RecyclerView videos = master.findViewById(R.id.recyclerViewVideosArea);
        tap(row(videos, 0).findViewById(R.id.btnVideoPopMenu));
        pickMenu("Delete from device");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, videos.getAdapter().getItemCount());
        // Deleting Clip from the home list removes its id from favorites, leaving only Alpha.
        assertEquals(List.of("1"), MediaBusiness.getFavorites());
        assertFalse(exists(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "3"));
    }

    @Test
    public void noMediaLeavesEveryListEmpty() throws Exception {
        // Every media file is removed before the app starts, so every list opens empty and the
        // bottom media bar stays hidden.
        for (File file : media.listFiles()) {
            assertTrue(file.delete());
        }
        start();
        assertEquals(0, ((HomeFragment) master.getCurrentFragment()).musicAdapter.getItemCount());
        assertEquals(0, ((RecyclerView) master.findViewById(R.id.recyclerViewVideosArea)).getAdapter().getItemCount());
        assertEquals(View.GONE, master.findViewById(R.id.layoutBottomMedia).getVisibility());
        tap(R.id.btnMusic);
        assertEquals(0, ((MusicFragment) master.getCurrentFragment()).musicAdapter.getItemCount());
        back();
        tap(R.id.btnVideo);
        assertEquals(0, ((RecyclerView) master.findViewById(R.id.recyclerViewVideoList)).getAdapter().getItemCount());
        back();
        tap(R.id.btnHistory);
        assertEquals(View.VISIBLE, master.findViewById(R.id.textViewHistoryEmpty).getVisibility());
    }
}
