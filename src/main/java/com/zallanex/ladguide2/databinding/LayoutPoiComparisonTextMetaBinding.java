/*
 * Binds layout_poi_comparison_text_meta, a LinearLayout root with two required TextViews for a
 * meta line and a subtitle. inflate creates the views and hands the root to bind, which finds the
 * meta text first and the subtitle second and stores both in final fields. If either is not found,
 * bind throws a NullPointerException naming the first missing id, so a returned binding never
 * holds a null text view.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class LayoutPoiComparisonTextMetaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textLayoutComparisonPoiMeta;

  @NonNull
  public final TextView textLayoutComparisonPoiSubtitle;

  private LayoutPoiComparisonTextMetaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textLayoutComparisonPoiMeta,
      @NonNull TextView textLayoutComparisonPoiSubtitle) {
    this.rootView = rootView;
    this.textLayoutComparisonPoiMeta = textLayoutComparisonPoiMeta;
    this.textLayoutComparisonPoiSubtitle = textLayoutComparisonPoiSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPoiComparisonTextMetaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPoiComparisonTextMetaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the check below; passing attachToParent true with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.layout_poi_comparison_text_meta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPoiComparisonTextMetaBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set just before each lookup, a break leaves it on the missing view. If only
    // the subtitle is absent, the message names text_layout_comparison_poi_subtitle.
    missingId: {
      id = R.id.text_layout_comparison_poi_meta;
      TextView textLayoutComparisonPoiMeta = ViewBindings.findChildViewById(rootView, id);
      if (textLayoutComparisonPoiMeta == null) {
        break missingId;
      }

      id = R.id.text_layout_comparison_poi_subtitle;
      TextView textLayoutComparisonPoiSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textLayoutComparisonPoiSubtitle == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout and otherwise throws ClassCastException.
      return new LayoutPoiComparisonTextMetaBinding((LinearLayout) rootView,
          textLayoutComparisonPoiMeta, textLayoutComparisonPoiSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
