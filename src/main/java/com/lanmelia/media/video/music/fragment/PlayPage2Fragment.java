/*
 * Shows and edits the lyric of the song that was current when the page was created. onResume loads
 * the lyric from MediaBusiness into both a scrolling read-only text view and an edit field. The
 * click handlers switch between a read mode, with the text and one of two edit buttons, and an
 * edit mode, with the edit field plus close and save buttons. Save writes the edited text back
 * through MediaBusiness and reports the outcome with a toast. btnLyricEdit is shown when a lyric
 * exists, btnLyricEdit2 when it is empty.
 */
package com.lanmelia.media.video.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvenia.libs.StringUtils;
import com.selvenia.libs.ToastUtils;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.activity.PlayMusicActivity;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaTrack;

import mehdi.sakout.fancybuttons.FancyButton;

public class PlayPage2Fragment extends ButterKnifeFragment {
    @BindView(R.id.editTextLyric)
    EditText editTextLyric;
    @BindView(R.id.textViewLyric)
    TextView textViewLyric;
    @BindView(R.id.btnLyricEdit)
    FancyButton btnLyricEdit;
    @BindView(R.id.btnLyricEdit2)
    FancyButton btnLyricEdit2;
    @BindView(R.id.btnLyricEditClose)
    FancyButton btnLyricEditClose;
    @BindView(R.id.btnLyricEditSave)
    FancyButton btnLyricEditSave;

    private PlayMusicActivity playActivity;
    /**
     * Captured once in onCreate, so the page keeps editing this song even if playback moves on; if
     * no song was current, onResume and save throw on song.mediaId.
     */
    private MediaTrack song;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        playActivity = (PlayMusicActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        song = MediaBusiness.getCurrentPlaySong();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.fragment_play_page2;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets the lyric text scroll inside its own bounds when it is longer than the view.
        textViewLyric.setMovementMethod(new ScrollingMovementMethod());

        editTextLyric.setShowSoftInputOnFocus(true);
        editTextLyric.setOnFocusChangeListener((v, hasFocus) -> onLyricFocusChanged(v, hasFocus));
    }

    private void onLyricFocusChanged(View view, boolean hasFocus) {
        // Only losing focus is handled: the keyboard is hidden when focus leaves the edit field,
        // while showing it on focus is left to setShowSoftInputOnFocus above.
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) playActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, which also overwrites any unsaved text left in the edit field.
        String lyric = MediaBusiness.getLyric(song.mediaId);
        textViewLyric.setText(lyric);
        editTextLyric.setText(lyric);

        // Exactly one of the two edit buttons ends up visible, chosen by whether the stored lyric
        // is empty.
        if (StringUtils.isEmpty(lyric)) {
            btnLyricEdit.setVisibility(View.INVISIBLE);
            btnLyricEdit2.setVisibility(View.VISIBLE);
        } else {
            btnLyricEdit.setVisibility(View.VISIBLE);
            btnLyricEdit2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void resetLyricViews() {
        editTextLyric.setVisibility(View.INVISIBLE);
        textViewLyric.setVisibility(View.VISIBLE);
        btnLyricEditClose.setVisibility(View.INVISIBLE);
        btnLyricEditSave.setVisibility(View.INVISIBLE);

        // The choice here follows the edit field's current text, not the stored lyric, so clearing
        // the field and pressing close shows btnLyricEdit2 although nothing was saved.
        String lyric = editTextLyric.getText().toString();
        if (StringUtils.isEmpty(lyric)) {
            btnLyricEdit.setVisibility(View.INVISIBLE);
            btnLyricEdit2.setVisibility(View.VISIBLE);
        } else {
            btnLyricEdit.setVisibility(View.VISIBLE);
            btnLyricEdit2.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.btnLyricEditClose)
    public void onLyricEditCloseClick() {
        resetLyricViews();
    }

    @OnClick(R.id.btnLyricEditSave)
    public void onLyricEditSaveClick() {
        // Resetting does not touch the edit text, so the value read next is still what the user
        // typed.
        resetLyricViews();

        String lyric = editTextLyric.getText().toString();
        long result = MediaBusiness.saveLyric(song.mediaId, lyric);
        // Only a result above zero counts as success; zero or below leaves textViewLyric showing
        // the previous lyric.
        if (result > 0) {
            ToastUtils.showInfo(playActivity, playActivity.getString(R.string.msg_lyric_save_success));
            textViewLyric.setText(lyric);
        } else {
            ToastUtils.showWarning(playActivity, playActivity.getString(R.string.msg_lyric_save_fail));
        }
    }

    /**
     * Both edit buttons share this handler, since only one of them is visible at a time.
     */
    @OnClick({R.id.btnLyricEdit, R.id.btnLyricEdit2})
    public void onLyricEditClick() {
        editTextLyric.setVisibility(View.VISIBLE);
        textViewLyric.setVisibility(View.INVISIBLE);

        btnLyricEdit.setVisibility(View.INVISIBLE);
        btnLyricEdit2.setVisibility(View.INVISIBLE);

        btnLyricEditClose.setVisibility(View.VISIBLE);
        btnLyricEditSave.setVisibility(View.VISIBLE);
    }

}
