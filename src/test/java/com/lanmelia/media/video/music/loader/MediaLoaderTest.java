/*
 * Runs MediaLoader against media files in a temporary folder and records each callback as text.
 * The tests check which tracks a MediaQuery returns, in what order, and on which thread. load
 * idles until all three callbacks have arrived, so each test reads a finished list.
 */
package com.lanmelia.media.video.music.loader;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.lanmelia.media.video.music.MediaTestBase;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaTrack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mediastore.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class MediaLoaderTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Loads the query and returns the calls the callback got, each with the tracks as title:type and where it ran. */
    private static List<String> load(MediaQuery query) {
        // Each entry ends with whether the callback ran on the main looper's thread; loaded
        // entries then list the tracks as title:mediaType.
        List<String> calls = new ArrayList<>();
        new MediaLoader().load(query, new MediaLoader.LoadCallback<ArrayList<MediaTrack>>() {
            public void onLoadStarted() {
                calls.add("started " + Looper.getMainLooper().isCurrentThread());
            }

            public void onLoaded(ArrayList<MediaTrack> result) {
                StringBuilder text = new StringBuilder("loaded " + Looper.getMainLooper().isCurrentThread());
                for (MediaTrack track : result) {
                    text.append(' ').append(track.title).append(':').append(track.mediaType);
                }
                calls.add(text.toString());
            }

            public void onLoadFinished() {
                calls.add("finished " + Looper.getMainLooper().isCurrentThread());
            }
        });
        // Idles until all three calls are recorded, so the list is complete whether the callbacks
        // arrive inside load or later.
        MediaTestBase.idleUntil(() -> calls.size() == 3);
        return calls;
    }

    @Test
    public void loadDeliversTheQueriedTracksOnTheMainThread() throws Exception {
        File media = temp.newFolder("media");
        // Files are written Alpha, Beta, Clip. The favourite check below shows Beta as id "2", and
        // "_id DESC" lists Beta before Alpha.
        MediaTestBase.writeWav(new File(media, "Alpha.wav"), 2);
        MediaTestBase.writeWav(new File(media, "Beta.wav"), 3);
        MediaTestBase.writeMp4(new File(media, "Clip.mp4"), 4);
        MediaStoreStandIn.install(media);

        assertEquals(List.of("started true", "loaded true Beta:1 Alpha:1", "finished true"),
                load(new MediaQuery(1, null, null, "_id DESC")));
        assertEquals("loaded true Clip:2", load(new MediaQuery(2, null, null, null)).get(1));
        // Type 0 returns both audio and video; the selection drops Beta, leaving Clip and Alpha.
        assertEquals("loaded true Clip:2 Alpha:1", load(new MediaQuery(0, "title != ?", new String[]{"Beta"}, "_id DESC")).get(1));

        MediaBusiness.addFavorite("2");
        MediaQuery favorites = new MediaQuery(1, null, null, null);
        // With favoriteFilter set, only the favourite id "2", Beta, is returned.
        favorites.favoriteFilter = true;
        assertEquals("loaded true Beta:1", load(favorites).get(1));
    }

    @Test
    public void noMediaProviderGivesAnEmptyList() {
        assertEquals(List.of("started true", "loaded true", "finished true"), load(new MediaQuery()));
    }
}
