/*
 * Binds a layout made of one FrameLayout, which serves as both the root and the
 * containerCompletePoi field. bind looks up no children, so unlike the other bindings it cannot
 * report a missing ID. It fails only on a null root, with a NullPointerException whose message is
 * "rootView", or on a root that is not a FrameLayout.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallanex.ladguide2.R;

public final class FragmentPoiAnimatedBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, so getRoot() and this field can be used interchangeably.
   */
  @NonNull
  public final FrameLayout containerCompletePoi;

  private FragmentPoiAnimatedBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerCompletePoi) {
    this.rootView = rootView;
    this.containerCompletePoi = containerCompletePoi;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPoiAnimatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPoiAnimatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params; attaching happens below when requested.
    View root = inflater.inflate(R.layout.fragment_poi_animated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPoiAnimatedBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout containerCompletePoi = (FrameLayout) rootView;

    return new FragmentPoiAnimatedBinding((FrameLayout) rootView, containerCompletePoi);
  }
}
