/*
 * Shows a two-page pager of playlists, with music at position 0 and video at position 1, under
 * custom text tabs, and lets the user create a playlist from the toolbar plus icon. onViewCreated
 * builds the pager adapter and the tabs. onResume takes back the toolbar title and icons each time
 * the screen returns. The plus icon opens a dialog whose radio default follows the current page.
 * On save, a MediaPlaylist row is written, the pager adapter is detached and reattached so the
 * pages bind again, and the previous page is selected again.
 */
package com.lanmelia.media.video.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.selvenia.libs.ColorHelper;
import com.selvenia.libs.IntentUtils;
import com.selvenia.libs.Logger;
import com.selvenia.libs.StringUtils;
import com.selvenia.libs.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.adapter.PlaylistPagerAdapter;
import com.lanmelia.media.video.music.transformer.DepthPageTransformer;
import com.lanmelia.media.video.music.model.MediaPlaylist;

import mehdi.sakout.fancybuttons.FancyButton;

/***
 * This fragment show playlist of Music and Video type.
 */
public class PlaylistFragment extends MasterFragment {

    /**
     * Assigned by PlaylistFragment_ViewBinding from R.id.playlistPager and set back to null when
     * that binding is unbound.
     */
    @BindView(R.id.playlistPager)
    ViewPager2 playlistPager;

    @BindView(R.id.tab_layout_playlist)
    TabLayout tabLayoutPlaylist;

    /**
     * Created in onViewCreated and reused by savePlaylist when it reattaches the pager after a new
     * playlist is stored.
     */
    private PlaylistPagerAdapter pagerAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is chosen before delegating to super.onCreateView; each fragment here
        // follows this pattern with its own layout.
        layoutId = R.layout.fragment_playlist;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Index order matches pager positions: 0 is music, 1 is video. configureTab and the default
        // radio choice in the create dialog both rely on this order.
        int[] tabTitles = new int[] { R.string.music, R.string.video };

        // The adapter's page count must stay in step with the two tab views, because configureTab
        // gives the video view to every position other than 0.
        pagerAdapter = new PlaylistPagerAdapter(activity);
        playlistPager.setPageTransformer(new DepthPageTransformer());
        playlistPager.setAdapter(pagerAdapter);

        // Both tab views are created once here and captured by the mediator lambda, so each time
        // tabs are rebuilt the same two TextView objects are reused.
        TextView textViewTabMusic = new TextView(activity);
        TextView textViewTabVideo = new TextView(activity);
        textViewTabMusic.setTextColor(ColorHelper.getColor(activity, R.color.gmc_color_amber_50));
        textViewTabMusic.setAllCaps(true);
        textViewTabMusic.setText(activity.getString(tabTitles[0]));
        textViewTabVideo.setTextColor(ColorHelper.getColor(activity, R.color.gmc_color_amber_50));
        textViewTabVideo.setAllCaps(true);
        textViewTabVideo.setText(activity.getString(tabTitles[1]));

        // The mediator calls configureTab for each page as tabs are built. Each tab gets one of the
        // two prebuilt TextViews as its custom view.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayoutPlaylist, playlistPager, (tab, position) -> configureTab(textViewTabMusic, textViewTabVideo, tab, position) );

        // Attaching creates the tabs from the adapter's current pages and keeps them linked to
        // later page changes.
        tabLayoutMediator.attach();

        // Remove selected tab indicator
        tabLayoutPlaylist.setSelectedTabIndicator(null);
        // These normal and selected colors are set on the tab layout, while the custom TextViews
        // carry their own amber color set above.
        tabLayoutPlaylist.setTabTextColors(ColorHelper.getColor(activity, R.color.tab_normal), ColorHelper.getColor(activity, R.color.tab_selected));

        // Show small ad
        activity.loadSmallAd(layoutAdSmall);

    }

    /**
     * Position 0 gets the music view and every other position gets the video view.
     */
    private static void configureTab(TextView textViewTabMusic, TextView textViewTabVideo, TabLayout.Tab tab, int position) {
        View tabView = (position == 0) ? textViewTabMusic : textViewTabVideo;
        tab.setCustomView(tabView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs every time the screen comes back, so the title and toolbar icons are reset
        // here instead of once in onViewCreated.
        activity.setTitleFromRes(R.string.playlist);
        if (activity.toolbarIconSearch != null) {
            activity.toolbarIconSearch.setVisibility(View.VISIBLE);
        }

        if (activity.toolbarIconPlus != null) {
            activity.toolbarIconPlus.setVisibility(View.VISIBLE);

            // Each fragment that uses the plus icon sets its own listener in onResume, so a click
            // goes to whichever of them resumed last.
            activity.toolbarIconPlus.setOnClickListener(this::showCreatePlaylistDialog);
        }

    }

    // Create new playlist
    private void showCreatePlaylistDialog(View view) {
        // Any exception while the dialog is being built is logged and the rest of the setup is
        // skipped; nothing is passed on to the caller.
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            // The dialog is created empty, given the inflated view, and shown before its child
            // views are looked up; the lookups work because dialogView is already inflated.
            final AlertDialog dialog = dialogBuilder.create();
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.layout_playlist_create, null, false);
            dialog.setView(dialogView);
            dialog.show();

            // Enter playlist name & type: Audio, Video
            EditText editTextPlaylistName = dialogView.findViewById(R.id.editTextPlaylistName);
            // Focus goes to the name field before the keyboard is forced open, so typing lands
            // there.
            editTextPlaylistName.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Both cancel and a successful save call IntentUtils.toggleKeyboard after
                // dismissing, which pairs with this forced show; so does back or a tap outside.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
            }
            dialog.setOnCancelListener(d -> IntentUtils.toggleKeyboard(activity, editTextPlaylistName));
            RadioGroup radioGroup       = dialogView.findViewById(R.id.radioGroup);

            // Set default check item base on the current viewPager current item
            int currentPage = playlistPager.getCurrentItem();
            // Page 0 (music) preselects audio and any other page preselects video; opening the
            // dialog from the video tab therefore defaults the new playlist to video.
            if (currentPage == 0) {
                radioGroup.check(R.id.radioBtnAudio);
            } else {
                radioGroup.check(R.id.radioBtnVideo);
            }

            FancyButton btnPlaylistCancel = dialogView.findViewById(R.id.btnNewPlaylistCancel);
            // The button handlers capture this dialog and its views, so each opened dialog acts
            // only on its own fields.
            btnPlaylistCancel.setOnClickListener( v -> onCancelCreate(dialog, editTextPlaylistName, v) );

            FancyButton btnPlaylistSave = dialogView.findViewById(R.id.btnNewPlaylistSave);
            btnPlaylistSave.setOnClickListener( v -> savePlaylist(editTextPlaylistName, radioGroup, dialog, v) );
        } catch (Exception e) {
            Logger.logMessage("onClickToolbarIconPlus: " + e.getMessage());
        }
    }

    /**
     * Closes the dialog first, then toggles off the keyboard that was forced open when the dialog
     * appeared.
     */
    private void onCancelCreate(AlertDialog dialog, EditText editTextPlaylistName, View view) {
        dialog.dismiss();
        IntentUtils.toggleKeyboard(activity, editTextPlaylistName);
    }

    // Create new playlist record in the database
    private void savePlaylist(EditText editTextPlaylistName, RadioGroup radioGroup, AlertDialog dialog, View view) {
        // An empty name shows a toast and leaves the dialog open so a name can be typed; nothing
        // is saved in that case.
        String playlistName = editTextPlaylistName.getText().toString();
        if (!StringUtils.isEmpty(playlistName)) {

            int checkedId       = radioGroup.getCheckedRadioButtonId();
            // Type code 1 is stored for the audio radio button and 2 for anything else;
            // PlaylistVideoFragment lists type 2, so a playlist saved with video checked appears
            // there.
            int playlistType    = (checkedId == R.id.radioBtnAudio) ? 1 : 2;

            MediaPlaylist playlist = new MediaPlaylist(playlistName, playlistType);
            playlist.save();

            // The page index is read before the adapter is swapped so it can be set back
            // afterwards; saving from the video tab reads 1 and selects 1 again.
            int currentPage = playlistPager.getCurrentItem();

            // Reopen viewPager after adding new playlist record
            pagerAdapter.notifyDataSetChanged();
            // Detaching and then reattaching the same adapter makes the pager bind its pages
            // again, so the new playlist can show up.
            playlistPager.setAdapter(null);
            playlistPager.setAdapter(pagerAdapter);
            playlistPager.setCurrentItem(currentPage);

            // The dialog closes only after a successful save, followed by the keyboard toggle that
            // matches the forced show.
            dialog.dismiss();
            IntentUtils.toggleKeyboard(activity, editTextPlaylistName);
        } else {
            ToastUtils.showCustom(activity, activity.getString(R.string.msg_playlist_name_empty));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
