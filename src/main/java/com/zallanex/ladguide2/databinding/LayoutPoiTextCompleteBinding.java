/*
 * Binds layout_poi_text_complete, a LinearLayout root holding meta, body, credits and summary
 * texts and see-more views. bind resolves seven children by id in a fixed order. Body, credits and
 * meta must exist, or a NullPointerException names the first one missing. linView, seeMore,
 * seeMoreFullLayout2 and textLayoutPoiSummary are stored even when null, so code using this
 * binding must check those four for null.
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

public final class LayoutPoiTextCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @Nullable
  public final View linView;

  @Nullable
  public final TextView seeMore;

  @Nullable
  public final LinearLayout seeMoreFullLayout2;

  @NonNull
  public final TextView textLayoutPoiBody;

  @NonNull
  public final TextView textLayoutPoiCredits;

  /**
   * Required: bind throws if text_layout_poi_meta is absent.
   */
  @NonNull
  public final TextView textLayoutPoiMeta;

  @Nullable
  public final TextView textLayoutPoiSummary;

  private LayoutPoiTextCompleteBinding(@NonNull LinearLayout rootView, @Nullable View linView,
      @Nullable TextView seeMore, @Nullable LinearLayout seeMoreFullLayout2,
      @NonNull TextView textLayoutPoiBody, @NonNull TextView textLayoutPoiCredits,
      @NonNull TextView textLayoutPoiMeta, @Nullable TextView textLayoutPoiSummary) {
    this.rootView = rootView;
    this.linView = linView;
    this.seeMore = seeMore;
    this.seeMoreFullLayout2 = seeMoreFullLayout2;
    this.textLayoutPoiBody = textLayoutPoiBody;
    this.textLayoutPoiCredits = textLayoutPoiCredits;
    this.textLayoutPoiMeta = textLayoutPoiMeta;
    this.textLayoutPoiSummary = textLayoutPoiSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPoiTextCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPoiTextCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached. With attachToParent true it is added to parent below, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_poi_text_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPoiTextCompleteBinding bind(@NonNull View rootView) {
    // Views absent from some layout variants are optional and may be null.
    int id;
    missingId: {
      // The first three lookups are optional and have no break, so a layout lacking all of them
      // still binds as long as body, credits and meta are present.
      id = R.id.lin_view;
      View linView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.see_more;
      TextView seeMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.see_more_full_layout2;
      LinearLayout seeMoreFullLayout2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.text_layout_poi_body;
      TextView textLayoutPoiBody = ViewBindings.findChildViewById(rootView, id);
      if (textLayoutPoiBody == null) {
        break missingId;
      }

      id = R.id.text_layout_poi_credits;
      TextView textLayoutPoiCredits = ViewBindings.findChildViewById(rootView, id);
      if (textLayoutPoiCredits == null) {
        break missingId;
      }

      id = R.id.text_layout_poi_meta;
      TextView textLayoutPoiMeta = ViewBindings.findChildViewById(rootView, id);
      // Checked after body and credits, so meta is reported only when both of those were found.
      if (textLayoutPoiMeta == null) {
        break missingId;
      }

      id = R.id.text_layout_poi_summary;
      // id is reassigned here but no break follows, so once meta passes, the error path cannot be
      // reached.
      TextView textLayoutPoiSummary = ViewBindings.findChildViewById(rootView, id);

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutPoiTextCompleteBinding((LinearLayout) rootView, linView, seeMore,
          seeMoreFullLayout2, textLayoutPoiBody, textLayoutPoiCredits, textLayoutPoiMeta,
          textLayoutPoiSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
