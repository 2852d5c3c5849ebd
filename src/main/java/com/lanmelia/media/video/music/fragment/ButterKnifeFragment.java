/*
 * Base fragment that keeps its host as a PlayMusicActivity, gives subclasses fade enter and exit
 * transitions, inflates the layout whose id is in layoutId and binds annotated views with
 * ButterKnife. The lifecycle sets the order: onAttach stores activity, onCreate uses it as the
 * context for the transitions, onCreateView inflates and binds, and onDestroyView releases the
 * bindings.
 */
package com.lanmelia.media.video.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.transition.TransitionInflater;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmelia.media.video.music.activity.PlayMusicActivity;

public class ButterKnifeFragment extends Fragment {

    // ======================= Attribute ===================== //

    public Unbinder unbinder;

    // ======================= Component ===================== //

    public PlayMusicActivity activity;

    // ======================= On create ===================== //

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PlayMusicActivity; any other activity makes this cast throw
        // ClassCastException.
        activity = (PlayMusicActivity) requireActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Transition animation
        setEnterTransition(TransitionInflater.from(activity).inflateTransition(android.R.transition.fade));
        setExitTransition(TransitionInflater.from(activity).inflateTransition(android.R.transition.fade));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses set layoutId before calling this; attachToRoot is false because the fragment
        // manager adds the view to container itself.
        View rootView = inflater.inflate(layoutId, container, false);

        // Use butterknife
        unbinder = ButterKnife.bind(this, rootView);

        // unbinder is kept so onDestroyView() can release these bindings.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Kill View
        if (unbinder != null) unbinder.unbind();
    }

    /**
     * Stays 0 until a subclass assigns its layout resource in onCreateView.
     */
    int layoutId;
}
