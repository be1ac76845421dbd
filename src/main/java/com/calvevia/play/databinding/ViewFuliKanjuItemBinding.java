/*
 * Wraps the view_fuli_kanju_item layout, a RelativeLayout root with one ImageView and one
 * TextView, in typed fields. Both inflate overloads build the view tree and pass its root to bind.
 * bind looks up each required child by id and builds the binding, or throws naming the first id it
 * cannot find.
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

import com.calvevia.play.R;

public final class ViewFuliKanjuItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSign1;

  @NonNull
  public final TextView tvSignIn1;

  private ViewFuliKanjuItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSign1,
      @NonNull TextView tvSignIn1) {
    this.rootView = rootView;
    this.ivSign1 = ivSign1;
    this.tvSignIn1 = tvSignIn1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFuliKanjuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root's
    // own layout_* attributes are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFuliKanjuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching LayoutParams, while attaching is always
    // left to the addView below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.view_fuli_kanju_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFuliKanjuItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The ids are checked in field order. If both views are absent, the exception names ivSign1,
      // because the first null ends the search.
      id = R.id.ivSign1;
      ImageView ivSign1 = ViewBindings.findChildViewById(rootView, id);
      if (ivSign1 == null) {
        break missingId;
      }

      id = R.id.tvSignIn1;
      TextView tvSignIn1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSignIn1 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout. Any other root type fails here
      // with a ClassCastException instead of the missing-view error.
      return new ViewFuliKanjuItemBinding((RelativeLayout) rootView, ivSign1, tvSignIn1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
