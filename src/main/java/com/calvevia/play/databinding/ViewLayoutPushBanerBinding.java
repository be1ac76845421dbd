/*
 * Wraps the view_layout_push_baner layout, a LinearLayout root containing a TextView and a
 * ViewPager2, in typed fields. inflate creates the tree and hands the root to bind. bind looks up
 * pushText and then pushviewPage. It returns the binding when both exist and otherwise throws
 * naming the first missing id.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calvevia.play.R;

public final class ViewLayoutPushBanerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pushText;

  @NonNull
  public final ViewPager2 pushviewPage;

  private ViewLayoutPushBanerBinding(@NonNull LinearLayout rootView, @NonNull TextView pushText,
      @NonNull ViewPager2 pushviewPage) {
    this.rootView = rootView;
    this.pushText = pushText;
    this.pushviewPage = pushviewPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLayoutPushBanerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no LayoutParams from a container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLayoutPushBanerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to build LayoutParams, and attaching is done by the addView below. A
    // true attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.view_layout_push_baner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLayoutPushBanerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters for the error. If both children are missing, the exception names pushText,
      // because the block is left at the first null.
      id = R.id.pushText;
      TextView pushText = ViewBindings.findChildViewById(rootView, id);
      if (pushText == null) {
        break missingId;
      }

      id = R.id.pushviewPage;
      ViewPager2 pushviewPage = ViewBindings.findChildViewById(rootView, id);
      if (pushviewPage == null) {
        break missingId;
      }

      // The root must be a LinearLayout, matching getRoot(); any other root type fails with a
      // ClassCastException.
      return new ViewLayoutPushBanerBinding((LinearLayout) rootView, pushText, pushviewPage);
    }
    // The numeric id is turned into its resource name so the thrown message identifies the view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
