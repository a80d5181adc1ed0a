/*
 * Wraps the fragment_game_dialog_host layout, a FrameLayout root holding one
 * FragmentContainerView, in a typed binding. Both inflate overloads hand the inflated root to
 * bind, which confirms the container exists before constructing the object, so gamesNavController
 * is never null.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class FragmentGameDialogHostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView gamesNavController;

  private FragmentGameDialogHostBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView gamesNavController) {
    this.rootView = rootView;
    this.gamesNavController = gamesNavController;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameDialogHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameDialogHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The root is added to parent explicitly
    // below, which requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.fragment_game_dialog_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameDialogHostBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.games_nav_controller;
      FragmentContainerView gamesNavController = ViewBindings.findChildViewById(rootView, id);
      if (gamesNavController == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if bind receives a root of another view
      // type.
      return new FragmentGameDialogHostBinding((FrameLayout) rootView, gamesNavController);
    }
    // With a single lookup, this path can only report games_nav_controller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
