/*
 * Gives typed access to the drama play screen's views: a FrameLayout root, the container, and the
 * lock layout. inflate passes the built root to bind, which either returns a binding with both
 * views found or throws with the first missing id.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

/**
 * Binding for R.layout.activity_dj_play. fl_container hosts the drama player's child fragment.
 */
public final class ActivityDjPlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final LinearLayout layoutLock1;

  private ActivityDjPlayBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flContainer,
      @NonNull LinearLayout layoutLock1) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.layoutLock1 = layoutLock1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDjPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDjPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent here only supplies layout params. Attaching happens next and only when requested,
    // and it then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_dj_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDjPlayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Only two lookups are made, and a null from either ends the search before the constructor is
    // reached.
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.layoutLock1;
      LinearLayout layoutLock1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutLock1 == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast requires the layout root to be a FrameLayout.
      return new ActivityDjPlayBinding((FrameLayout) rootView, flContainer, layoutLock1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
