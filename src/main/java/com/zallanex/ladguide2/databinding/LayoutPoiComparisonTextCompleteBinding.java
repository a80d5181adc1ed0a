/*
 * Binds layout_poi_comparison_text_complete, a LinearLayout root with body, credits and summary
 * texts, a meta container and see-more views. bind resolves seven children by id. Three of them,
 * the meta container, body and credits, are required and end the lookup with a
 * NullPointerException when absent. The other four are stored as found, possibly null, so callers
 * must null-check comparisonSeeMore, linView, seeMoreFullLayout and textLayoutPoiSummary before
 * use.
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

public final class LayoutPoiComparisonTextCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Null when the inflated layout has no comparison_see_more view.
   */
  @Nullable
  public final TextView comparisonSeeMore;

  @NonNull
  public final LinearLayout containerMetaTextPoiComparison;

  @Nullable
  public final View linView;

  @Nullable
  public final LinearLayout seeMoreFullLayout;

  @NonNull
  public final TextView textLayoutPoiBody;

  @NonNull
  public final TextView textLayoutPoiCredits;

  @Nullable
  public final TextView textLayoutPoiSummary;

  private LayoutPoiComparisonTextCompleteBinding(@NonNull LinearLayout rootView,
      @Nullable TextView comparisonSeeMore,
      @NonNull LinearLayout containerMetaTextPoiComparison, @Nullable View linView,
      @Nullable LinearLayout seeMoreFullLayout, @NonNull TextView textLayoutPoiBody,
      @NonNull TextView textLayoutPoiCredits, @Nullable TextView textLayoutPoiSummary) {
    this.rootView = rootView;
    this.comparisonSeeMore = comparisonSeeMore;
    this.containerMetaTextPoiComparison = containerMetaTextPoiComparison;
    this.linView = linView;
    this.seeMoreFullLayout = seeMoreFullLayout;
    this.textLayoutPoiBody = textLayoutPoiBody;
    this.textLayoutPoiCredits = textLayoutPoiCredits;
    this.textLayoutPoiSummary = textLayoutPoiSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPoiComparisonTextCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPoiComparisonTextCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached here. It is added to parent below only if attachToParent is true,
    // and parent must be non-null then.
    View root = inflater.inflate(R.layout.layout_poi_comparison_text_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPoiComparisonTextCompleteBinding bind(@NonNull View rootView) {
    // Views absent from some layout variants are optional and may be null.
    int id;
    missingId: {
      id = R.id.comparison_see_more;
      // No null check follows: an absent view is kept as null and the lookup moves on. id is
      // overwritten by the next assignment, so an optional miss can never appear in the error
      // message.
      TextView comparisonSeeMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.container_meta_text_poi_comparison;
      LinearLayout containerMetaTextPoiComparison = ViewBindings.findChildViewById(rootView, id);
      // This is the first required check. For example, if comparison_see_more and
      // container_meta_text_poi_comparison are both absent, only
      // container_meta_text_poi_comparison is reported.
      if (containerMetaTextPoiComparison == null) {
        break missingId;
      }

      id = R.id.lin_view;
      View linView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.see_more_full_layout;
      LinearLayout seeMoreFullLayout = ViewBindings.findChildViewById(rootView, id);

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

      id = R.id.text_layout_poi_summary;
      // The last lookup is optional, so once the credits check passes, construction always
      // proceeds.
      TextView textLayoutPoiSummary = ViewBindings.findChildViewById(rootView, id);

      // Throws ClassCastException if the root element is not a LinearLayout.
      return new LayoutPoiComparisonTextCompleteBinding((LinearLayout) rootView, comparisonSeeMore,
          containerMetaTextPoiComparison, linView, seeMoreFullLayout, textLayoutPoiBody,
          textLayoutPoiCredits, textLayoutPoiSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
