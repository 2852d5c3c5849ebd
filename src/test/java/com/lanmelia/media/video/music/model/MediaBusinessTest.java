/*
 * Exercises MediaBusiness against its stored config and the MediaStoreStandIn provider: config
 * rows keyed by name, favorite and history id lists, the current play entry and which list gets
 * played. Tests share the media folder and writeWav from MediaTestBase, with songs 1 and 2 titled
 * Alpha and Beta. The last test reinstalls the provider after adding a file, then layers playlist,
 * favorites and folder settings to show which source wins.
 */
package com.lanmelia.media.video.music.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.MediaStore;

import com.lanmelia.media.video.music.App;
import com.lanmelia.media.video.music.MediaTestBase;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

import mediastore.MediaStoreStandIn;

public class MediaBusinessTest extends MediaTestBase {

    @Test
    public void savingAKeyTwiceKeepsOneRowWithTheSecondValue() {
        new DataConfig("play_repeat_mode", "1").save();
        new DataConfig("play_repeat_mode", "2").save();
        // count filters on config_key, so the second save must replace the first row, not add one;
        // getRepeatMode then reads "2" back as the int 2.
        assertEquals(1, DataConfig.count(DataConfig.class, "config_key = ?", new String[]{"play_repeat_mode"}));
        assertEquals(2, MediaBusiness.getRepeatMode());
    }

    @Test
    public void favoritesAndHistoryKeepNumericIdsOnceHighestFirst() {
        MediaBusiness.addFavorite("2");
        MediaBusiness.addFavorite("12");
        MediaBusiness.addFavorite("2");
        MediaBusiness.addFavorite("x");
        // The duplicate "2" and the non-numeric "x" are dropped. The order is numeric: as strings
        // "2" would sort above "12".
        assertEquals(Arrays.asList("12", "2"), MediaBusiness.getFavorites());
        MediaBusiness.removeFavorite("12");
        assertEquals(Arrays.asList("2"), MediaBusiness.getFavorites());
        MediaBusiness.removeFavorite("2");
        assertTrue(MediaBusiness.getFavorites().isEmpty());

        MediaBusiness.addHistory("3");
        MediaBusiness.addHistory("10");
        MediaBusiness.addHistory("3");
        // Re-adding 3 does not move it to the front, because history is ordered by id, not by
        // recency.
        assertEquals(Arrays.asList("10", "3"), MediaBusiness.getHistories());
    }

    @Test
    public void currentPlayIdNeedsTheSeparator() {
        assertNull(MediaBusiness.getCurrentPlayId());
        MediaBusiness.saveCurrentPlay("1---42");
        assertEquals("42", MediaBusiness.getCurrentPlayId());
        MediaBusiness.saveCurrentPlay("42");
        // Without "---" nothing counts as an id, so a bare "42" gives null rather than "42".
        assertNull(MediaBusiness.getCurrentPlayId());
    }

    @Test
    public void songsAreReadFromTheMediaStore() {
        MediaTrack alpha = MediaBusiness.getSongById("1");
        assertEquals("Alpha", alpha.title);
        // Two seconds of audio formats as mm:ss "00:02", and the extension comes from the file
        // name.
        assertEquals("00:02", alpha.durationText);
        assertEquals("wav", alpha.extension);
        assertNull(MediaBusiness.getSongById("3"));

        MediaBusiness.saveCurrentPlay("1---2");
        assertEquals("Beta", MediaBusiness.getCurrentPlaySong().title);
        MediaBusiness.saveCurrentPlay("2---3");
        // Only the part after the separator is used. Id 3 still yields a track here, though
        // getSongById("3") gave null above.
        assertEquals("00:04", MediaBusiness.getCurrentPlaySong().durationText);

        assertTrue(MediaBusiness.isSongExists("2"));
        App.getInstance().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id = ?", new String[]{"2"});
        // isSongExists queries the store again, so a row deleted through the resolver is gone at
        // once.
        assertFalse(MediaBusiness.isSongExists("2"));
    }

    @Test
    public void playingListFollowsFolderThenFavoritesThenPlaylistThenAllSongs() throws Exception {
        File sub = new File(media, "sub");
        sub.mkdir();
        writeWav(new File(sub, "Gamma.wav"), 1);
        MediaStoreStandIn.install(media);
        // With no playlist, favorites or folder set, every song is listed, highest id first.
        assertEquals(Arrays.asList("4", "2", "1"), MediaBusiness.getCurrentPlayingList());

        MediaPlaylist playlist = new MediaPlaylist("Mix", 1);
        playlist.save();
        MediaBusiness.addSongToPlaylist("1", playlist.getId());
        MediaBusiness.addSongToPlaylist("4", playlist.getId());
        MediaBusiness.saveCurrentPlaylistId(String.valueOf(playlist.getId()));
        assertEquals(Arrays.asList("4", "1"), MediaBusiness.getCurrentPlayingList());

        MediaBusiness.addFavorite("2");
        // A favorite alone changes nothing until favorite playing is switched on.
        assertEquals(Arrays.asList("4", "1"), MediaBusiness.getCurrentPlayingList());
        MediaBusiness.saveFavoritePlaying(true);
        assertEquals(Arrays.asList("2"), MediaBusiness.getCurrentPlayingList());

        MediaBusiness.saveCurrentFolder(media.getAbsolutePath());
        // The folder wins over favorites. Its list 2, 1 leaves out song 4, which the all-songs
        // list held.
        assertEquals(Arrays.asList("2", "1"), MediaBusiness.getCurrentPlayingList());
    }
}
