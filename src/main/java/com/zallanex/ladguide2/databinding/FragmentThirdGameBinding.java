/*
 * Holds typed references to the views of the fragment_third_game layout, so callers avoid repeated
 * id lookups. Both inflate paths create the view tree and hand it to bind. bind resolves every
 * required child by id in a fixed order and only then calls the private constructor, so a binding
 * exists only when all eight references were found. The included audio thumbnail is wrapped in its
 * own ItemSquaresElementBinding, and getRoot returns the CardView that bind received.
 */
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

public final class FragmentThirdGameBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This is the binding of the included square element, not a plain View; reach its inner views
   * through this object.
   */
  @NonNull
  public final ItemSquaresElementBinding audioThumbnail;

  @NonNull
  public final ConstraintLayout thirdGameBackgroundColor;

  @NonNull
  public final ImageView thirdGameClose;

  @NonNull
  public final TextView thirdGameContent;

  @NonNull
  public final TextView thirdGameContinue;

  @NonNull
  public final ProgressBar thirdGameLoading;

  @NonNull
  public final RecyclerView thirdGameMageAnswerRecycleView;

  @NonNull
  public final TextView thirdGameTitle;

  /**
   * Only bind calls this, after every lookup has succeeded, so none of the final fields is ever
   * null.
   */
  private FragmentThirdGameBinding(@NonNull CardView rootView,
      @NonNull ItemSquaresElementBinding audioThumbnail,
      @NonNull ConstraintLayout thirdGameBackgroundColor, @NonNull ImageView thirdGameClose,
      @NonNull TextView thirdGameContent, @NonNull TextView thirdGameContinue,
      @NonNull ProgressBar thirdGameLoading,
      @NonNull RecyclerView thirdGameMageAnswerRecycleView, @NonNull TextView thirdGameTitle) {
    this.rootView = rootView;
    this.audioThumbnail = audioThumbnail;
    this.thirdGameBackgroundColor = thirdGameBackgroundColor;
    this.thirdGameClose = thirdGameClose;
    this.thirdGameContent = thirdGameContent;
    this.thirdGameContinue = thirdGameContinue;
    this.thirdGameLoading = thirdGameLoading;
    this.thirdGameMageAnswerRecycleView = thirdGameMageAnswerRecycleView;
    this.thirdGameTitle = thirdGameTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached.
   */
  @NonNull
  public static FragmentThirdGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static FragmentThirdGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters suit that container, but attachment
    // stays false so the inflater returns the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_third_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts an already inflated tree, such as the one inflate produces; the lookups search beneath
   * rootView rather than matching rootView itself.
   */
  @NonNull
  public static FragmentThirdGameBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id left in `id`.
    int id;
    missingId: {
      id = R.id.audio_thumbnail;
      View audioThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (audioThumbnail == null) {
        break missingId;
      }
      // This nested bind can throw for views missing inside the include, and then the remaining
      // lookups here never run.
      ItemSquaresElementBinding binding_audioThumbnail = ItemSquaresElementBinding.bind(audioThumbnail);

      id = R.id.third_game_background_color;
      ConstraintLayout thirdGameBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (thirdGameBackgroundColor == null) {
        break missingId;
      }

      id = R.id.third_game_close;
      ImageView thirdGameClose = ViewBindings.findChildViewById(rootView, id);
      if (thirdGameClose == null) {
        break missingId;
      }

      id = R.id.third_game_content;
      TextView thirdGameContent = ViewBindings.findChildViewById(rootView, id);
      if (thirdGameContent == null) {
        break missingId;
      }

      id = R.id.third_game_continue;
      TextView thirdGameContinue = ViewBindings.findChildViewById(rootView, id);
      if (thirdGameContinue == null) {
        break missingId;
      }

      id = R.id.third_game_loading;
      ProgressBar thirdGameLoading = ViewBindings.findChildViewById(rootView, id);
      if (thirdGameLoading == null) {
        break missingId;
      }

      id = R.id.third_game_mage_answer_recycle_view;
      RecyclerView thirdGameMageAnswerRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (thirdGameMageAnswerRecycleView == null) {
        break missingId;
      }

      id = R.id.third_game_title;
      TextView thirdGameTitle = ViewBindings.findChildViewById(rootView, id);
      if (thirdGameTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other root type fails here with a
      // ClassCastException instead of the missing-view error.
      return new FragmentThirdGameBinding((CardView) rootView, binding_audioThumbnail,
          thirdGameBackgroundColor, thirdGameClose, thirdGameContent, thirdGameContinue,
          thirdGameLoading, thirdGameMageAnswerRecycleView, thirdGameTitle);
    }
    // Turns the numeric id into its resource name for the message; for example, if only the
    // loading bar is absent, the first five lookups pass, the sixth breaks out, and the message
    // names third_game_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
