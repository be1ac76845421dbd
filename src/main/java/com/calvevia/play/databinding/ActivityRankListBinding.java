/*
 * Gives typed access to the six required views of the activity_rank_list layout, rooted in a
 * FrameLayout. inflate reads the resource and delegates to bind. bind resolves each id in order
 * and builds the object only when every view exists; otherwise it throws a NullPointerException
 * naming the first missing id.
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

/**
 * The class is final and its constructor is private, so bind is the only source of instances and
 * each field is non-null.
 */
public final class ActivityRankListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView flagsRecview;

  @NonNull
  public final SmartRefreshLayout mSwipeRefreshLayout;

  @NonNull
  public final RecyclerView rankRecyView;

  @NonNull
  public final ImageView returnBtn;

  @NonNull
  public final TextView ruleText;

  @NonNull
  public final TextView title;

  /**
   * The constructor only assigns. Its arguments come from bind after the null checks.
   */
  private ActivityRankListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView flagsRecview, @NonNull SmartRefreshLayout mSwipeRefreshLayout,
      @NonNull RecyclerView rankRecyView, @NonNull ImageView returnBtn,
      @NonNull TextView ruleText, @NonNull TextView title) {
    this.rootView = rootView;
    this.flagsRecview = flagsRecview;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.rankRecyView = rankRecyView;
    this.returnBtn = returnBtn;
    this.ruleText = ruleText;
    this.title = title;
  }

  /**
   * Returns the root as its concrete FrameLayout type.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * This passes a null parent and false, so the inflated root is neither attached nor given
   * container layout params.
   */
  @NonNull
  public static ActivityRankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root itself, which bind needs. A
    // non-null parent still supplies that root's layout params.
    View root = inflater.inflate(R.layout.activity_rank_list, parent, false);
    // With the flag set, parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only descendants of rootView are searched by findChildViewById. The root's own id is never
   * matched.
   */
  @NonNull
  public static ActivityRankListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The earliest missing id in this order is the one reported. For example, if rankRecyView
      // and ruleText are both gone, the message names rankRecyView.
      id = R.id.flagsRecview;
      RecyclerView flagsRecview = ViewBindings.findChildViewById(rootView, id);
      if (flagsRecview == null) {
        break missingId;
      }

      id = R.id.mSwipeRefreshLayout;
      SmartRefreshLayout mSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.rankRecyView;
      RecyclerView rankRecyView = ViewBindings.findChildViewById(rootView, id);
      if (rankRecyView == null) {
        break missingId;
      }

      id = R.id.returnBtn;
      ImageView returnBtn = ViewBindings.findChildViewById(rootView, id);
      if (returnBtn == null) {
        break missingId;
      }

      id = R.id.ruleText;
      TextView ruleText = ViewBindings.findChildViewById(rootView, id);
      if (ruleText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This is reached only after all six lookups succeed, and the return bypasses the throw. A
      // root that is not a FrameLayout fails at this cast with ClassCastException.
      return new ActivityRankListBinding((FrameLayout) rootView, flagsRecview, mSwipeRefreshLayout,
          rankRecyView, returnBtn, ruleText, title);
    }
    // id still holds the lookup that failed. getResourceName turns it into a readable name such as
    // "com.calvevia.play:id/ruleText" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
