/*
 * Shared activity base that binds a toolbar layout, keeps the toolbar's icons in step with the
 * current title, and offers reusable dialogs for saving a track to a playlist, editing lyrics and
 * setting a sleep timer, plus native ad slots. Subclasses call setLayout, which binds the views,
 * and then set a title. The title field is state shared by updateToolbar and onToolbarItemClick,
 * so the menu button's icon and its action follow the same title check. Ads go from loadSmallAd or
 * loadMediumAd through loadAd to fillNativeAd, which inflates a template into the caller's slot.
 */
package com.lanmelia.media.video.music.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.selvenia.libs.ClickThrottle;
import com.selvenia.libs.IntentUtils;
import com.selvenia.libs.Logger;
import com.selvenia.libs.NetworkUtils;
import com.selvenia.libs.StringUtils;
import com.selvenia.libs.ToastUtils;
import com.selvenia.libs.view.WrapContentLinearLayoutManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.adapter.PlaylistAdapter;
import com.lanmelia.media.video.music.model.DataConfig;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;
import com.lanmelia.media.video.music.model.MediaTrack;
import com.lanmelia.media.video.music.util.AppUtils;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

public class BaseActivity extends AppCompatActivity {

    /**
     * These views are filled by BaseActivity_ViewBinding when setLayout runs and are null before
     * then, which is why the toolbar methods check each one for null before touching it.
     */
    @BindView(R.id.toolbarTitle)
    public TextView toolbarTitle;
    @BindView(R.id.toolbarIconTimer)
    public FancyButton toolbarIconTimer;
    @BindView(R.id.toolbarIconSearch)
    public FancyButton toolbarIconSearch;
    @BindView(R.id.toolbarIconProText)
    public FancyButton toolbarIconProText;
    @BindView(R.id.toolbarIconMoreVert)
    public FancyButton toolbarIconMoreVert;
    @BindView(R.id.toolbarIconShare)
    public FancyButton toolbarIconShare;
    @BindView(R.id.toolbarIconMenu)
    public FancyButton toolbarIconMenu;
    @BindView(R.id.toolbarIconPlus)
    public FancyButton toolbarIconPlus;
    @BindView(R.id.layoutToolbar)
    ConstraintLayout layoutToolbar;
    @BindView(R.id.switchCompat)
    SwitchCompat switchCompat;
    @BindView(R.id.layoutAdSmall)
    LinearLayout layoutAdSmall;
    @BindView(R.id.layoutAdMedium)
    LinearLayout layoutAdMedium;
    /**
     * Kept as a named reference so anonymous listener classes and lambdas can reach the activity;
     * inside an anonymous class, this would be the listener instead.
     */
    private final BaseActivity activity = this;
    /**
     * Both flags are computed once in onCreate and are not rechecked in onResume, so a permission
     * granted later shows up only after the activity is created again.
     */
    public boolean hasPhoneStatePermission = false;
    public boolean hasStoragePermission = false;
    public String title;
    /**
     * Holds the most recent loader only; each loadAd call overwrites it.
     */
    private AdLoader adLoader = null;

    /**
     * Selects both the ad unit and the template layout; any type other than typeSmallAd is treated
     * as medium.
     */
    private final int typeSmallAd = 1, typeMediumAd = 2;

    public BaseActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permission check
        hasPhoneStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        // Storage counts as granted only when both read and write are granted; a single grant
        // leaves the flag false.
        hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    protected final void setLayout(int resId) {
        // The content view must exist before ButterKnife.bind, because binding looks up every
        // field's view inside it.
        setContentView(resId);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The extra defaults to 0, so activities started without it keep the system's default back
        // transition.
        int anim = getIntent().getIntExtra("ANIM_TYPE", 0);
        // For example, ANIM_TYPE 1 plays the first reverse enter/exit pair and 2 plays the second;
        // any other value overrides nothing.
        switch (anim) {
            case 1:
                overridePendingTransition(com.selvenia.libs.R.anim.reverse_enter_first, com.selvenia.libs.R.anim.reverse_exit_first);
                break;
            case 2:
                overridePendingTransition(com.selvenia.libs.R.anim.reverse_enter_second, com.selvenia.libs.R.anim.reverse_exit_second);
                break;
        }
    }

    public final void setTitleFromRes(int resId) {
        // The title is stored before updateToolbar runs, because the menu button's later click
        // handling compares against this field.
        title = getString(resId);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
        updateToolbar(title);
    }

    public final void setToolbarTitle(String title) {
        this.title = title;
        if (this.toolbarTitle != null) {
            this.toolbarTitle.setText(this.title);
        }
        updateToolbar(title);
    }

    public final Fragment getCurrentFragment() {
        Fragment f = null;
        // Requires the layout to contain nav_host_fragment and the host to hold at least one child
        // fragment; the first child is returned as the current one.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (navHostFragment != null) {
            f = navHostFragment.getChildFragmentManager().getFragments().get(0);
        }
        return f;
    }


    /**
     * Resets the toolbar to a default (start-aligned title, back-arrow menu icon, every optional
     * icon and the switch hidden), then changes only the menu icon based on the title. Subclasses
     * that need an icon or the switch must show it again after this runs.
     */
    public final void updateToolbar(String title) {
        if (toolbarTitle != null) {
            toolbarTitle.setGravity(Gravity.START);
        }
        if (toolbarIconMenu != null) {
            toolbarIconMenu.setIconResource(R.drawable.ic_left_arrow);
        }
        if (toolbarIconSearch != null) {
            toolbarIconSearch.setVisibility(View.GONE);
        }
        if (toolbarIconProText != null) {
            toolbarIconProText.setVisibility(View.GONE);
        }
        if (toolbarIconTimer != null) {
            toolbarIconTimer.setVisibility(View.GONE);
        }
        if (toolbarIconShare != null) {
            toolbarIconShare.setVisibility(View.GONE);
        }
        if (toolbarIconPlus != null) {
            toolbarIconPlus.setVisibility(View.GONE);
        }
        if (toolbarIconMoreVert != null) {
            toolbarIconMoreVert.setVisibility(View.GONE);
        }
        if (switchCompat != null) {
            switchCompat.setVisibility(View.GONE);
        }
        // For example, with the app name as title the menu icon becomes the drawer icon; with the
        // playing title it becomes expand-more; with the radio title, or any other title, it stays
        // a back arrow.
        if (getString(R.string.app_name).equals(title)) {
            if (toolbarIconMenu != null) {
                toolbarIconMenu.setIconResource(R.drawable.ic_menu_24dp);
            }
        } else if (getString(R.string.playing).equals(title) || getString(R.string.radio).equals(title)) {
            if(toolbarIconMenu != null && getString(R.string.playing).equals(title)) {
                toolbarIconMenu.setIconResource(R.drawable.ic_expand_more);
            }
        }
    }

    @OnClick({R.id.toolbarIconMenu, R.id.toolbarIconSearch, R.id.toolbarIconProText, R.id.toolbarIconTimer, R.id.toolbarIconShare, R.id.toolbarIconMoreVert})
    @Optional
    public void onToolbarItemClick(FancyButton view) {
        // Only timer, search, share and menu have cases; clicks on the pro text and more icons
        // reach this method but do nothing.
        switch (view.getId()) {
            case R.id.toolbarIconTimer:
                showSleepTimerDialog();
                break;
            case R.id.toolbarIconSearch:
                startActivityWithAd(SearchActivity.class);
                break;

            case R.id.toolbarIconShare:
                IntentUtils.shareText(activity, getString(R.string.share_title), getString(R.string.share_subject),
                        getString(R.string.share_subject) + " " + getString(R.string.share_message, activity.getPackageName()));
                break;

            case R.id.toolbarIconMenu:
                // This is the same app-name check updateToolbar uses, so the drawer icon opens
                // settings and the back-arrow icon acts as back.
                if(getString(R.string.app_name).equals(title)) {
                    startActivityWithAd(SettingActivity.class);
                }
                else {
                    onBackPressed();
                }
                break;
        }
    }

    // Dialog add to playlist
    public final void showSaveToPlaylistDialog(int playlistType, String mediaId, String mediaTitle) {
        // The content is inflated with a null parent because the dialog supplies its own container
        // through setView.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_save_to_playlist, null, false);
        AlertDialog dialog = new MaterialAlertDialogBuilder(activity)
                .setView(contentView)
                .create();

        dialog.show();

        // Bind close button
        FancyButton btnClose = contentView.findViewById(R.id.btnSavePlaylistClose);
        btnClose.setOnClickListener(v -> {
            dismissPlaylistDialog(dialog, v);
        });

        // Bind data to list
        ArrayList<MediaPlaylist> mPlaylists = MediaBusiness.getPlaylistsByType(playlistType);

        // Playlists are read once when the dialog opens, filtered by the same type that is handed
        // to the adapter.
        PlaylistAdapter adapter = new PlaylistAdapter(activity, mPlaylists, playlistType);
        // Hides the per-row menu, so in this dialog a row is normally picked by a plain item
        // click.
        adapter.popMenuVisible = false;

        RecyclerView rvPlaylist = contentView.findViewById(R.id.recyclerViewPlaylist);
        rvPlaylist.setLayoutManager(new WrapContentLinearLayoutManager(RecyclerView.VERTICAL));
        rvPlaylist.setAdapter(adapter);

        adapter.listener = new PlaylistAdapter.PlaylistActionListener() {
            @Override
            public final void onItemClick(MediaPlaylist item) {
                // The dialog is dismissed before the song is added, so it closes even if the add
                // does nothing; the toast then names the track and the chosen playlist.
                dialog.dismiss();
                MediaBusiness.addSongToPlaylist(mediaId, item.getId());
                ToastUtils.showCustom(activity, mediaTitle + " added to " + item.playlistName);
            }

            @Override
            public final void onPopMenuClick(View view, MediaPlaylist item) {
                dialog.dismiss();
            }
        };

    }

    private static void dismissPlaylistDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    // Dialog Update Lyric
    public final void showLyricDialog(MediaTrack mediaTrack, View updateLyricView) {
        // Any exception while building the dialog is caught and logged with its message, and the
        // dialog may already be showing by then.
        try {
            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            View contentView = activity.getLayoutInflater().inflate(R.layout.layout_lyric_update, null, false);
            dialog.setView(contentView);
            dialog.show();

            // Bind music title
            TextView textViewTitle = contentView.findViewById(R.id.textViewTitle);
            textViewTitle.setText(mediaTrack.title);

            // Lyric content
            EditText editTextLyricContent = contentView.findViewById(R.id.editTextLyricContent);
            // The editor starts with the lyric currently stored for this media id.
            editTextLyricContent.setText(MediaBusiness.getLyric(mediaTrack.mediaId));

            // Close button
            FancyButton btnClose = contentView.findViewById(R.id.btnLyricCancel);
            btnClose.setOnClickListener(v -> {
                dismissLyricDialog(dialog, v);
            });

            // Save button
            FancyButton btnSave = contentView.findViewById(R.id.btnLyricSave);
            btnSave.setOnClickListener(v -> {
                saveLyric(editTextLyricContent, mediaTrack, dialog, updateLyricView, v);
            });

        }
        catch (Exception ex) {
            Logger.logMessage("updateLyric: " + ex.getMessage());
        }
    }

    private static void dismissLyricDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The result of saveLyric decides whether the dialog closes. Afterwards the stored lyric is
     * read back, and the caller's lyric view is shown or hidden to match what is actually saved.
     */
    private void saveLyric(EditText editTextLyricContent,  MediaTrack mediaTrack, AlertDialog dialog, View updateLyricView, View btnSaveView) {
        String content = editTextLyricContent.getText().toString();
        long result = MediaBusiness.saveLyric(mediaTrack.mediaId, content);
        // A positive result counts as success and closes the dialog; zero or a negative value
        // keeps it open with a warning so the user can retry.
        if(result > 0) {
            dialog.dismiss();
            ToastUtils.showInfo(activity, activity.getString(R.string.msg_lyric_save_success));
        } else {
            ToastUtils.showWarning(activity,activity.getString(R.string.msg_lyric_save_fail));
        }
        // Change result of View
        if(StringUtils.isEmpty(MediaBusiness.getLyric(mediaTrack.mediaId))) {
            updateLyricView.setVisibility(View.GONE);
        }
        else {
            updateLyricView.setVisibility(View.VISIBLE);
        }
    }

    // Dialog Sleep Timer
    public final void showSleepTimerDialog() {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();

        View contentView = activity.getLayoutInflater().inflate(R.layout.layout_sleep_timer, null, false);
        dialog.setView(contentView);
        // The transparent window background lets the layout draw its own shape instead of the
        // dialog's default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        SeekBar seekBarTimer = contentView.findViewById(R.id.seekBarTimer);
        int savedTimer = MediaBusiness.getSleepTimer();
        // Only a saved value from 0 through 12 is applied; anything else leaves the seek bar at
        // its layout default.
        if(savedTimer >= 0 && savedTimer <= 12) {
            seekBarTimer.setProgress(savedTimer);
        }

        // Save button
        FancyButton btnSave = contentView.findViewById(R.id.btnSleepTimerSave);
        btnSave.setOnClickListener(v -> {
            saveSleepTimer(dialog, seekBarTimer, v);
        });

        // Close button
        FancyButton btnClose = contentView.findViewById(R.id.btnSleepTimerClose);
        btnClose.setOnClickListener(v -> {
            dismissSleepTimerDialog(dialog, v);
        });


    }

    private static void saveSleepTimer(AlertDialog dialog, SeekBar seekBarTimer, View btnSaveView) {
        dialog.dismiss();
        // Each seek step is five minutes; for example, progress 3 logs 15 min(s) and the maximum
        // accepted step, 12, logs 60.
        Logger.logError("Sleep Timer", ((seekBarTimer.getProgress()*5) + " min(s)"));

        final String key = "db_sleep_timer";
        // The raw step is persisted, not the minutes, which matches the 0 to 12 range checked when
        // the dialog reopens.
        int value = seekBarTimer.getProgress();

        // Save value
        DataConfig item = new DataConfig(key, String.valueOf(value));
        item.save();
    }

    private static void dismissSleepTimerDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }


    // Ads
    public final void loadSmallAd(LinearLayout layout) {
        // A slot is shown and loaded only when it exists and a network connection is present; with
        // no network it is hidden rather than left empty.
        if(layout != null && NetworkUtils.isNetworkConnected(activity)) {
            layout.setVisibility(View.VISIBLE);
            // Small ads always load as a reload, so fillNativeAd makes the slot visible once an ad
            // arrives.
            loadAd(layout, typeSmallAd, true);
        }
        else {
            if(layout != null) {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * isReLoad controls visibility: when true the slot is shown now and again after filling; when
     * false the ad is filled into the slot but its current visibility is left as it is.
     */
    public final void loadMediumAd(LinearLayout layout, boolean isReLoad) {
        Logger.logMessage("loadMediumAd layout="+layout);
        if(layout != null && NetworkUtils.isNetworkConnected(activity)) {
            if(isReLoad) {
                layout.setVisibility(View.VISIBLE);
            }
            loadAd(layout, typeMediumAd, isReLoad);
        }
        else {
            if(layout != null) {
                layout.setVisibility(View.GONE);
            }
        }
    }

    private void loadAd(LinearLayout layout, int type, boolean isReLoad) {
        try {
            // Ads are initialized before every request. Each call replaces adLoader, so
            // fillNativeAd checks the loader that delivered the ad.
            AppUtils.initAds(this);

            String adUnitID;
            if(type == typeSmallAd) {
                adUnitID = "YOUR_SMALL_NATIVE_AD_UNIT_ID";
            } else {
                adUnitID = "YOUR_MEDIUM_NATIVE_AD_UNIT_ID";
            }

            Logger.logMessage("adUnitID: " + adUnitID + " : Type = " + type);

            // A one-element array lets the load listener refer to the loader that build() has not
            // produced yet at the time the listener is written; the element is set right after
            // build and read when the callback fires.
            final AdLoader[] loader = new AdLoader[1];
            adLoader = loader[0] = new AdLoader.Builder(this, adUnitID)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Passes this request's own loader, not the adLoader field, because a
                            // later loadAd call may already have replaced the field.
                            fillNativeAd(type, layout, isReLoad, unifiedNativeAd, loader[0]);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Logger.logMessage("onAdFailedToLoad: " + adError.getCode() + " : "+ adError.getMessage());
                            // On failure the slot is emptied and hidden, so a previously shown ad
                            // does not stay visible.
                            layout.removeAllViews();
                            layout.setVisibility(View.GONE);
                        }

                    }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
            adLoader.loadAd(AppUtils.createAdRequest());
        }
        catch (Exception ex) {

        }
    }
    /**
     * Inflates the small or medium template for one loaded ad. The ad is discarded and the slot
     * hidden when its loader is null or still loading. Each optional asset is hidden when the ad
     * lacks it, and otherwise filled and registered with the ad view. This way a template
     * placeholder never shows in place of missing data.
     */
    private void fillNativeAd(int type, LinearLayout layout, boolean isReLoad, UnifiedNativeAd mNativeAd, AdLoader loader) {
        // The small template is used for typeSmallAd and the full template for every other type,
        // matching the ad unit chosen in loadAd.
        UnifiedNativeAdView mAdView = (UnifiedNativeAdView) getLayoutInflater()
                .inflate(type == typeSmallAd ? R.layout.ad_unified_small : R.layout.ad_unified, null);
        if(loader == null || loader.isLoading() || mAdView == null) {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
            return;
        }

        // Set other ad assets.
        TextView mHeadlineView = mAdView.findViewById(R.id.ad_headline);
        mHeadlineView.setText(mNativeAd.getHeadline());
        mAdView.setHeadlineView(mHeadlineView);

        TextView mBodyView = mAdView.findViewById(R.id.ad_body);
        mBodyView.setText(mNativeAd.getBody());
        mAdView.setBodyView(mBodyView);

        FancyButton mCallToActionView = mAdView.findViewById(R.id.ad_call_to_action);
        mCallToActionView.setText(mNativeAd.getCallToAction());
        mAdView.setCallToActionView(mCallToActionView);

        NativeAd.Image icon = mNativeAd.getIcon();

        if (icon == null) {
            mAdView.findViewById(R.id.ad_icon).setVisibility(View.GONE);
        } else {
            ImageView mIconView = mAdView.findViewById(R.id.ad_icon);
            mIconView.setImageDrawable(icon.getDrawable());
            mIconView.setVisibility(View.VISIBLE);
            mAdView.setIconView(mIconView);
        }

        if (mNativeAd.getPrice() == null) {
            mAdView.findViewById(R.id.ad_price).setVisibility(View.GONE);
        } else {
            String price = mNativeAd.getPrice();
            // A price of exactly "0" is shown as FREE; every other price string is displayed
            // unchanged.
            if("0".equals(price)) {
                price = "FREE";
            }
            TextView mPriceView = mAdView.findViewById(R.id.ad_price);
            mPriceView.setVisibility(View.VISIBLE);
            mPriceView.setText(price);
            mAdView.setPriceView(mPriceView);

        }

        if (mNativeAd.getStore() == null) {
            mAdView.findViewById(R.id.ad_store).setVisibility(View.GONE);
        } else {
            TextView mStoreView = mAdView.findViewById(R.id.ad_store);
            mStoreView.setVisibility(View.VISIBLE);
            mStoreView.setText(mNativeAd.getStore());
            mAdView.setStoreView(mStoreView);

        }

        if (mNativeAd.getStarRating() == null) {
            mAdView.findViewById(R.id.ad_stars).setVisibility(View.GONE);
        } else {
            RatingBar mRatingBar = mAdView.findViewById(R.id.ad_stars);
            // The star rating arrives as a Double and is narrowed to float for the RatingBar.
            mRatingBar.setRating(mNativeAd.getStarRating().floatValue());
            mRatingBar.setVisibility(View.VISIBLE);
            mAdView.setStarRatingView(mRatingBar);

        }

        if (mNativeAd.getAdvertiser() == null) {
            mAdView.findViewById(R.id.ad_advertiser).setVisibility(View.GONE);
        } else {
            TextView mAdvertiserView = mAdView.findViewById(R.id.ad_advertiser);
            mAdvertiserView.setText(mNativeAd.getAdvertiser());
            mAdvertiserView.setVisibility(View.VISIBLE);
            mAdView.setAdvertiserView(mAdvertiserView);
        }

        // Only the medium template is searched for a media view; small ads skip this block
        // entirely.
        if (type == typeMediumAd) {
            if (mNativeAd.getMediaContent() == null) {
                mAdView.findViewById(R.id.ad_media).setVisibility(View.GONE);
            } else {
                MediaView mAdMedia = mAdView.findViewById(R.id.ad_media);
                mAdMedia.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                mAdMedia.setMediaContent(mNativeAd.getMediaContent());
                mAdView.setMediaView(mAdMedia);
            }
        }

        // Assign native ad object to the native view.
        mAdView.setNativeAd(mNativeAd);
        // Old content is removed before the new ad view is added, so a reload replaces the earlier
        // ad instead of stacking under it.
        layout.removeAllViews();
        layout.addView(mAdView);
        if(isReLoad) {
            layout.setVisibility(View.VISIBLE);
        }
    }



    public final void startActivityWithAd(Class cls) {
        // Calls that ClickThrottle reports as rapid repeats are ignored, so a double tap opens the
        // activity only once.
        if (!ClickThrottle.isRapidClick()) {
            IntentUtils.startActivityWithTransition(this, cls, false);
        }
    }

}
