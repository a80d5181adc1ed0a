package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;
import com.zallanex.ladguide2.download.slideshow.InfiniteImageViewer;

/**
 * Holds typed references to the views of R.layout.fragment_download. All are resolved in bind()
 * and are non-null once constructed.
 */
public final class FragmentDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout clickableDownloadContent;

  @NonNull
  public final LinearLayout clickableStreamContent;

  @NonNull
  public final TextView downloadFullContentLabel;

  @NonNull
  public final Guideline downloadGuideline;

  @NonNull
  public final TextView downloadProgressText;

  @NonNull
  public final TextView downloadTextFilesize;

  @NonNull
  public final ImageView imageviewDownloadLogo;

  @NonNull
  public final InfiniteImageViewer introImages;

  @NonNull
  public final ProgressBar progressBarDownload;

  @NonNull
  public final TextView textviewErrordisplay;

  @NonNull
  public final VideoView videoviewPreloader;

  private FragmentDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clickableDownloadContent,
      @NonNull LinearLayout clickableStreamContent,
      @NonNull TextView downloadFullContentLabel, @NonNull Guideline downloadGuideline,
      @NonNull TextView downloadProgressText, @NonNull TextView downloadTextFilesize,
      @NonNull ImageView imageviewDownloadLogo, @NonNull InfiniteImageViewer introImages,
      @NonNull ProgressBar progressBarDownload, @NonNull TextView textviewErrordisplay,
      @NonNull VideoView videoviewPreloader) {
    this.rootView = rootView;
    this.clickableDownloadContent = clickableDownloadContent;
    this.clickableStreamContent = clickableStreamContent;
    this.downloadFullContentLabel = downloadFullContentLabel;
    this.downloadGuideline = downloadGuideline;
    this.downloadProgressText = downloadProgressText;
    this.downloadTextFilesize = downloadTextFilesize;
    this.imageviewDownloadLogo = imageviewDownloadLogo;
    this.introImages = introImages;
    this.progressBarDownload = progressBarDownload;
    this.textviewErrordisplay = textviewErrordisplay;
    this.videoviewPreloader = videoviewPreloader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation. If attachToParent is true, parent must
   * not be null, since addView is called on it.
   */
  @NonNull
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Eleven ids are checked in a fixed order, and only the first missing one is reported. The root
   * is cast to ConstraintLayout only after every lookup has succeeded, so a wrong root type shows
   * up as ClassCastException, not as a missing view.
   */
  @NonNull
  public static FragmentDownloadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clickable_download_content;
      LinearLayout clickableDownloadContent = ViewBindings.findChildViewById(rootView, id);
      if (clickableDownloadContent == null) {
        break missingId;
      }

      id = R.id.clickable_stream_content;
      LinearLayout clickableStreamContent = ViewBindings.findChildViewById(rootView, id);
      if (clickableStreamContent == null) {
        break missingId;
      }

      id = R.id.download_full_content_label;
      TextView downloadFullContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (downloadFullContentLabel == null) {
        break missingId;
      }

      id = R.id.download_guideline;
      // The guideline is required like any other view. Removing it from the layout makes bind
      // throw even though nothing visible is lost.
      Guideline downloadGuideline = ViewBindings.findChildViewById(rootView, id);
      if (downloadGuideline == null) {
        break missingId;
      }

      id = R.id.download_progress_text;
      TextView downloadProgressText = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressText == null) {
        break missingId;
      }

      id = R.id.download_text_filesize;
      TextView downloadTextFilesize = ViewBindings.findChildViewById(rootView, id);
      if (downloadTextFilesize == null) {
        break missingId;
      }

      id = R.id.imageview_download_logo;
      ImageView imageviewDownloadLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageviewDownloadLogo == null) {
        break missingId;
      }

      id = R.id.intro_images;
      // InfiniteImageViewer is a project view class. A view with this id of any other class fails
      // at this assignment with ClassCastException.
      InfiniteImageViewer introImages = ViewBindings.findChildViewById(rootView, id);
      if (introImages == null) {
        break missingId;
      }

      id = R.id.progressBar_download;
      ProgressBar progressBarDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDownload == null) {
        break missingId;
      }

      id = R.id.textview_errordisplay;
      TextView textviewErrordisplay = ViewBindings.findChildViewById(rootView, id);
      if (textviewErrordisplay == null) {
        break missingId;
      }

      id = R.id.videoview_preloader;
      VideoView videoviewPreloader = ViewBindings.findChildViewById(rootView, id);
      if (videoviewPreloader == null) {
        break missingId;
      }

      return new FragmentDownloadBinding((ConstraintLayout) rootView, clickableDownloadContent,
          clickableStreamContent, downloadFullContentLabel, downloadGuideline, downloadProgressText,
          downloadTextFilesize, imageviewDownloadLogo, introImages, progressBarDownload,
          textviewErrordisplay, videoviewPreloader);
    }
    // The message names the id that was being looked up when the block was left, for example
    // "com.zallanex.ladguide2:id/videoview_preloader".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
