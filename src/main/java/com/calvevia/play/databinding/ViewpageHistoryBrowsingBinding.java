/*
 * Inflates the viewpage_history_browsing layout and keeps typed references to its FrameLayout root
 * and four child views: a TextView, a LinearLayout, a SmartRefreshLayout and a RecyclerView. Both
 * inflate overloads end in bind, and bind returns a binding only when every child is found. The
 * fields are final and the constructor is private, so a binding stays tied to the views of one
 * inflated layout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ViewpageHistoryBrowsingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnTheater;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final SmartRefreshLayout mSwipeRefreshLayout;

  @NonNull
  public final RecyclerView recyview;

  /**
   * Private, so the only way to get an instance is through bind, after all four lookups have
   * succeeded.
   */
  private ViewpageHistoryBrowsingBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnTheater, @NonNull LinearLayout emptyLayout,
      @NonNull SmartRefreshLayout mSwipeRefreshLayout, @NonNull RecyclerView recyview) {
    this.rootView = rootView;
    this.btnTheater = btnTheater;
    this.emptyLayout = emptyLayout;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.recyview = recyview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpageHistoryBrowsingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the layout's root do not become LayoutParams,
    // and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpageHistoryBrowsingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the real parent with false lets the inflater build LayoutParams that suit parent
    // while leaving attachment to the addView step below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.viewpage_history_browsing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpageHistoryBrowsingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnTheater;
      TextView btnTheater = ViewBindings.findChildViewById(rootView, id);
      if (btnTheater == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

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

      // The layout's root must be a FrameLayout, because any other type fails this cast with
      // ClassCastException.
      return new ViewpageHistoryBrowsingBinding((FrameLayout) rootView, btnTheater, emptyLayout,
          mSwipeRefreshLayout, recyview);
    }
    // Reached only through a break, so id is the first child that was not found, and the lookups
    // after it never ran. For example, if emptyLayout is absent, getResourceName gives a name of
    // the form package:id/emptyLayout for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
