/*
 * Holds the nineteen child views of the activity_search_video layout as typed final fields, so
 * callers avoid repeated id lookups. Both inflate overloads build the view tree and pass it to
 * bind. bind searches the tree for each required id in a fixed order and calls the private
 * constructor only when every lookup has succeeded, so a finished instance never holds a null
 * view. The root must be a FrameLayout, and getRoot returns that same view.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;
import com.calvevia.play.weight.FlowLayoutTag;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitySearchVideoBinding implements ViewBinding {
  /**
   * Kept private and typed as FrameLayout; getRoot returns it with that narrower type, which
   * Java's covariant return types allow under the ViewBinding interface.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FlowLayoutTag allflow;

  @NonNull
  public final TextView changeBtn;

  @NonNull
  public final LinearLayout changeLayout;

  @NonNull
  public final TextView changeSearchBtn;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final LinearLayout guessLayout;

  @NonNull
  public final RecyclerView guessRecyView;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final FlowLayoutTag historyflow;

  /**
   * The layout id is img_closeEdit and this field is its camel-cased form, so a text search of the
   * layout for imgCloseEdit finds nothing.
   */
  @NonNull
  public final ImageView imgCloseEdit;

  /**
   * The field name is the id "layout" unchanged; it holds a NestedScrollView and does not refer to
   * the layout resource.
   */
  @NonNull
  public final NestedScrollView layout;

  @NonNull
  public final LinearLayout otherLayout;

  @NonNull
  public final RecyclerView rankRecyView;

  @NonNull
  public final ImageView returnBtn;

  @NonNull
  public final EditText searchEdit;

  /**
   * The type comes from the scwang smart refresh library, not the platform, so the layout must
   * declare this class (or a subclass) under searchLayout or bind throws ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout searchLayout;

  @NonNull
  public final TextView searthBtn;

  @NonNull
  public final LinearLayout searthLayout;

  @NonNull
  public final RecyclerView sechRecyview;

  /**
   * Private, so bind is the only way to create an instance, and bind calls it only after every
   * view has passed its null check.
   */
  private ActivitySearchVideoBinding(@NonNull FrameLayout rootView, @NonNull FlowLayoutTag allflow,
      @NonNull TextView changeBtn, @NonNull LinearLayout changeLayout,
      @NonNull TextView changeSearchBtn, @NonNull ImageView deleteBtn,
      @NonNull LinearLayout guessLayout, @NonNull RecyclerView guessRecyView,
      @NonNull LinearLayout historyLayout, @NonNull FlowLayoutTag historyflow,
      @NonNull ImageView imgCloseEdit, @NonNull NestedScrollView layout,
      @NonNull LinearLayout otherLayout, @NonNull RecyclerView rankRecyView,
      @NonNull ImageView returnBtn, @NonNull EditText searchEdit,
      @NonNull SmartRefreshLayout searchLayout, @NonNull TextView searthBtn,
      @NonNull LinearLayout searthLayout, @NonNull RecyclerView sechRecyview) {
    this.rootView = rootView;
    this.allflow = allflow;
    this.changeBtn = changeBtn;
    this.changeLayout = changeLayout;
    this.changeSearchBtn = changeSearchBtn;
    this.deleteBtn = deleteBtn;
    this.guessLayout = guessLayout;
    this.guessRecyView = guessRecyView;
    this.historyLayout = historyLayout;
    this.historyflow = historyflow;
    this.imgCloseEdit = imgCloseEdit;
    this.layout = layout;
    this.otherLayout = otherLayout;
    this.rankRecyView = rankRecyView;
    this.returnBtn = returnBtn;
    this.searchEdit = searchEdit;
    this.searchLayout = searchLayout;
    this.searthBtn = searthBtn;
    this.searthLayout = searthLayout;
    this.sechRecyview = sechRecyview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater does not turn the root's layout_ attributes into LayoutParams
   * until the caller adds the root to some container.
   */
  @NonNull
  public static ActivitySearchVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true. Passing parent still lets
    // the inflater build matching LayoutParams, and the addView below does the attaching, so root
    // stays the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.activity_search_video, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a layout that lacks a required id throws while its root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Accepts any tree that is already inflated. The tree must contain every id below, and rootView
   * must itself be a FrameLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static ActivitySearchVideoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Each failed lookup breaks out of the labeled block with id still set to the id that failed.
    // Success returns from inside the block, so the code after the block runs only on failure.
    missingId: {
      id = R.id.allflow;
      // The lookup searches under rootView. Its generic result is cast to the declared type at
      // this assignment, so a view of another class with this id throws ClassCastException instead
      // of yielding null.
      FlowLayoutTag allflow = ViewBindings.findChildViewById(rootView, id);
      if (allflow == null) {
        break missingId;
      }

      id = R.id.changeBtn;
      TextView changeBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeBtn == null) {
        break missingId;
      }

      id = R.id.changeLayout;
      LinearLayout changeLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeLayout == null) {
        break missingId;
      }

      id = R.id.changeSearchBtn;
      TextView changeSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeSearchBtn == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.guessLayout;
      LinearLayout guessLayout = ViewBindings.findChildViewById(rootView, id);
      if (guessLayout == null) {
        break missingId;
      }

      id = R.id.guessRecyView;
      RecyclerView guessRecyView = ViewBindings.findChildViewById(rootView, id);
      if (guessRecyView == null) {
        break missingId;
      }

      id = R.id.historyLayout;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.historyflow;
      FlowLayoutTag historyflow = ViewBindings.findChildViewById(rootView, id);
      if (historyflow == null) {
        break missingId;
      }

      id = R.id.img_closeEdit;
      ImageView imgCloseEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseEdit == null) {
        break missingId;
      }

      id = R.id.layout;
      NestedScrollView layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.otherLayout;
      LinearLayout otherLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherLayout == null) {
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

      id = R.id.searchEdit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      SmartRefreshLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.searthBtn;
      TextView searthBtn = ViewBindings.findChildViewById(rootView, id);
      if (searthBtn == null) {
        break missingId;
      }

      id = R.id.searthLayout;
      LinearLayout searthLayout = ViewBindings.findChildViewById(rootView, id);
      if (searthLayout == null) {
        break missingId;
      }

      id = R.id.sechRecyview;
      RecyclerView sechRecyview = ViewBindings.findChildViewById(rootView, id);
      if (sechRecyview == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned views. The arguments must stay in the
      // constructor's parameter order.
      return new ActivitySearchVideoBinding((FrameLayout) rootView, allflow, changeBtn, changeLayout,
          changeSearchBtn, deleteBtn, guessLayout, guessRecyView, historyLayout, historyflow,
          imgCloseEdit, layout, otherLayout, rankRecyView, returnBtn, searchEdit, searchLayout,
          searthBtn, searthLayout, sechRecyview);
    }
    // id holds the id that failed. For a tree that has allflow but lacks changeBtn,
    // getResourceName gives a name of the form package:id/changeBtn, and that name follows
    // "Missing required view with ID: ".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported; if several are absent, each fix exposes the next
    // one in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
