/*
 * Gives typed access to four views of the view_player_play_txx layout: a LinearLayout, an
 * IconFontTextView, a TextView and a VideoViewPage. inflate builds the layout and passes its root
 * to bind, which can also bind a root inflated elsewhere. bind resolves the views in a fixed
 * order, throws a NullPointerException naming the first one absent and returns an instance whose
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

import com.calvevia.play.R;
import com.calvevia.play.ui.playvideo.playview.VideoViewPage;
import com.calvevia.play.weight.IconFontTextView;

public final class ViewPlayerPlayTxxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final IconFontTextView toBack;

  @NonNull
  public final TextView tvTitleTop;

  /**
   * The view under id txVideViewPage must be a VideoViewPage or a subclass for bind's assignment
   * to succeed.
   */
  @NonNull
  public final VideoViewPage txVideViewPage;

  private ViewPlayerPlayTxxBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutTitle, @NonNull IconFontTextView toBack,
      @NonNull TextView tvTitleTop, @NonNull VideoViewPage txVideViewPage) {
    this.rootView = rootView;
    this.layoutTitle = layoutTitle;
    this.toBack = toBack;
    this.tvTitleTop = tvTitleTop;
    this.txVideViewPage = txVideViewPage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerPlayTxxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerPlayTxxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from that parent
    // while still returning the root itself for bind. With attachToParent true, a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.view_player_play_txx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerPlayTxxBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      // Order matters only for the error: with layout_title and toBack present but tv_title_top
      // absent, id is left at R.id.tv_title_top and txVideViewPage is never looked up.
      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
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

      id = R.id.txVideViewPage;
      VideoViewPage txVideViewPage = ViewBindings.findChildViewById(rootView, id);
      if (txVideViewPage == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; otherwise ClassCastException follows the successful
      // lookups.
      return new ViewPlayerPlayTxxBinding((FrameLayout) rootView, layoutTitle, toBack, tvTitleTop,
          txVideViewPage);
    }
    // The message appends the resource name of the id that failed, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
