/*
 * Inflates viewpage_video_list_hs and binds its ConstraintLayout root to a single
 * ShortVideoSceneView child. Both inflate overloads pass the new tree to bind. bind returns the
 * binding only if that child is found, and otherwise throws an exception naming its id.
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

import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoSceneView;
import com.calvevia.play.R;

public final class ViewpageVideoListHsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShortVideoSceneView shortVideoSceneView;

  /**
   * Called only from bind after the lookup succeeded, so shortVideoSceneView is never null.
   */
  private ViewpageVideoListHsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShortVideoSceneView shortVideoSceneView) {
    this.rootView = rootView;
    this.shortVideoSceneView = shortVideoSceneView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpageVideoListHsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpageVideoListHsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's LayoutParams without attaching it. Attaching happens only
    // through addView below, and that requires parent to be non-null.
    View root = inflater.inflate(R.layout.viewpage_video_list_hs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpageVideoListHsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.shortVideoSceneView;
      // A view with this id that is not a ShortVideoSceneView throws ClassCastException at this
      // assignment.
      ShortVideoSceneView shortVideoSceneView = ViewBindings.findChildViewById(rootView, id);
      if (shortVideoSceneView == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast fails.
      return new ViewpageVideoListHsBinding((ConstraintLayout) rootView, shortVideoSceneView);
    }
    // With one lookup, id is always R.id.shortVideoSceneView here, so the message ends with a name
    // of the form package:id/shortVideoSceneView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
