/*
 * Exposes four child views of the activity_thear_video_more layout, whose root must be a
 * FrameLayout. The inflate overloads build the tree and pass it to bind. bind looks up each id in
 * field order and constructs the binding only when every view is found. If any is missing, it
 * throws a NullPointerException that names that id.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityThearVideoMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The id itself carries the m prefix, so the field is mSwipeRefreshLayout even though it is
   * public. Its type is the scwang SmartRefreshLayout.
   */
  @NonNull
  public final SmartRefreshLayout mSwipeRefreshLayout;

  @NonNull
  public final RecyclerView recyview;

  @NonNull
  public final ImageView returnBtn;

  /**
   * A plain field named title holding a TextView; the layout must declare a TextView or a subclass
   * under this id.
   */
  @NonNull
  public final TextView title;

  private ActivityThearVideoMoreBinding(@NonNull FrameLayout rootView,
      @NonNull SmartRefreshLayout mSwipeRefreshLayout, @NonNull RecyclerView recyview,
      @NonNull ImageView returnBtn, @NonNull TextView title) {
    this.rootView = rootView;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.recyview = recyview;
    this.returnBtn = returnBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThearVideoMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThearVideoMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the addView below does that, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_thear_video_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThearVideoMoreBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // The first lookup, so a layout missing mSwipeRefreshLayout is reported before any other
      // missing id.
      id = R.id.mSwipeRefreshLayout;
      SmartRefreshLayout mSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recyview;
      RecyclerView recyview = ViewBindings.findChildViewById(rootView, id);
      if (recyview == null) {
        break missingId;
      }

      id = R.id.returnBtn;
      ImageView returnBtn = ViewBindings.findChildViewById(rootView, id);
      if (returnBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast to FrameLayout throws ClassCastException for any other root class, even when
      // every child was found.
      return new ActivityThearVideoMoreBinding((FrameLayout) rootView, mSwipeRefreshLayout,
          recyview, returnBtn, title);
    }
    // For a tree missing only title, id is R.id.title and the message ends in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
