/*
 * Binds the item_home_footer layout, a ConstraintLayout root holding a nested ConstraintLayout, an
 * image, two LinearLayouts and four text views. The text views include contact, privacy, terms and
 * visit entries. inflate builds the layout and passes its root to bind. bind resolves each child
 * by ID and throws on the first one it cannot find. Unlike the other children, homeContainer is
 * not looked up: it is the root view itself, so that field and rootView refer to the same object.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class ItemHomeFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final TextView contactUs;

  /**
   * The same object as rootView; bind assigns it from the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout homeContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout11;

  @NonNull
  public final LinearLayout linearLayout12;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView termsAndConditions;

  @NonNull
  public final TextView visitUsOnline;

  /**
   * Only bind calls this, once all eight searched views have been found; it passes the root in
   * twice, as rootView and as homeContainer.
   */
  private ItemHomeFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout5, @NonNull TextView contactUs,
      @NonNull ConstraintLayout homeContainer, @NonNull ImageView imageView,
      @NonNull LinearLayout linearLayout11, @NonNull LinearLayout linearLayout12,
      @NonNull TextView privacyPolicy, @NonNull TextView termsAndConditions,
      @NonNull TextView visitUsOnline) {
    this.rootView = rootView;
    this.constraintLayout5 = constraintLayout5;
    this.contactUs = contactUs;
    this.homeContainer = homeContainer;
    this.imageView = imageView;
    this.linearLayout11 = linearLayout11;
    this.linearLayout12 = linearLayout12;
    this.privacyPolicy = privacyPolicy;
    this.termsAndConditions = termsAndConditions;
    this.visitUsOnline = visitUsOnline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return value is the footer root itself; parent is only used
    // for layout params. Attaching is done by addView below and requires parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeFooterBinding bind(@NonNull View rootView) {
    int id;
    // Each miss breaks to the throw below, with id still holding the ID that failed.
    missingId: {
      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.contact_us;
      TextView contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      // findChildViewById looks only below rootView, so the root cannot match its own ID that way.
      // It is taken by a cast instead, with no null check, and throws ClassCastException if the
      // root is not a ConstraintLayout.
      ConstraintLayout homeContainer = (ConstraintLayout) rootView;

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout11;
      LinearLayout linearLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout11 == null) {
        break missingId;
      }

      id = R.id.linearLayout12;
      LinearLayout linearLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout12 == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions;
      TextView termsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditions == null) {
        break missingId;
      }

      id = R.id.visit_us_online;
      TextView visitUsOnline = ViewBindings.findChildViewById(rootView, id);
      if (visitUsOnline == null) {
        break missingId;
      }

      // All fields are now known to be non-null. The root is passed twice: once as the binding's
      // root and once as homeContainer.
      return new ItemHomeFooterBinding((ConstraintLayout) rootView, constraintLayout5, contactUs,
          homeContainer, imageView, linearLayout11, linearLayout12, privacyPolicy,
          termsAndConditions, visitUsOnline);
    }
    // Converts the failed ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
