/*
 * Binds a layout with a RelativeLayout root that holds one container, exposed as a
 * LayoutMiniPlayerBinding rather than as a raw view. bind finds the container by ID, passes it to
 * LayoutMiniPlayerBinding.bind, and wraps the result. If the container is missing, bind throws a
 * NullPointerException naming its ID.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class FragmentMiniPlayerBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  /**
   * Built from the view found under R.id.container_layout_mini_player, so its views are reached
   * through this object.
   */
  @NonNull
  public final LayoutMiniPlayerBinding containerLayoutMiniPlayer;

  private FragmentMiniPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutMiniPlayerBinding containerLayoutMiniPlayer) {
    this.rootView = rootView;
    this.containerLayoutMiniPlayer = containerLayoutMiniPlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mini_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMiniPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container_layout_mini_player;
      View containerLayoutMiniPlayer = ViewBindings.findChildViewById(rootView, id);
      if (containerLayoutMiniPlayer == null) {
        break missingId;
      }
      // Exceptions thrown by the nested bind propagate unchanged; the missing-ID message below
      // covers only the container itself.
      LayoutMiniPlayerBinding binding_containerLayoutMiniPlayer = LayoutMiniPlayerBinding.bind(containerLayoutMiniPlayer);

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentMiniPlayerBinding((RelativeLayout) rootView,
          binding_containerLayoutMiniPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
