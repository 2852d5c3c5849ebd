/*
 * Tests the video player screen against a media folder that holds two more clips, Dusk and
 * Sub/Deep, on top of the base media. Each test builds the activity with extras plus video_id "3"
 * and waits until the side list has its expected rows and the title is set. Playback is then
 * checked through reflection on the activity's player: the title, whether it is playing, and which
 * file it was handed. The tests cover the folder, playlist, favorite and all-videos lists,
 * fullscreen, the favorite button, the overflow menu and release on leaving.
 */
package com.lanmelia.media.video.music.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class PlayVideoActivityTest extends ScreenTestBase {

    /** Ids: Alpha.wav 1, Beta.wav 2, Clip.mp4 3, Dusk.mp4 4, Sub/Deep.mp4 5. */
    @Before
    public void moreVideos() throws Exception {
        // The second argument is a length in seconds, not an id. Deep sits in a subfolder, so the
        // folder list further down leaves it out while the all-videos list includes it.
        addMedia("Dusk.mp4", 5);
        addMedia("Sub/Deep.mp4", 6);
    }

    /**
     * Always opens Clip (video_id "3"), whatever extras are passed. The list and title fill in
     * after setup, so the helper idles until the adapter count equals rows and the title has text.
     * Without that wait, the assertions would read an empty screen.
     */
    private ActivityController<PlayVideoActivity> open(Intent extras, int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class).putExtras(extras).putExtra("video_id", "3");
        ActivityController<PlayVideoActivity> controller = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
        PlayVideoActivity video = controller.get();
        idleUntil(() -> video.videoListAdapter.getItemCount() == rows && video.textViewVideoTitle.length() > 0);
        return controller;
    }

    private List<String> list(Intent extras, int rows) {
        return titles(open(extras, rows).get().recyclerViewVideoList);
    }

    /** The MediaPlayer the video player's stand-in hands playback to. */
    private static MediaPlayer mediaPlayer(PlayVideoActivity video) throws Exception {
        // Reads the activity's private player, then that object's private mediaPlayer field,
        // looking it up on the runtime class. If the player field itself were null, exo.getClass()
        // would throw, so the destroy test needs only the inner field cleared.
        Field player = PlayVideoActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        Object exo = player.get(video);
        Field mediaPlayer = exo.getClass().getDeclaredField("mediaPlayer");
        mediaPlayer.setAccessible(true);
        return (MediaPlayer) mediaPlayer.get(exo);
    }

    private void assertPlaying(PlayVideoActivity video, String title) throws Exception {
        assertEquals(title, video.textViewVideoTitle.getText().toString());
        // The player must be playing the file named by the title: "Dusk" must map to
        // media/Dusk.mp4. This holds only for .mp4 files directly in the media folder, so Sub/Deep
        // cannot be checked this way.
        MediaPlayer player = mediaPlayer(video);
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(new File(media, title + ".mp4").getPath()), shadowOf(player).getDataSource());
    }

    private Intent folder() {
        return new Intent().putExtra("folder", media.getPath()).putExtra("folderName", "Music");
    }

    @Test
    public void playsTheChosenVideoBesideTheFoldersVideos() throws Exception {
        // Audio is started first so the test can show that opening a video stops it.
        play("1");
        PlayVideoActivity video = open(folder(), 2).get();
        assertFalse(MediaController.getInstance().isAudioPlaying());
        assertPlaying(video, "Clip");
        assertEquals("Music", ((TextView) video.findViewById(R.id.textViewPlayerVideoTitle)).getText().toString());
        // The folder list holds only the folder's own clips, Dusk and Clip, and not Sub/Deep.
        assertEquals(Arrays.asList("Dusk", "Clip"), titles(video.recyclerViewVideoList));
        assertTrue(MediaBusiness.getHistories().contains("3"));

        // Tapping a row switches playback to that video and records its id ("4") in the history as
        // well.
        click(row(video.recyclerViewVideoList, 0).findViewById(R.id.video_layout));
        assertPlaying(video, "Dusk");
        assertTrue(MediaBusiness.getHistories().contains("4"));
    }

    @Test
    public void listIsThePlaylistTheFavoritesOrEveryVideo() {
        // The playlist holds only Deep (id 5), so the side list shows just that clip, even though
        // the opened video is Clip.
        MediaPlaylist clips = new MediaPlaylist("Clips", 2);
        clips.save();
        MediaBusiness.addSongToPlaylist("5", clips.getId());
        PlayVideoActivity video = open(new Intent().putExtra("playlist_id", clips.getId()), 1).get();
        assertEquals(Arrays.asList("Deep"), titles(video.recyclerViewVideoList));
        assertEquals("Clips", ((TextView) video.findViewById(R.id.textViewPlayerVideoTitle)).getText().toString());

        List<String> all = Arrays.asList("Deep", "Dusk", "Clip");
        // With no favorites saved yet, the favorite extra still lists every video, the same as no
        // extras at all.
        assertEquals(all, list(new Intent().putExtra("favorite", true), 3));
        assertEquals(all, list(new Intent(), 3));
        MediaBusiness.addFavorite("4");
        // Once id 4 is a favorite, the list narrows to Dusk and the header reads Favorites.
        video = open(new Intent().putExtra("favorite", true), 1).get();
        assertEquals(Arrays.asList("Dusk"), titles(video.recyclerViewVideoList));
        assertEquals("Favorites", ((TextView) video.findViewById(R.id.textViewPlayerVideoTitle)).getText().toString());
    }

    @Test
    public void fullscreenSwitchesToLandscapeAndBack() {
        PlayVideoActivity video = open(folder(), 2).get();
        click(video.fullscreenButton);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.playerView.getLayoutParams().height);
        click(video.fullscreenButton);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        // Leaving fullscreen restores a 232dp height, converted to pixels and truncated by the int
        // cast. For example, density 1.5 gives 348 px.
        assertEquals((int) (232 * video.getResources().getDisplayMetrics().density), video.playerView.getLayoutParams().height);
    }

    @Test
    public void favoriteButtonToggles() {
        // Id "99" matches no media, so a tap on the favorite button must store nothing.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class).putExtra("video_id", "99");
        PlayVideoActivity nothing = Robolectric.buildActivity(PlayVideoActivity.class, none).setup().get();
        click(nothing.btnCurrentVideoFavorite);
        assertTrue(MediaBusiness.getFavorites().isEmpty());

        PlayVideoActivity video = open(folder(), 2).get();
        click(video.btnCurrentVideoFavorite);
        // The button toggles the opened video's id and swaps the icon between the filled and the
        // outlined heart.
        assertEquals(Arrays.asList("3"), MediaBusiness.getFavorites());
        assertEquals(R.drawable.ic_favorite_red_24dp, icon(video.btnCurrentVideoFavorite));
        click(video.btnCurrentVideoFavorite);
        assertTrue(MediaBusiness.getFavorites().isEmpty());
        assertEquals(R.drawable.ic_favorite_border_24dp, icon(video.btnCurrentVideoFavorite));
    }

    @Test
    public void menuSharesTogglesFavoriteAndDeletesAfterAConfirm() throws Exception {
        addMedia("Dusk.mp4", 5);
        PlayVideoActivity video = open(folder(), 2).get();
        click(video.findViewById(R.id.btnCurrentVideoPopMenu));
        pickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps a send intent in a chooser, and its stream extra must point at the file of
        // the video that is playing.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Clip.mp4"));

        click(video.findViewById(R.id.btnCurrentVideoPopMenu));
        pickMenuItem(R.id.action_favorite);
        assertEquals("Added to favorites", toast());
        assertEquals(Arrays.asList("3"), MediaBusiness.getFavorites());
        click(video.findViewById(R.id.btnCurrentVideoPopMenu));
        pickMenuItem(R.id.action_favorite);
        assertEquals("Removed from favorites", toast());
        assertTrue(MediaBusiness.getFavorites().isEmpty());

        click(video.findViewById(R.id.btnCurrentVideoPopMenu));
        pickMenuItem(R.id.action_remove_from_device);
        // Deletion only happens after the dialog's positive button. The removed Clip then leaves
        // the list, and playback moves on to the remaining Dusk.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Arrays.asList("Dusk"), titles(video.recyclerViewVideoList));
        assertPlaying(video, "Dusk");
    }

    @Test
    public void leavingPausesAndReleasesThePlayer() throws Exception {
        ActivityController<PlayVideoActivity> controller = open(folder(), 2);
        MediaPlayer player = mediaPlayer(controller.get());
        // Pausing must stop playback. After stop and destroy, the inner MediaPlayer must be
        // released to null.
        controller.pause();
        assertFalse(player.isPlaying());
        controller.stop().destroy();
        assertNull(mediaPlayer(controller.get()));
    }
}
