/*
 * Builds and posts the ongoing media-player notification for a track. build() creates the
 * notification channel on Android O and later. It fills a small and a big RemoteViews layout with
 * title, artist, playlist, progress and time, and wires the play, pause, previous, next and close
 * buttons to broadcasts sent to MusicPlayerReceiver. The play/pause choice reads the static
 * mediaKeyCode and then resets it, so a key code set before a build affects only that build.
 * show() posts the result under one fixed id, so each post replaces the previous notification.
 */
package com.lanmelia.media.video.music.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.selvenia.libs.ColorHelper;
import com.selvenia.libs.StringUtils;
import com.lanmelia.media.video.music.App;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.activity.MasterActivity;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;
import com.lanmelia.media.video.music.model.MediaTrack;
import com.lanmelia.media.video.music.util.AppUtils;

public final class PlayerNotification {
    private final static String appName = App.getInstance().getString(R.string.app_name);

    /**
     * Holds the big layout from the latest build; each build replaces it with a new instance.
     */
    public static RemoteViews bigViews;
    /**
     * Set from outside this class; only KEYCODE_MEDIA_PAUSE changes the output, and build() resets
     * it to 0.
     */
    public static int mediaKeyCode = 0;

    /**
     * Returns null for a null track. intentAction is the action behind this rebuild, and it
     * decides whether play or pause is shown.
     */
    public static Notification build(MediaTrack mediaTrack, String intentAction) {
        if (mediaTrack == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every build; the channel id must match the one given to the builder
            // below.
            NotificationChannel channel = new NotificationChannel("com.lanmelia.media.video.music.media.player", appName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager mngr = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            mngr.createNotificationChannel(channel);
        }

        RemoteViews smallViews = new RemoteViews("com.lanmelia.media.video.music", R.layout.notification_player_small);
        bigViews = new RemoteViews("com.lanmelia.media.video.music", R.layout.notification_player_big);

        // All action PendingIntents use request code 0, but their intents differ by action, so
        // each button gets its own PendingIntent.
        PendingIntent pendingPlayIntent = createActionIntent("music.player.play");
        PendingIntent pendingPauseIntent = createActionIntent("music.player.pause");
        PendingIntent pendingPreviousIntent = createActionIntent("music.player.previous");
        PendingIntent pendingNextIntent = createActionIntent("music.player.next");

        smallViews.setOnClickPendingIntent(R.id.player_play, pendingPlayIntent);
        smallViews.setOnClickPendingIntent(R.id.player_pause, pendingPauseIntent);
        smallViews.setOnClickPendingIntent(R.id.player_previous, pendingPreviousIntent);
        smallViews.setOnClickPendingIntent(R.id.player_next, pendingNextIntent);

        bigViews.setOnClickPendingIntent(R.id.player_play, pendingPlayIntent);
        bigViews.setOnClickPendingIntent(R.id.player_pause, pendingPauseIntent);
        bigViews.setOnClickPendingIntent(R.id.player_previous, pendingPreviousIntent);
        bigViews.setOnClickPendingIntent(R.id.player_next, pendingNextIntent);
        // Only the big layout has a close button.
        bigViews.setOnClickPendingIntent(R.id.player_close, createActionIntent("music.player.close"));

        smallViews.setTextViewText(R.id.textViewSongTitle, mediaTrack.title);
        bigViews.setTextViewText(R.id.textViewSongTitle, mediaTrack.title);

        // Show the play button when paused or after the pause key, otherwise the pause button
        if ("music.player.pause".equalsIgnoreCase(intentAction) || mediaKeyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            smallViews.setViewVisibility(R.id.player_pause, View.GONE);
            bigViews.setViewVisibility(R.id.player_pause, View.GONE);
        } else {
            smallViews.setViewVisibility(R.id.player_play, View.GONE);
            bigViews.setViewVisibility(R.id.player_play, View.GONE);
        }

        String singerLabel = "";
        if (!StringUtils.isEmpty(mediaTrack.artist)) {
            singerLabel = mediaTrack.artist;
            bigViews.setTextViewText(R.id.textViewSinger, mediaTrack.artist);
        } else {
            bigViews.setViewVisibility(R.id.textViewSinger, View.GONE);
        }

        // Percent of the track played. For example, position 45000 with duration 180000 gives 25.
        // The value is then clamped to 0..100, so a position past the end still shows a full bar.
        int progress = (int) (MediaController.getInstance().getCurrentPosition() * 100 / mediaTrack.duration);
        if (progress <= 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        bigViews.setProgressBar(R.id.seekBarSongDuration, 100, progress, false);
        bigViews.setTextViewText(R.id.textViewTime, AppUtils.formatDuration(MediaController.getInstance().getCurrentPosition()));
        bigViews.setTextViewText(R.id.textViewDuration, mediaTrack.durationText);

        MediaPlaylist currentPlaylist = MediaBusiness.getCurrentPlaylist();
        if (currentPlaylist != null) {
            // Artist "A" with playlist "P" gives "A . P"; with no artist the label is just "P".
            singerLabel = singerLabel + (StringUtils.isEmpty(singerLabel) ? "" : " . ") + currentPlaylist.playlistName;
            bigViews.setTextViewText(R.id.textViewPlaylist, currentPlaylist.playlistName);
        }

        // With neither artist nor playlist, the small view keeps its layout's default text.
        if (!StringUtils.isEmpty(singerLabel)) {
            smallViews.setTextViewText(R.id.textViewSingerAndPlaylist, singerLabel);
        }

        // Clears a pending pause key, so that key affects only this one build.
        mediaKeyCode = 0;

        Intent intentClick = new Intent(App.getInstance(), MasterActivity.class);
        intentClick.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping the notification body opens MasterActivity and clears any activities above it in
        // the task.
        PendingIntent notificationIntent = PendingIntent.getActivity(
                App.getInstance(),
                0,
                intentClick,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance(),
                "com.lanmelia.media.video.music.media.player").setShowWhen(false);
        // Ongoing keeps the notification from being swiped away. Only-alert-once stops sound and
        // vibration on the frequent rebuilds.
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setSmallIcon(R.drawable.ic_launcher_hdpi)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setCustomContentView(smallViews);
        builder.setCustomBigContentView(bigViews);
        builder.setColorized(true);
        builder.setColor(ColorHelper.getColor(App.getInstance(), R.color.colorPrimaryDark));
        builder.setContentIntent(notificationIntent);

        return builder.build();
    }

    /**
     * An explicit broadcast to MusicPlayerReceiver that carries only the action string, which is
     * what tells the buttons apart.
     */
    private static PendingIntent createActionIntent(String action) {
        Intent intent = new Intent(App.getInstance(), MusicPlayerReceiver.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(App.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void show(Notification notification) {
        NotificationManager mNotificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Any code that cancels or updates this notification must use the same id, 11001.
        mNotificationManager.notify(11001, notification);
    }
}
