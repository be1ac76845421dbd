/*
 * Wraps the view_fuli_sign_item layout, a RelativeLayout root with an ImageView and two TextViews,
 * in typed fields. The inflate overloads create the tree and hand the root to bind. bind resolves
 * every child in a fixed order and either returns a fully populated binding or throws for the
 * first absent id, so callers never get a binding with null fields.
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

public final class ViewFuliSignItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSign1;

  @NonNull
  public final TextView tvSignIn1;

  @NonNull
  public final TextView tvSignInTip1;

  private ViewFuliSignItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSign1,
      @NonNull TextView tvSignIn1, @NonNull TextView tvSignInTip1) {
    this.rootView = rootView;
    this.ivSign1 = ivSign1;
    this.tvSignIn1 = tvSignIn1;
    this.tvSignInTip1 = tvSignInTip1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFuliSignItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's layout_* attributes unapplied, so whoever later
    // adds getRoot() to a container decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFuliSignItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself here; it only uses the parent for LayoutParams.
    // Attaching happens just below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.view_fuli_sign_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFuliSignItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order decides which id is reported. With ivSign1 present but both text views
      // missing, the error names tvSignIn1, not tvSignInTip1.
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

      id = R.id.tvSignInTip1;
      TextView tvSignInTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSignInTip1 == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a RelativeLayout
      // fails here even when all three children exist.
      return new ViewFuliSignItemBinding((RelativeLayout) rootView, ivSign1, tvSignIn1,
          tvSignInTip1);
    }
    // The name of the failed id, e.g. "com.calvevia.play:id/tvSignInTip1" when only the tip text is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
