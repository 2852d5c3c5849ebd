package com.lanmelia.media.video.music.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.g;
import androidx.appcompat.view.menu.l;
import androidx.appcompat.widget.am;

import com.selvenia.libs.StringUtils;
import com.google.android.gms.ads.a.c;
import com.google.android.gms.ads.o;
import com.google.android.gms.ads.q;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.model.MediaBusiness;

import java.util.ArrayList;

public final class AppUtils {

    /**
     * Splits a millisecond duration into clock fields. Hours appear only when nonzero, e.g.
     * 3,725,000 ms gives "01:02:05" and 125,000 ms gives "02:05".
     */
    public static String formatDuration(long duration) {
        long diffMillis = duration;
        long diffHours = diffMillis / (60 * 60 * 1000);
        diffMillis %= (60 * 60 * 1000);
        long diffMinutes = diffMillis / (60 * 1000);
        diffMillis %= (60 * 1000);
        long diffSeconds = diffMillis / 1000;
        // Durations under one hour drop the hours field rather than printing "00:".
        if (diffHours > 0) {
            return StringUtils.format("%02d:%02d:%02d", diffHours, diffMinutes, diffSeconds);
        } else {
            return StringUtils.format("%02d:%02d", diffMinutes, diffSeconds);
        }
    }

    /**
     * Inflates menuResId, recolors every title black and, when id is given, sets the first item's
     * icon from the favorites list.
     */
    public static void showMediaPopupMenu(Context context, View anchorView, int menuResId, String id, am.a listener) {
        am popupMenu = new am(context, anchorView);
        popupMenu.a().inflate(menuResId, popupMenu.a_4);
        popupMenu.c = listener;

        Menu popMenu = popupMenu.a_4;
        // With a null id the first item keeps its inflated icon. Otherwise the menu's first item
        // is taken to be the favorite toggle.
        if (id != null) {
            ArrayList<String> fvMedia = MediaBusiness.getFavorites();
            if (!fvMedia.isEmpty() && fvMedia.contains(id)) {
                popMenu.getItem(0).setIcon(R.drawable.ic_favorite_red_16dp);
            } else {
                popMenu.getItem(0).setIcon(R.drawable.ic_favorite_border_black_16dp);
            }
        }

        // Wraps each title in a black foreground span so all items render in the same color.
        for (int i = 0; i < popMenu.size(); i++) {
            MenuItem menuItem = popMenu.getItem(i);
            SpannableString spanString = new SpannableString(popMenu.getItem(i).getTitle().toString());
            int end = spanString.length();
            spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, end, 0);
            menuItem.setTitle(spanString);
        }

        // Show the menu through a helper so that item icons are displayed
        l menuHelper = new l(context, (g) popupMenu.a_4, anchorView);
        menuHelper.a(true);
        menuHelper.a();
    }

    public static void initAds(Context context) {
        o.a(context);

        q requestConfiguration = new q.a()
                .a();
        o.a(requestConfiguration);
    }

    public static c createAdRequest() {
        return new c.a().a();
    }
}
