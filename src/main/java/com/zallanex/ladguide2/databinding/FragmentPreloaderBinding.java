/*
 * Binds the fragment_preloader layout, whose root is a ConstraintLayout, to three required views:
 * two LinearLayouts and a VideoView. inflate loads the layout and hands its root to bind. bind
 * looks up each view by id and throws a NullPointerException naming the first one that is missing.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class FragmentPreloaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutIntroEstablishingConnection;

  @NonNull
  public final LinearLayout layoutIntroNoConnection;

  @NonNull
  public final VideoView videoviewPreloader;

  private FragmentPreloaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutIntroEstablishingConnection,
      @NonNull LinearLayout layoutIntroNoConnection, @NonNull VideoView videoviewPreloader) {
    this.rootView = rootView;
    this.layoutIntroEstablishingConnection = layoutIntroEstablishingConnection;
    this.layoutIntroNoConnection = layoutIntroNoConnection;
    this.videoviewPreloader = videoviewPreloader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreloaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreloaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself, which bind needs; attaching is done
    // separately below and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_preloader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreloaderBinding bind(@NonNull View rootView) {
    // On the first required view that is missing, breaks out with its id held in "id".
    int id;
    missingId: {
      id = R.id.layout_intro_establishing_connection;
      LinearLayout layoutIntroEstablishingConnection = ViewBindings.findChildViewById(rootView, id);
      if (layoutIntroEstablishingConnection == null) {
        break missingId;
      }

      id = R.id.layout_intro_no_connection;
      LinearLayout layoutIntroNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (layoutIntroNoConnection == null) {
        break missingId;
      }

      // A view under this id that is not a VideoView fails the assignment with ClassCastException,
      // not with the missing-view error.
      id = R.id.videoview_preloader;
      VideoView videoviewPreloader = ViewBindings.findChildViewById(rootView, id);
      if (videoviewPreloader == null) {
        break missingId;
      }

      // Only reached when all three lookups found views; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new FragmentPreloaderBinding((ConstraintLayout) rootView,
          layoutIntroEstablishingConnection, layoutIntroNoConnection, videoviewPreloader);
    }
    // Because id is reassigned before each lookup, it names the lookup that failed; if only
    // videoview_preloader is absent, the message carries that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
