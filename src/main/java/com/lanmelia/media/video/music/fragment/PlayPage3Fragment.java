/*
 * Shows a read-only, scrollable sheet for the song that MediaController reports as current when
 * the view is created. The sheet lists title, author, album, artist, duration, date, genre,
 * formatted size and file path, built as HTML and rendered into a single text view. Nothing
 * refreshes it afterwards, so it keeps describing that song until the view is created again. When
 * no song is current the text view keeps whatever the layout gives it.
 */
package com.lanmelia.media.video.music.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.selvenia.libs.SizeFormatter;
import com.selvenia.libs.StringUtils;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.model.MediaTrack;

public class PlayPage3Fragment extends ButterKnifeFragment {
    @BindView(R.id.textViewAudioDetail)
    TextView textViewAudioDetail;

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
        layoutId = R.layout.fragment_play_page3;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MediaTrack song = MediaController.getInstance().getCurrentSong();
        // String.valueOf turns a null title into the text null instead of throwing.
        if (song != null) {
            // One paragraph per field, each value escaped for HTML. Empty author, album, artist,
            // date and genre fall back to a placeholder string.
            StringBuilder sb = new StringBuilder().append("<p>").append(TextUtils.htmlEncode(String.valueOf(song.title))).append("</p>")
                    .append("<p>Author: ").append(StringUtils.isEmpty(song.author) ? "&lt;unknown&gt;" : TextUtils.htmlEncode(song.author)).append("</p>")
                    .append("<p>Album: ").append(StringUtils.isEmpty(song.album) ? "&lt;unknown&gt;" : TextUtils.htmlEncode(song.album)).append("</p>")
                    .append("<p>Artist: ").append(StringUtils.isEmpty(song.albumArtist) ? "&lt;unknown&gt;" : TextUtils.htmlEncode(song.albumArtist)).append("</p>")
                    .append("<p>Duration: ").append(song.durationText).append("</p>")
                    .append("<p>Date: ").append(StringUtils.isEmpty(song.modifiedDate) ? "&lt;unknown&gt;" : song.modifiedDate).append("</p>")
                    .append("<p>Genre: ").append(StringUtils.isEmpty(song.genre) ? "&lt;unknown&gt;" : TextUtils.htmlEncode(song.genre)).append("</p>")
                    .append("<p>Size: ").append(SizeFormatter.formatSize(getActivity(), song.size)).append("</p>")
                    .append("<p>Path: ").append(TextUtils.htmlEncode(song.uri.getPath())).append("</p>");

            String message = sb.toString();
            // A message built above always contains paragraph tags, so this never matches here; it
            // only keeps the replace calls from running on an empty value.
            if (StringUtils.isEmpty(message))
                message = "";
            // Carriage returns are dropped and line feeds become <br/>, so a title such as
            // "A\r\nB" renders as A, a line break, then B, instead of being collapsed to a space
            // by Html.fromHtml.
            message = message.replaceAll("\r", "").replaceAll("\n", "<br/>");
            // API 24 and above use the overload that takes flags, here the CSS colour option;
            // older versions fall back to the one-argument form.
            textViewAudioDetail.setText(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? Html.fromHtml(message, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
                            : Html.fromHtml(message)
            );
            // Lets the details scroll inside the text view when they run longer than its height.
            textViewAudioDetail.setMovementMethod(new ScrollingMovementMethod());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
