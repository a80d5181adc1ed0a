package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

/**
 * Binding for dialog_stop_tour: the button that ends the tour, and the button and image that return to
 * it.
 */
public final class DialogStopTourBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonPopupTourClose;

  @NonNull
  public final Button buttonPopupTourReturn;

  @NonNull
  public final ImageView imagePopupTourReturn;

  private DialogStopTourBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonPopupTourClose, @NonNull Button buttonPopupTourReturn,
      @NonNull ImageView imagePopupTourReturn) {
    this.rootView = rootView;
    this.buttonPopupTourClose = buttonPopupTourClose;
    this.buttonPopupTourReturn = buttonPopupTourReturn;
    this.imagePopupTourReturn = imagePopupTourReturn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStopTourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStopTourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_stop_tour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStopTourBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view is named in the exception.
    int id;
    missingId: {
      id = R.id.button_popup_tour_close;
      Button buttonPopupTourClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonPopupTourClose == null) {
        break missingId;
      }

      id = R.id.button_popup_tour_return;
      Button buttonPopupTourReturn = ViewBindings.findChildViewById(rootView, id);
      if (buttonPopupTourReturn == null) {
        break missingId;
      }

      id = R.id.image_popup_tour_return;
      ImageView imagePopupTourReturn = ViewBindings.findChildViewById(rootView, id);
      if (imagePopupTourReturn == null) {
        break missingId;
      }

      return new DialogStopTourBinding((LinearLayout) rootView, buttonPopupTourClose,
          buttonPopupTourReturn, imagePopupTourReturn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
