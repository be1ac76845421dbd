/*
 * Wraps the view_fuli_task_video_item layout, a RelativeLayout root holding a MaterialCardView, a
 * MaterialButton and a TextView, in typed fields. inflate creates the tree and calls bind, which
 * resolves the three children by id in declaration order. bind returns a binding only when all
 * three are found. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.calvevia.play.R;

public final class ViewFuliTaskVideoItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final MaterialButton materialTitle;

  @NonNull
  public final TextView tvSignIn1;

  private ViewFuliTaskVideoItemBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull MaterialButton materialTitle,
      @NonNull TextView tvSignIn1) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.materialTitle = materialTitle;
    this.tvSignIn1 = tvSignIn1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFuliTaskVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no LayoutParams from a
    // container until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFuliTaskVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not forwarded. The parent only shapes LayoutParams, and the
    // explicit addView below does the attaching, so true with a null parent throws there.
    View root = inflater.inflate(R.layout.view_fuli_task_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFuliTaskVideoItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup is typed by the assignment target. A view found under this id but of another
      // class would fail with a ClassCastException, not with the missing-view message.
      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.materialTitle;
      MaterialButton materialTitle = ViewBindings.findChildViewById(rootView, id);
      if (materialTitle == null) {
        break missingId;
      }

      id = R.id.tvSignIn1;
      TextView tvSignIn1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSignIn1 == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a RelativeLayout, matching the type
      // getRoot() declares.
      return new ViewFuliTaskVideoItemBinding((RelativeLayout) rootView, cardView, materialTitle,
          tvSignIn1);
    }
    // getResourceName turns the numeric id into its package:type/entry form, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
