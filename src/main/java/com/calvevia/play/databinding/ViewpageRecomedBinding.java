/*
 * Inflates viewpage_recomed and binds its ConstraintLayout root to a single SmartRefreshLayout
 * child. The inflate overloads create and optionally attach the tree, then pass it to bind. bind
 * returns a binding or throws if that child is missing.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ViewpageRecomedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmartRefreshLayout mSwipeRefreshLayout;

  /**
   * Reached only from bind once the refresh layout was found, so mSwipeRefreshLayout is never
   * null.
   */
  private ViewpageRecomedBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartRefreshLayout mSwipeRefreshLayout) {
    this.rootView = rootView;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpageRecomedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpageRecomedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the LayoutParams, but attaching happens only in the addView step below,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.viewpage_recomed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpageRecomedBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.mSwipeRefreshLayout;
      SmartRefreshLayout mSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ViewpageRecomedBinding((ConstraintLayout) rootView, mSwipeRefreshLayout);
    }
    // With a single lookup, id here is always R.id.mSwipeRefreshLayout, so the message ends with a
    // name of the form package:id/mSwipeRefreshLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
