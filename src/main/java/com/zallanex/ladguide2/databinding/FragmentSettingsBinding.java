/*
 * Gives typed access to the children of the settings layout, whose root is a ConstraintLayout, so
 * callers use final fields instead of repeated id lookups. Both inflate overloads inflate
 * R.layout.fragment_settings and pass the root to bind. bind resolves nineteen child ids in a
 * fixed order and calls the private constructor only after all of them are found. So every public
 * field of a returned instance is non-null, and a layout missing any required id makes bind throw
 * rather than return a partial object.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

/**
 * Implementing ViewBinding lets code that knows only the interface still reach the root through
 * getRoot.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot. It is the same view that bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field's type matches the class its lookup in bind is assigned to. If a view's class in
   * the layout changes without a matching change here, bind fails with ClassCastException.
   */
  @NonNull
  public final CardView appearanceButtons;

  @NonNull
  public final LinearLayout containerDropdown;

  /**
   * div and div2 are held as plain View, so only View methods are available on them without a
   * further cast.
   */
  @NonNull
  public final View div;

  @NonNull
  public final View div2;

  @NonNull
  public final ImageView imageviewDropdown;

  @NonNull
  public final ImageView imageviewSettingsBackToProfile;

  @NonNull
  public final LinearLayout linearSizeSettings;

  @NonNull
  public final LinearLayout llLarge;

  @NonNull
  public final LinearLayout llMedium;

  @NonNull
  public final LinearLayout llSmall;

  @NonNull
  public final RecyclerView recyclerViewLanguage;

  @NonNull
  public final TextView textAuto;

  @NonNull
  public final TextView textDark;

  @NonNull
  public final TextView textLight;

  @NonNull
  public final TextView textviewAppearanceMode;

  @NonNull
  public final TextView textviewChangeLang;

  @NonNull
  public final TextView textviewProfile;

  @NonNull
  public final TextView textviewSelectedLang;

  @NonNull
  public final View viewDropdownLine;

  /**
   * Private, so bind is the only way to create an instance. The constructor only stores its
   * arguments and checks nothing, relying on bind to have rejected every null first.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView appearanceButtons, @NonNull LinearLayout containerDropdown,
      @NonNull View div, @NonNull View div2, @NonNull ImageView imageviewDropdown,
      @NonNull ImageView imageviewSettingsBackToProfile, @NonNull LinearLayout linearSizeSettings,
      @NonNull LinearLayout llLarge, @NonNull LinearLayout llMedium, @NonNull LinearLayout llSmall,
      @NonNull RecyclerView recyclerViewLanguage, @NonNull TextView textAuto,
      @NonNull TextView textDark, @NonNull TextView textLight,
      @NonNull TextView textviewAppearanceMode, @NonNull TextView textviewChangeLang,
      @NonNull TextView textviewProfile, @NonNull TextView textviewSelectedLang,
      @NonNull View viewDropdownLine) {
    this.rootView = rootView;
    this.appearanceButtons = appearanceButtons;
    this.containerDropdown = containerDropdown;
    this.div = div;
    this.div2 = div2;
    this.imageviewDropdown = imageviewDropdown;
    this.imageviewSettingsBackToProfile = imageviewSettingsBackToProfile;
    this.linearSizeSettings = linearSizeSettings;
    this.llLarge = llLarge;
    this.llMedium = llMedium;
    this.llSmall = llSmall;
    this.recyclerViewLanguage = recyclerViewLanguage;
    this.textAuto = textAuto;
    this.textDark = textDark;
    this.textLight = textLight;
    this.textviewAppearanceMode = textviewAppearanceMode;
    this.textviewChangeLang = textviewChangeLang;
    this.textviewProfile = textviewProfile;
    this.textviewSelectedLang = textviewSelectedLang;
    this.viewDropdownLine = viewDropdownLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object on every call: the view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true the inflater would return the parent
    // rather than the layout root. The parent only supplies layout parameters, and attaching, when
    // requested, is done separately below.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated layout root whether or not it was attached to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    // Each successful lookup falls through to the next, and reaching the return means all nineteen
    // were found. Lookups run in the order written, so if both ll_small and textDark are absent,
    // ll_small is checked first and is the id reported.
    missingId: {
      id = R.id.appearance_buttons;
      // findChildViewById searches below rootView, and the assignment casts its result. A view
      // with the right id but the wrong class throws ClassCastException instead of taking the
      // missing-id path.
      CardView appearanceButtons = ViewBindings.findChildViewById(rootView, id);
      if (appearanceButtons == null) {
        break missingId;
      }

      id = R.id.container_dropdown;
      LinearLayout containerDropdown = ViewBindings.findChildViewById(rootView, id);
      if (containerDropdown == null) {
        break missingId;
      }

      id = R.id.div;
      View div = ViewBindings.findChildViewById(rootView, id);
      if (div == null) {
        break missingId;
      }

      id = R.id.div2;
      View div2 = ViewBindings.findChildViewById(rootView, id);
      if (div2 == null) {
        break missingId;
      }

      id = R.id.imageview_dropdown;
      ImageView imageviewDropdown = ViewBindings.findChildViewById(rootView, id);
      if (imageviewDropdown == null) {
        break missingId;
      }

      id = R.id.imageview_settings_back_to_profile;
      ImageView imageviewSettingsBackToProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageviewSettingsBackToProfile == null) {
        break missingId;
      }

      id = R.id.linear_size_settings;
      LinearLayout linearSizeSettings = ViewBindings.findChildViewById(rootView, id);
      if (linearSizeSettings == null) {
        break missingId;
      }

      id = R.id.ll_large;
      LinearLayout llLarge = ViewBindings.findChildViewById(rootView, id);
      if (llLarge == null) {
        break missingId;
      }

      id = R.id.ll_medium;
      LinearLayout llMedium = ViewBindings.findChildViewById(rootView, id);
      if (llMedium == null) {
        break missingId;
      }

      id = R.id.ll_small;
      LinearLayout llSmall = ViewBindings.findChildViewById(rootView, id);
      if (llSmall == null) {
        break missingId;
      }

      id = R.id.recyclerView_language;
      RecyclerView recyclerViewLanguage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLanguage == null) {
        break missingId;
      }

      id = R.id.textAuto;
      TextView textAuto = ViewBindings.findChildViewById(rootView, id);
      if (textAuto == null) {
        break missingId;
      }

      id = R.id.textDark;
      TextView textDark = ViewBindings.findChildViewById(rootView, id);
      if (textDark == null) {
        break missingId;
      }

      id = R.id.textLight;
      TextView textLight = ViewBindings.findChildViewById(rootView, id);
      if (textLight == null) {
        break missingId;
      }

      id = R.id.textview_appearance_mode;
      TextView textviewAppearanceMode = ViewBindings.findChildViewById(rootView, id);
      if (textviewAppearanceMode == null) {
        break missingId;
      }

      id = R.id.textview_change_lang;
      TextView textviewChangeLang = ViewBindings.findChildViewById(rootView, id);
      if (textviewChangeLang == null) {
        break missingId;
      }

      id = R.id.textview_profile;
      TextView textviewProfile = ViewBindings.findChildViewById(rootView, id);
      if (textviewProfile == null) {
        break missingId;
      }

      id = R.id.textview_selected_lang;
      TextView textviewSelectedLang = ViewBindings.findChildViewById(rootView, id);
      if (textviewSelectedLang == null) {
        break missingId;
      }

      id = R.id.view_dropdown_line;
      View viewDropdownLine = ViewBindings.findChildViewById(rootView, id);
      if (viewDropdownLine == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, and only after every lookup has passed.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, appearanceButtons,
          containerDropdown, div, div2, imageviewDropdown, imageviewSettingsBackToProfile,
          linearSizeSettings, llLarge, llMedium, llSmall, recyclerViewLanguage, textAuto, textDark,
          textLight, textviewAppearanceMode, textviewChangeLang, textviewProfile,
          textviewSelectedLang, viewDropdownLine);
    }
    // getResourceName gives the package:type/entry form, such as
    // "com.zallanex.ladguide2:id/ll_medium", so the message names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is the same whichever view is absent, so only the message tells missing
    // views apart.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
