/*
 * Hosts the activity's single UnityPlayer view in a full-size frame. Creating the view moves the
 * player out of any earlier parent into this frame and registers the fragment with the activity,
 * and destroying the view tells the activity the fragment is gone.
 */
package com.cyroren.unity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.unity3d.player.UnityPlayer;

/**
 * Shows the Unity player of its UnityActivity; while it is shown, the activity sends keys to the
 * player and pauses it only through this fragment's detach.
 */
public class UnityFragment extends Fragment {
    private FrameLayout container;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle state) {
        container = new FrameLayout(inflater.getContext());
        UnityActivity activity = (UnityActivity) requireActivity();
        attachUnityPlayer(activity.getUnityPlayer());
        activity.attachFragment(this);
        return container;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((UnityActivity) requireActivity()).onFragmentDetached();
    }

    /**
     * Needs onCreateView to have run first, since container is created there.
     */
    public void attachUnityPlayer(UnityPlayer player) {
        ViewGroup parent = (ViewGroup) player.getParent();
        // A view can have only one parent, so the player leaves its old one before addView, which
        // would throw otherwise.
        if (parent != null) parent.removeView(player);
        container.addView(player, new FrameLayout.LayoutParams(-1, -1));
    }
}
