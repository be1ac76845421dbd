/*
 * Wraps the view_fuli_task_video_seek_item layout, a RelativeLayout root with a MaterialCardView,
 * an ImageView and a TextView, in typed fields. The inflate overloads produce the tree and pass
 * the root to bind. bind resolves cardCover, ivCover and tvSignIn1 in that order. It either
 * returns the complete binding or throws a NullPointerException naming the first id that has no
 * matching child.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.calvevia.play.R;

public final class ViewFuliTaskVideoSeekItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView cardCover;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvSignIn1;

  private ViewFuliTaskVideoSeekItemBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView cardCover, @NonNull ImageView ivCover,
      @NonNull TextView tvSignIn1) {
    this.rootView = rootView;
    this.cardCover = cardCover;
    this.ivCover = ivCover;
    this.tvSignIn1 = tvSignIn1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFuliTaskVideoSeekItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_* attributes are not turned into LayoutParams
    // at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFuliTaskVideoSeekItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for LayoutParams and never attaches. The addView below
    // attaches instead, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_fuli_task_video_seek_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFuliTaskVideoSeekItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The search stops at the first miss. For example, if cardCover and tvSignIn1 are both
      // absent, only cardCover appears in the error.
      id = R.id.cardCover;
      MaterialCardView cardCover = ViewBindings.findChildViewById(rootView, id);
      if (cardCover == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvSignIn1;
      TextView tvSignIn1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSignIn1 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast; otherwise a ClassCastException is thrown
      // after all children were found.
      return new ViewFuliTaskVideoSeekItemBinding((RelativeLayout) rootView, cardCover, ivCover,
          tvSignIn1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
