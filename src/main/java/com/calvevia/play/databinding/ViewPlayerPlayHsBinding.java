/*
 * Gives typed access to four views of the view_player_play_hs layout: a LinearLayout, an
 * IconFontTextView, a TextView and a ShortVideoSceneView. inflate creates the layout and forwards
 * its root to bind, and bind may also be called on a root inflated elsewhere. bind looks the views
 * up in a fixed order, throws on the first missing one and otherwise returns an instance whose
 * getRoot yields the root FrameLayout.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoSceneView;
import com.calvevia.play.R;
import com.calvevia.play.weight.IconFontTextView;

public final class ViewPlayerPlayHsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutTitle;

  /**
   * The view under id shortVideoSceneView must be a ShortVideoSceneView or a subclass, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ShortVideoSceneView shortVideoSceneView;

  @NonNull
  public final IconFontTextView toBack;

  @NonNull
  public final TextView tvTitleTop;

  private ViewPlayerPlayHsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutTitle, @NonNull ShortVideoSceneView shortVideoSceneView,
      @NonNull IconFontTextView toBack, @NonNull TextView tvTitleTop) {
    this.rootView = rootView;
    this.layoutTitle = layoutTitle;
    this.shortVideoSceneView = shortVideoSceneView;
    this.toBack = toBack;
    this.tvTitleTop = tvTitleTop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerPlayHsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerPlayHsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to the next step so that bind
    // receives the inflated root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_player_play_hs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerPlayHsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      // The layout ids layout_title and tv_title_top fill the fields layoutTitle and tvTitleTop.
      // If layout_title is present and shortVideoSceneView is absent, the message names
      // shortVideoSceneView.
      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.shortVideoSceneView;
      ShortVideoSceneView shortVideoSceneView = ViewBindings.findChildViewById(rootView, id);
      if (shortVideoSceneView == null) {
        break missingId;
      }

      id = R.id.toBack;
      IconFontTextView toBack = ViewBindings.findChildViewById(rootView, id);
      if (toBack == null) {
        break missingId;
      }

      id = R.id.tv_title_top;
      TextView tvTitleTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTop == null) {
        break missingId;
      }

      // The root must be a FrameLayout; a different root type throws ClassCastException only after
      // all four lookups pass.
      return new ViewPlayerPlayHsBinding((FrameLayout) rootView, layoutTitle, shortVideoSceneView,
          toBack, tvTitleTop);
    }
    // id holds the last value assigned before the break, which is the missing view's id, turned
    // into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
