/*
 * Inflates viewpage_video_list and binds its FrameLayout root to one VideoListViewPage child with
 * id videoViewPage. The inflate overloads create and optionally attach the tree, and bind either
 * wraps it or throws if that child is missing.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;
import com.calvevia.play.ui.playvideo.playview.VideoListViewPage;

public final class ViewpageVideoListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoListViewPage videoViewPage;

  /**
   * Private, reached only from bind after videoViewPage was found.
   */
  private ViewpageVideoListBinding(@NonNull FrameLayout rootView,
      @NonNull VideoListViewPage videoViewPage) {
    this.rootView = rootView;
    this.videoViewPage = videoViewPage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpageVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpageVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutParams come from parent, but attaching is left to addView below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.viewpage_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpageVideoListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.videoViewPage;
      // A view with this id that is not a VideoListViewPage fails the implied cast with
      // ClassCastException.
      VideoListViewPage videoViewPage = ViewBindings.findChildViewById(rootView, id);
      if (videoViewPage == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
      return new ViewpageVideoListBinding((FrameLayout) rootView, videoViewPage);
    }
    // Only one lookup exists, so id is always R.id.videoViewPage here, and the message ends with a
    // name of the form package:id/videoViewPage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
