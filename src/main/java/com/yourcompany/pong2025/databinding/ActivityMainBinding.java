/*
 * Gives typed references to the views of the activity_main layout. inflate loads the layout, and
 * bind then looks up each required child by id and passes the results to the private constructor.
 * Because bind throws unless every lookup succeeds, a returned binding always holds a non-null
 * root and eight non-null children.
 */
package com.yourcompany.pong2025.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yourcompany.pong2025.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; its type is RelativeLayout because bind casts the bound
   * view to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomBoundary;

  @NonNull
  public final FrameLayout gameContainer;

  @NonNull
  public final TextView gameOverText;

  @NonNull
  public final TextView player1Score;

  @NonNull
  public final TextView player2Score;

  @NonNull
  public final RelativeLayout scoreArea;

  @NonNull
  public final TextView startMessageText;

  @NonNull
  public final TextView timeText;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull View bottomBoundary,
      @NonNull FrameLayout gameContainer, @NonNull TextView gameOverText,
      @NonNull TextView player1Score, @NonNull TextView player2Score,
      @NonNull RelativeLayout scoreArea, @NonNull TextView startMessageText,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.bottomBoundary = bottomBoundary;
    this.gameContainer = gameContainer;
    this.gameOverText = gameOverText;
    this.player1Score = player1Score;
    this.player2Score = player2Score;
    this.scoreArea = scoreArea;
    this.startMessageText = startMessageText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and the root's layout parameters are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view by hand, so root is the layout itself
    // rather than the parent, which bind needs. When attachToParent is true, parent must not be
    // null or addView fails.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Each step sets id before searching, so a break carries the exact id that failed. The checks
    // run in a fixed order, so if both bottomBoundary and timeText are missing, only
    // bottomBoundary is reported.
    missingId: {
      id = R.id.bottomBoundary;
      View bottomBoundary = ViewBindings.findChildViewById(rootView, id);
      if (bottomBoundary == null) {
        break missingId;
      }

      id = R.id.gameContainer;
      FrameLayout gameContainer = ViewBindings.findChildViewById(rootView, id);
      if (gameContainer == null) {
        break missingId;
      }

      id = R.id.gameOverText;
      TextView gameOverText = ViewBindings.findChildViewById(rootView, id);
      if (gameOverText == null) {
        break missingId;
      }

      id = R.id.player1Score;
      TextView player1Score = ViewBindings.findChildViewById(rootView, id);
      if (player1Score == null) {
        break missingId;
      }

      id = R.id.player2Score;
      TextView player2Score = ViewBindings.findChildViewById(rootView, id);
      if (player2Score == null) {
        break missingId;
      }

      id = R.id.scoreArea;
      RelativeLayout scoreArea = ViewBindings.findChildViewById(rootView, id);
      if (scoreArea == null) {
        break missingId;
      }

      id = R.id.startMessageText;
      TextView startMessageText = ViewBindings.findChildViewById(rootView, id);
      if (startMessageText == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // A bound view that is not a RelativeLayout fails here with a ClassCastException, even when
      // all children were found.
      return new ActivityMainBinding((RelativeLayout) rootView, bottomBoundary, gameContainer,
          gameOverText, player1Score, player2Score, scoreArea, startMessageText, timeText);
    }
    // Turns the numeric id into its full resource name, so the message names the missing view
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
