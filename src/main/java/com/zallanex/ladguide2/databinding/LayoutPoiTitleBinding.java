/*
 * Binds layout_poi_title, whose root is itself a TextView, so there are no child lookups: the root
 * and the textLayoutPoiTitle field refer to the same view object.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallanex.ladguide2.R;

public final class LayoutPoiTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textLayoutPoiTitle;

  private LayoutPoiTitleBinding(@NonNull TextView rootView, @NonNull TextView textLayoutPoiTitle) {
    this.rootView = rootView;
    this.textLayoutPoiTitle = textLayoutPoiTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPoiTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPoiTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_poi_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPoiTitleBinding bind(@NonNull View rootView) {
    // This explicit null check is needed because no id lookup would otherwise fail; the exception
    // message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView textLayoutPoiTitle = (TextView) rootView;

    return new LayoutPoiTitleBinding((TextView) rootView, textLayoutPoiTitle);
  }
}
