/*
 * Holds references to the views of the fragment_second_game layout, whose top view is a CardView.
 * inflate inflates that layout and hands its root to bind, which looks up 17 children by id in a
 * fixed order and calls the private constructor only when all are present; a missing one ends with
 * a NullPointerException naming its resource. The audio_thumbnail child is not stored as a view:
 * bind wraps it in an ItemSquaresElementBinding, so the audioThumbnail field is a nested binding.
 * All fields are final and assigned once.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class FragmentSecondGameBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; it is the view given to bind, narrowed to CardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * A nested binding built by bind from the view found under audio_thumbnail, not the view itself.
   */
  @NonNull
  public final ItemSquaresElementBinding audioThumbnail;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SeekBar decisionSeekBar;

  @NonNull
  public final TextView firstDecision;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final LinearLayout mostCommonFirstAnswer;

  @NonNull
  public final LinearLayout mostCommonSecondAnswer;

  @NonNull
  public final ImageView others;

  @NonNull
  public final TextView secondDecision;

  @NonNull
  public final ConstraintLayout secondGameBackgroundColor;

  @NonNull
  public final ImageView secondGameClose;

  @NonNull
  public final TextView secondGameContent;

  @NonNull
  public final ProgressBar secondGameLoading;

  @NonNull
  public final TextView secondGameTitle;

  @NonNull
  public final TextView sliderContinue;

  @NonNull
  public final ImageView you;

  /**
   * Only bind calls this, after every lookup has succeeded; the second argument is the nested
   * binding bind already built.
   */
  private FragmentSecondGameBinding(@NonNull CardView rootView,
      @NonNull ItemSquaresElementBinding audioThumbnail,
      @NonNull ConstraintLayout contentLayout, @NonNull SeekBar decisionSeekBar,
      @NonNull TextView firstDecision, @NonNull LinearLayout linearLayout5,
      @NonNull LinearLayout linearLayout7, @NonNull LinearLayout mostCommonFirstAnswer,
      @NonNull LinearLayout mostCommonSecondAnswer, @NonNull ImageView others,
      @NonNull TextView secondDecision, @NonNull ConstraintLayout secondGameBackgroundColor,
      @NonNull ImageView secondGameClose, @NonNull TextView secondGameContent,
      @NonNull ProgressBar secondGameLoading, @NonNull TextView secondGameTitle,
      @NonNull TextView sliderContinue, @NonNull ImageView you) {
    this.rootView = rootView;
    this.audioThumbnail = audioThumbnail;
    this.contentLayout = contentLayout;
    this.decisionSeekBar = decisionSeekBar;
    this.firstDecision = firstDecision;
    this.linearLayout5 = linearLayout5;
    this.linearLayout7 = linearLayout7;
    this.mostCommonFirstAnswer = mostCommonFirstAnswer;
    this.mostCommonSecondAnswer = mostCommonSecondAnswer;
    this.others = others;
    this.secondDecision = secondDecision;
    this.secondGameBackgroundColor = secondGameBackgroundColor;
    this.secondGameClose = secondGameClose;
    this.secondGameContent = secondGameContent;
    this.secondGameLoading = secondGameLoading;
    this.secondGameTitle = secondGameTitle;
    this.sliderContinue = sliderContinue;
    this.you = you;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSecondGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSecondGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters and the returned view is
    // the CardView root that bind casts.
    View root = inflater.inflate(R.layout.fragment_second_game, parent, false);
    // parent must be non-null when attachToParent is true; the root is attached before bind runs,
    // so it stays in parent if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a CardView and must contain all 17 ids; the check order below decides which
   * missing id is reported.
   */
  @NonNull
  public static FragmentSecondGameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.audio_thumbnail;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View audioThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (audioThumbnail == null) {
        break missingId;
      }
      // Built right after its lookup and before the other 16, so the nested binding is created
      // even when a later id turns out to be missing and this method throws.
      ItemSquaresElementBinding binding_audioThumbnail = ItemSquaresElementBinding.bind(audioThumbnail);

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.decision_seek_bar;
      SeekBar decisionSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (decisionSeekBar == null) {
        break missingId;
      }

      id = R.id.first_decision;
      TextView firstDecision = ViewBindings.findChildViewById(rootView, id);
      if (firstDecision == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.most_common_first_answer;
      LinearLayout mostCommonFirstAnswer = ViewBindings.findChildViewById(rootView, id);
      if (mostCommonFirstAnswer == null) {
        break missingId;
      }

      id = R.id.most_common_second_answer;
      LinearLayout mostCommonSecondAnswer = ViewBindings.findChildViewById(rootView, id);
      if (mostCommonSecondAnswer == null) {
        break missingId;
      }

      id = R.id.others;
      ImageView others = ViewBindings.findChildViewById(rootView, id);
      if (others == null) {
        break missingId;
      }

      id = R.id.second_decision;
      TextView secondDecision = ViewBindings.findChildViewById(rootView, id);
      if (secondDecision == null) {
        break missingId;
      }

      id = R.id.second_game_background_color;
      ConstraintLayout secondGameBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (secondGameBackgroundColor == null) {
        break missingId;
      }

      id = R.id.second_game_close;
      ImageView secondGameClose = ViewBindings.findChildViewById(rootView, id);
      if (secondGameClose == null) {
        break missingId;
      }

      id = R.id.second_game_content;
      TextView secondGameContent = ViewBindings.findChildViewById(rootView, id);
      if (secondGameContent == null) {
        break missingId;
      }

      id = R.id.second_game_loading;
      ProgressBar secondGameLoading = ViewBindings.findChildViewById(rootView, id);
      if (secondGameLoading == null) {
        break missingId;
      }

      id = R.id.second_game_title;
      TextView secondGameTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondGameTitle == null) {
        break missingId;
      }

      id = R.id.slider_continue;
      TextView sliderContinue = ViewBindings.findChildViewById(rootView, id);
      if (sliderContinue == null) {
        break missingId;
      }

      id = R.id.you;
      ImageView you = ViewBindings.findChildViewById(rootView, id);
      if (you == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; a root that is not a CardView fails this cast
      // with a ClassCastException.
      return new FragmentSecondGameBinding((CardView) rootView, binding_audioThumbnail,
          contentLayout, decisionSeekBar, firstDecision, linearLayout5, linearLayout7,
          mostCommonFirstAnswer, mostCommonSecondAnswer, others, secondDecision,
          secondGameBackgroundColor, secondGameClose, secondGameContent, secondGameLoading,
          secondGameTitle, sliderContinue, you);
    }
    // The id still holds the value set just before the failed lookup. For example, if
    // second_game_close is absent, the name resolved here ends in id/second_game_close.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports just that first absent view; any later missing ids go unreported until it is
    // present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
