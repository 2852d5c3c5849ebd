/*
 * Checks that two ad slots fill from the ad loader when a network is present and hide when it is
 * not: the small slot on the folder detail screen and the medium slot on the settings screen.
 * mediumSlot and smallSlot each build their screen through its full setup and return the slot
 * field. assertFilled first lets queued main-looper work run, then expects exactly one inflated ad
 * view with the expected headline, body and call-to-action text. It also checks that every id
 * passed to it is gone.
 */
package com.lanmelia.media.video.music.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmelia.media.video.music.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AdSlotTest extends ScreenTestBase {

    /**
     * Building SettingActivity through setup is enough to start its medium ad request, which the
     * caller then lets finish with idle.
     */
    private static LinearLayout mediumSlot() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get().layoutAdMedium;
    }

    private LinearLayout smallSlot() {
        // The detail screen reads its folder from the "folder" extra, here the shared media
        // folder.
        Intent folder = new Intent(RuntimeEnvironment.getApplication(), LibraryDetailActivity.class).putExtra("folder", media.getPath());
        return Robolectric.buildActivity(LibraryDetailActivity.class, folder).setup().get().layoutAdSmall;
    }

    private static void assertFilled(LinearLayout slot, int... missing) {
        idle();
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(1, slot.getChildCount());
        assertEquals("Stand-in ad", ((TextView) slot.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("A stand-in for a native ad; no ad service was contacted.", ((TextView) slot.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Stand-in", ((TextView) slot.findViewById(R.id.ad_call_to_action)).getText().toString());
        // Each id names a field the loaded ad has no content for, and the slot must hide that view
        // rather than show it empty.
        for (int id : missing) {
            assertEquals(View.GONE, slot.findViewById(id).getVisibility());
        }
    }

    @Test
    public void slotsFillFromTheAdLoaderWithANetwork() {
        int[] lacking = {R.id.ad_icon, R.id.ad_price, R.id.ad_store, R.id.ad_stars, R.id.ad_advertiser};
        assertFilled(smallSlot(), lacking);
        LinearLayout medium = mediumSlot();
        assertFilled(medium, lacking);
        // Only the medium layout is checked for a media view, and that view must be gone as well.
        assertEquals(View.GONE, medium.findViewById(R.id.ad_media).getVisibility());
    }

    @Test
    public void slotsRequestedTogetherBothFill() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        LinearLayout small = new LinearLayout(settings);
        LinearLayout medium = new LinearLayout(settings);
        // Both requests are made before any idle, so they are pending at the same time; each slot
        // must still end up filled.
        settings.loadSmallAd(small);
        settings.loadMediumAd(medium, true);
        assertFilled(small, R.id.ad_icon);
        assertFilled(medium, R.id.ad_icon);
    }

    @Test
    public void slotsHideWithoutANetwork() {
        // noNetwork must run before the screens are built so that their ad requests see no
        // connection.
        SettingActivityTest.noNetwork();
        LinearLayout small = smallSlot();
        LinearLayout medium = mediumSlot();
        idle();
        assertEquals(View.GONE, small.getVisibility());
        assertEquals(View.GONE, medium.getVisibility());
        // Without a network the medium slot also has no ad view added to it.
        assertEquals(0, medium.getChildCount());
    }
}
