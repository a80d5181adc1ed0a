/*
 * Holds typed references to the views of the item_hero_section layout: a hero image, five text
 * views, a tag LinearLayout and a RelativeLayout under a ConstraintLayout root. inflate creates
 * the layout and passes its root to bind. bind finds the eight children by ID in a fixed order. It
 * builds the binding only when every one is present, otherwise it throws with the name of the
 * first missing ID. All fields are final and set once in the private constructor, so one instance
 * stays tied to one inflated view tree.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class ItemHeroSectionBinding implements ViewBinding {
  /**
   * The root of the inflated layout, exposed through getRoot and not as a public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView heroDescription;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final TextView heroSectionSubtitle;

  @NonNull
  public final TextView heroSectionTitle;

  @NonNull
  public final TextView heroTag;

  @NonNull
  public final LinearLayout heroTagLayout;

  @NonNull
  public final TextView heroTitle;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Reached only from bind, which has already checked each argument for null, so the NonNull
   * annotations hold for every instance.
   */
  private ItemHeroSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView heroDescription, @NonNull ImageView heroImage,
      @NonNull TextView heroSectionSubtitle, @NonNull TextView heroSectionTitle,
      @NonNull TextView heroTag, @NonNull LinearLayout heroTagLayout, @NonNull TextView heroTitle,
      @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.heroDescription = heroDescription;
    this.heroImage = heroImage;
    this.heroSectionSubtitle = heroSectionSubtitle;
    this.heroSectionTitle = heroSectionTitle;
    this.heroTag = heroTag;
    this.heroTagLayout = heroTagLayout;
    this.heroTitle = heroTitle;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeroSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller places the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeroSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because inflate would otherwise return the parent
    // instead of this layout's root. The parent still provides layout params for the root.
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_hero_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeroSectionBinding bind(@NonNull View rootView) {
    int id;
    // ViewBindings.findChildViewById searches the views below rootView, and each miss breaks out
    // of this labeled block with id still set to the ID that failed.
    missingId: {
      id = R.id.hero_description;
      TextView heroDescription = ViewBindings.findChildViewById(rootView, id);
      if (heroDescription == null) {
        break missingId;
      }

      id = R.id.hero_image;
      ImageView heroImage = ViewBindings.findChildViewById(rootView, id);
      if (heroImage == null) {
        break missingId;
      }

      id = R.id.hero_section_subtitle;
      TextView heroSectionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (heroSectionSubtitle == null) {
        break missingId;
      }

      id = R.id.hero_section_title;
      TextView heroSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (heroSectionTitle == null) {
        break missingId;
      }

      id = R.id.hero_tag;
      TextView heroTag = ViewBindings.findChildViewById(rootView, id);
      if (heroTag == null) {
        break missingId;
      }

      id = R.id.hero_tag_layout;
      LinearLayout heroTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (heroTagLayout == null) {
        break missingId;
      }

      id = R.id.hero_title;
      TextView heroTitle = ViewBindings.findChildViewById(rootView, id);
      if (heroTitle == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // Casting requires the layout root to be a ConstraintLayout, or a ClassCastException is
      // raised.
      return new ItemHeroSectionBinding((ConstraintLayout) rootView, heroDescription, heroImage,
          heroSectionSubtitle, heroSectionTitle, heroTag, heroTagLayout, heroTitle, relativeLayout);
    }
    // A lookup failed: getResourceName turns the last ID tried into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
