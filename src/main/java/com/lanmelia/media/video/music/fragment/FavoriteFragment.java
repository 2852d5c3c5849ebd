/*
 * Hosts the favorites screen: a ViewPager2 with a music page and a video page, joined to a
 * TabLayout. onViewCreated sets the pager adapter and a depth page transformer, builds two amber,
 * all-caps tab title views, and attaches a TabLayoutMediator that puts one of those views into
 * each tab. onResume sets the toolbar title and shows the search icon each time the screen
 * returns.
 */
package com.lanmelia.media.video.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.selvenia.libs.ColorHelper;
import com.google.android.material.tabs.TabLayout;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.adapter.FavoritesPagerAdapter;
import com.lanmelia.media.video.music.transformer.DepthPageTransformer;

public class FavoriteFragment extends MasterFragment {

    @BindView(R.id.favoritePager)
    ViewPager2 favoritePager;

    @BindView(R.id.tab_layout_favorite)
    TabLayout tabLayoutFavorite;

    public FavoritesPagerAdapter pagerAdapter;

    public FavoriteFragment() {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.fragment_favorite;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Index 0 is music and index 1 is video; this order must match the tabs that configureTab
        // builds.
        int[] tabTitles = {R.string.music, R.string.video};

        pagerAdapter = new FavoritesPagerAdapter(activity);
        favoritePager.setPageTransformer(new DepthPageTransformer());
        favoritePager.setAdapter(pagerAdapter);

        TextView tabTitleMusic = new TextView(activity);
        TextView tabTitleVideo = new TextView(activity);
        tabTitleMusic.setTextColor(ColorHelper.getColor(activity, R.color.gmc_color_amber_50));
        tabTitleMusic.setAllCaps(true);
        tabTitleMusic.setText( activity.getString(tabTitles[0]));
        tabTitleVideo.setTextColor(ColorHelper.getColor(activity, R.color.gmc_color_amber_50));
        tabTitleVideo.setAllCaps(true);
        tabTitleVideo.setText( activity.getString(tabTitles[1]));

        // The mediator is attached after setAdapter, because TabLayoutMediator.attach needs the
        // pager to already have an adapter.
        new com.google.android.material.tabs.TabLayoutMediator(tabLayoutFavorite, favoritePager,
                (tab, position) -> configureTab(tabTitleMusic, tabTitleVideo, tab, position)).attach();
        // A null drawable removes the underline under the selected tab.
        tabLayoutFavorite.setSelectedTabIndicator( null);
        tabLayoutFavorite.setTabTextColors(ColorHelper.getColor(activity, R.color.tab_normal),
                ColorHelper.getColor(activity, R.color.tab_selected));

        // layoutAdSmall comes from the base class; the activity loads a small ad into it.
        activity.loadSmallAd(layoutAdSmall);
    }

    private static void configureTab(TextView musicTab, TextView videoTab, TabLayout.Tab tab, int position) {
        // Position 0 gets the music view and any other position gets the video view.
        tab.setCustomView(position != 0 ? videoTab : musicTab);
    }

    @Override
    public final void onResume() {
        super.onResume();

        activity.setTitleFromRes(R.string.favorite);

        // The toolbar icon may be absent, so it is checked before being shown.
        if (activity.toolbarIconSearch != null) {
            activity.toolbarIconSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
}
