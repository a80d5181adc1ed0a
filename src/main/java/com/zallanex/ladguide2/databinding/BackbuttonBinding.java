package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

/**
 * Binding for backbutton, the layout included as fakeBackButton or backButtonLayout. Its root is the
 * include itself, so bind() receives the included view.
 */
public final class BackbuttonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView faketoolbarBack;

  private BackbuttonBinding(@NonNull FrameLayout rootView, @NonNull ImageView faketoolbarBack) {
    this.rootView = rootView;
    this.faketoolbarBack = faketoolbarBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackbuttonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackbuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.backbutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackbuttonBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view is named in the exception.
    int id;
    missingId: {
      id = R.id.faketoolbar_back;
      ImageView faketoolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (faketoolbarBack == null) {
        break missingId;
      }

      return new BackbuttonBinding((FrameLayout) rootView, faketoolbarBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
