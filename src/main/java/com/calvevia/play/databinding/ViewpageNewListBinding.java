/*
 * Inflates the viewpage_new_list layout and binds its LinearLayout root plus thirteen child views:
 * three RecyclerViews, four LinearLayouts, three TextViews, a SmartRefreshLayout, a ViewPager2 and
 * a NestedScrollView. Callers either inflate, which creates the views and can attach them to a
 * parent, or pass an existing root straight to bind. bind checks each child in a fixed sequence
 * and builds the binding only after all thirteen are present. Because the fields are final and
 * public, callers read the views directly, and each binding object belongs to one inflated layout.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calvevia.play.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ViewpageNewListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView flagsRecview;

  @NonNull
  public final SmartRefreshLayout mSwipeRefreshLayout;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final RecyclerView moreRecyview;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final LinearLayout newLayout;

  @NonNull
  public final RecyclerView newRecyview;

  @NonNull
  public final TextView newText;

  @NonNull
  public final LinearLayout pushLayout;

  @NonNull
  public final TextView pushText;

  @NonNull
  public final ViewPager2 pushviewPage;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Private, so no binding can exist with a missing child. bind is the only caller, and it calls
   * this only after every lookup has returned a view.
   */
  private ViewpageNewListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView flagsRecview, @NonNull SmartRefreshLayout mSwipeRefreshLayout,
      @NonNull LinearLayout moreLayout, @NonNull RecyclerView moreRecyview,
      @NonNull TextView moreText, @NonNull LinearLayout newLayout,
      @NonNull RecyclerView newRecyview, @NonNull TextView newText,
      @NonNull LinearLayout pushLayout, @NonNull TextView pushText,
      @NonNull ViewPager2 pushviewPage, @NonNull NestedScrollView scrollview,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.flagsRecview = flagsRecview;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.moreLayout = moreLayout;
    this.moreRecyview = moreRecyview;
    this.moreText = moreText;
    this.newLayout = newLayout;
    this.newRecyview = newRecyview;
    this.newText = newText;
    this.pushLayout = pushLayout;
    this.pushText = pushText;
    this.pushviewPage = pushviewPage;
    this.scrollview = scrollview;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpageNewListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false. The root's layout_ attributes then produce no
    // LayoutParams, and the caller decides later where to add getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpageNewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given here but attachToParent stays false, so LayoutParams are built for
    // parent without attaching. Attaching is then done by addView only when the flag is true, and
    // that needs parent to be non-null.
    View root = inflater.inflate(R.layout.viewpage_new_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whatever inflate produced still goes through the same lookups as a direct bind call, so a
    // layout that lacks a required id fails here too.
    return bind(root);
  }

  @NonNull
  public static ViewpageNewListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.flagsRecview;
      // The lookup result is cast to the type of the local variable it is assigned to. A view that
      // has this id but is not a RecyclerView therefore fails with ClassCastException, not with
      // the missing-view exception.
      RecyclerView flagsRecview = ViewBindings.findChildViewById(rootView, id);
      if (flagsRecview == null) {
        break missingId;
      }

      // The lookups run in this fixed sequence, and the first null stops them. If both moreText
      // and titleLayout were absent, only moreText would be reported, and titleLayout would never
      // be looked up.
      id = R.id.mSwipeRefreshLayout;
      SmartRefreshLayout mSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.moreLayout;
      LinearLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.moreRecyview;
      RecyclerView moreRecyview = ViewBindings.findChildViewById(rootView, id);
      if (moreRecyview == null) {
        break missingId;
      }

      id = R.id.moreText;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.newLayout;
      LinearLayout newLayout = ViewBindings.findChildViewById(rootView, id);
      if (newLayout == null) {
        break missingId;
      }

      id = R.id.newRecyview;
      RecyclerView newRecyview = ViewBindings.findChildViewById(rootView, id);
      if (newRecyview == null) {
        break missingId;
      }

      id = R.id.newText;
      TextView newText = ViewBindings.findChildViewById(rootView, id);
      if (newText == null) {
        break missingId;
      }

      id = R.id.pushLayout;
      LinearLayout pushLayout = ViewBindings.findChildViewById(rootView, id);
      if (pushLayout == null) {
        break missingId;
      }

      id = R.id.pushText;
      TextView pushText = ViewBindings.findChildViewById(rootView, id);
      if (pushText == null) {
        break missingId;
      }

      id = R.id.pushviewPage;
      ViewPager2 pushviewPage = ViewBindings.findChildViewById(rootView, id);
      if (pushviewPage == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root of viewpage_new_list must be a LinearLayout, or this cast throws
      // ClassCastException even though every child was found.
      return new ViewpageNewListBinding((LinearLayout) rootView, flagsRecview, mSwipeRefreshLayout,
          moreLayout, moreRecyview, moreText, newLayout, newRecyview, newText, pushLayout, pushText,
          pushviewPage, scrollview, titleLayout);
    }
    // id still holds the child whose lookup returned null. getResourceName turns it into a name of
    // the form package:id/pushText, and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
