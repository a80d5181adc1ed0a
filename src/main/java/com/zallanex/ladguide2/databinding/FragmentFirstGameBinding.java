package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
 * Binds R.layout.fragment_first_game, whose root is a CardView. getRoot() returns that type, so
 * changing the layout root breaks the final cast in bind.
 */
public final class FragmentFirstGameBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ItemSquaresElementBinding audioThumbnail;

  @NonNull
  public final TextView countOfAnswers;

  @NonNull
  public final TextView feedbackText;

  @NonNull
  public final RecyclerView firstGameAnswerRecycleView;

  @NonNull
  public final ConstraintLayout firstGameBackgroundColor;

  @NonNull
  public final ImageView firstGameClose;

  @NonNull
  public final TextView firstGameContent;

  @NonNull
  public final ConstraintLayout firstGameContinue;

  @NonNull
  public final ProgressBar firstGameLoading;

  @NonNull
  public final TextView firstGameTitle;

  private FragmentFirstGameBinding(@NonNull CardView rootView,
      @NonNull ItemSquaresElementBinding audioThumbnail, @NonNull TextView countOfAnswers,
      @NonNull TextView feedbackText, @NonNull RecyclerView firstGameAnswerRecycleView,
      @NonNull ConstraintLayout firstGameBackgroundColor, @NonNull ImageView firstGameClose,
      @NonNull TextView firstGameContent, @NonNull ConstraintLayout firstGameContinue,
      @NonNull ProgressBar firstGameLoading, @NonNull TextView firstGameTitle) {
    this.rootView = rootView;
    this.audioThumbnail = audioThumbnail;
    this.countOfAnswers = countOfAnswers;
    this.feedbackText = feedbackText;
    this.firstGameAnswerRecycleView = firstGameAnswerRecycleView;
    this.firstGameBackgroundColor = firstGameBackgroundColor;
    this.firstGameClose = firstGameClose;
    this.firstGameContent = firstGameContent;
    this.firstGameContinue = firstGameContinue;
    this.firstGameLoading = firstGameLoading;
    this.firstGameTitle = firstGameTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it directly
   * after inflation.
   */
  @NonNull
  public static FragmentFirstGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_first_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirstGameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // audio_thumbnail is an included layout. It is found as a plain View and then wrapped by
      // ItemSquaresElementBinding, which resolves its inner views.
      id = R.id.audio_thumbnail;
      View audioThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (audioThumbnail == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so anything that binding rejects surfaces before
      // the other ids of this layout are checked.
      ItemSquaresElementBinding binding_audioThumbnail = ItemSquaresElementBinding.bind(audioThumbnail);

      id = R.id.count_of_answers;
      TextView countOfAnswers = ViewBindings.findChildViewById(rootView, id);
      if (countOfAnswers == null) {
        break missingId;
      }

      id = R.id.feedback_text;
      TextView feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.first_game_answer_recycle_view;
      RecyclerView firstGameAnswerRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (firstGameAnswerRecycleView == null) {
        break missingId;
      }

      // Both this lookup and first_game_continue expect a ConstraintLayout. A view with the id but
      // another class throws ClassCastException here, not the missing-view error.
      id = R.id.first_game_background_color;
      ConstraintLayout firstGameBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (firstGameBackgroundColor == null) {
        break missingId;
      }

      id = R.id.first_game_close;
      ImageView firstGameClose = ViewBindings.findChildViewById(rootView, id);
      if (firstGameClose == null) {
        break missingId;
      }

      id = R.id.first_game_content;
      TextView firstGameContent = ViewBindings.findChildViewById(rootView, id);
      if (firstGameContent == null) {
        break missingId;
      }

      id = R.id.first_game_continue;
      ConstraintLayout firstGameContinue = ViewBindings.findChildViewById(rootView, id);
      if (firstGameContinue == null) {
        break missingId;
      }

      id = R.id.first_game_loading;
      ProgressBar firstGameLoading = ViewBindings.findChildViewById(rootView, id);
      if (firstGameLoading == null) {
        break missingId;
      }

      id = R.id.first_game_title;
      TextView firstGameTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstGameTitle == null) {
        break missingId;
      }

      // The CardView cast happens only after all ten lookups have succeeded.
      return new FragmentFirstGameBinding((CardView) rootView, binding_audioThumbnail,
          countOfAnswers, feedbackText, firstGameAnswerRecycleView, firstGameBackgroundColor,
          firstGameClose, firstGameContent, firstGameContinue, firstGameLoading, firstGameTitle);
    }
    // id holds the lookup that failed, so the message names the first missing view, for example
    // "com.zallanex.ladguide2:id/count_of_answers".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
