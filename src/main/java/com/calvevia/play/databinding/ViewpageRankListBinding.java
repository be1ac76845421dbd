/*
 * Inflates viewpage_rank_list and binds its LinearLayout root to four children: two RecyclerViews,
 * a SmartRefreshLayout and a TextView. Both inflate overloads hand the new tree to bind, which can
 * also be called on a tree inflated elsewhere. bind finds each child in a fixed sequence and
 * returns a binding only if none is missing; otherwise it throws an exception naming the first
 * gap.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ViewpageRankListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView flagsRecview;

  @NonNull
  public final SmartRefreshLayout mSwipeRefreshLayout;

  @NonNull
  public final RecyclerView rankRecyView;

  @NonNull
  public final TextView ruleText;

  /**
   * Private and called only from bind, after every lookup has returned a view, so all four fields
   * are non-null.
   */
  private ViewpageRankListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView flagsRecview, @NonNull SmartRefreshLayout mSwipeRefreshLayout,
      @NonNull RecyclerView rankRecyView, @NonNull TextView ruleText) {
    this.rootView = rootView;
    this.flagsRecview = flagsRecview;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.rankRecyView = rankRecyView;
    this.ruleText = ruleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpageRankListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no LayoutParams from its layout_ attributes and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpageRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies the LayoutParams type while false stops the inflater from attaching. The
    // addView below does that only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.viewpage_rank_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpageRankListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.flagsRecview;
      // The result is cast to the variable's type, so a view with this id that is not a
      // RecyclerView throws ClassCastException, not the missing-view exception.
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

      id = R.id.ruleText;
      TextView ruleText = ViewBindings.findChildViewById(rootView, id);
      if (ruleText == null) {
        break missingId;
      }

      // The root of viewpage_rank_list must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new ViewpageRankListBinding((LinearLayout) rootView, flagsRecview, mSwipeRefreshLayout,
          rankRecyView, ruleText);
    }
    // id is the first child that came back null, because every path here is a break. If
    // mSwipeRefreshLayout is absent, the message names it in the form
    // package:id/mSwipeRefreshLayout, and the later two lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
