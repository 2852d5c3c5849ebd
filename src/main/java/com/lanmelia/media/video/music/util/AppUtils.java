/*
 * Static helpers for the UI and ads. They turn a millisecond duration into a clock string, show a
 * media popup menu whose first item's icon reflects the favorite state and whose titles are drawn
 * black, start the Mobile Ads SDK with a default request configuration, and build a default ad
 * request.
 */
package com.lanmelia.media.video.music.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import com.selvenia.libs.StringUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.model.MediaBusiness;

import java.util.ArrayList;

public final class AppUtils {

    /**
     * Splits the value into hours, minutes and seconds and drops leftover milliseconds. Example:
     * 3,725,000 ms gives 1 h, 2 min and 5 s, so "01:02:05"; 65,000 ms gives "01:05", because the
     * hours field is left out below one hour.
     */
    public static String formatDuration(long duration) {
        long diffMillis = duration;
        long diffHours = diffMillis / (60 * 60 * 1000);
        diffMillis %= (60 * 60 * 1000);
        long diffMinutes = diffMillis / (60 * 1000);
        diffMillis %= (60 * 1000);
        long diffSeconds = diffMillis / 1000;
        if (diffHours > 0) {
            return StringUtils.format("%02d:%02d:%02d", diffHours, diffMinutes, diffSeconds);
        } else {
            return StringUtils.format("%02d:%02d", diffMinutes, diffSeconds);
        }
    }

    public static void showMediaPopupMenu(Context context, View anchorView, int menuResId, String id, PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu popupMenu = new PopupMenu(context, anchorView);
        popupMenu.getMenuInflater().inflate(menuResId, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(listener);

        Menu popMenu = popupMenu.getMenu();
        // With a null id the first item keeps the icon from the menu resource; otherwise it gets a
        // red heart when id is stored as a favorite and an outline heart when it is not.
        if (id != null) {
            ArrayList<String> favoriteIds = MediaBusiness.getFavorites();
            if (!favoriteIds.isEmpty() && favoriteIds.contains(id)) {
                popMenu.getItem(0).setIcon(R.drawable.ic_favorite_red_16dp);
            } else {
                popMenu.getItem(0).setIcon(R.drawable.ic_favorite_border_black_16dp);
            }
        }

        // Each title is rewrapped in a black ForegroundColorSpan that covers its full length.
        for (int i = 0; i < popMenu.size(); i++) {
            MenuItem menuItem = popMenu.getItem(i);
            SpannableString spanString = new SpannableString(popMenu.getItem(i).getTitle().toString());
            int end = spanString.length();
            spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, end, 0);
            menuItem.setTitle(spanString);
        }

        // Show the menu through a helper so that item icons are displayed
        MenuPopupHelper menuHelper = new MenuPopupHelper(context, (MenuBuilder) popupMenu.getMenu(), anchorView);
        // The helper shows the PopupMenu's own menu at the anchor, and forcing icons makes the
        // first item's heart visible.
        menuHelper.setForceShowIcon(true);
        menuHelper.show();
    }

    public static void initAds(Context context) {
        // The SDK is initialized first, then an empty builder installs the default request
        // configuration.
        MobileAds.initialize(context);

        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    /**
     * Builds a request with no extra targeting; each call returns a new instance.
     */
    public static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }
}
