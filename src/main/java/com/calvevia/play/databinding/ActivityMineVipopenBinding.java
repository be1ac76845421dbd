/*
 * Binds a layout rooted at a LinearLayout to twenty required children: image views, text views,
 * linear layouts, two RecyclerViews and one plain View. Callers either inflate the layout through
 * one of the inflate overloads, which pass the new root to bind, or bind an existing tree
 * directly. bind resolves the children one ID at a time, in the same order as the constructor's
 * parameters, and returns a binding only if every lookup succeeds. Otherwise it throws naming the
 * first missing ID, so each public field of a returned instance holds a view.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

public final class ActivityMineVipopenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView agreeBtn;

  @NonNull
  public final ImageView aliImage;

  @NonNull
  public final LinearLayout aliLayout;

  @NonNull
  public final TextView autoText;

  /**
   * buyBtn is typed TextView, and agreeBtn, recordBtn and returnBtn ImageView, so only those
   * types' methods are reachable through these fields without a cast.
   */
  @NonNull
  public final TextView buyBtn;

  @NonNull
  public final ImageView image;

  /**
   * Both RecyclerView fields are bound as found; no adapter or layout manager is attached here.
   */
  @NonNull
  public final RecyclerView privaRecyview;

  @NonNull
  public final ImageView recordBtn;

  @NonNull
  public final LinearLayout recordLayout;

  @NonNull
  public final RecyclerView recyView;

  @NonNull
  public final ImageView returnBtn;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final TextView tipText;

  /**
   * Typed as plain View, so whatever view carries R.id.view in the layout satisfies the lookup,
   * and only View methods are available on this field.
   */
  @NonNull
  public final View view;

  @NonNull
  public final TextView vipAgreeText;

  @NonNull
  public final LinearLayout vipCodeLayout;

  @NonNull
  public final TextView vipText;

  @NonNull
  public final ImageView wxImage;

  @NonNull
  public final LinearLayout wxLayout;

  /**
   * Twenty-one parameters: the root first, then the children in alphabetical order of field name,
   * matching the order bind passes them, so a new child must go in the same position in both
   * places.
   */
  private ActivityMineVipopenBinding(@NonNull LinearLayout rootView, @NonNull ImageView agreeBtn,
      @NonNull ImageView aliImage, @NonNull LinearLayout aliLayout, @NonNull TextView autoText,
      @NonNull TextView buyBtn, @NonNull ImageView image, @NonNull RecyclerView privaRecyview,
      @NonNull ImageView recordBtn, @NonNull LinearLayout recordLayout,
      @NonNull RecyclerView recyView, @NonNull ImageView returnBtn, @NonNull TextView timeText,
      @NonNull LinearLayout tipLayout, @NonNull TextView tipText, @NonNull View view,
      @NonNull TextView vipAgreeText, @NonNull LinearLayout vipCodeLayout,
      @NonNull TextView vipText, @NonNull ImageView wxImage, @NonNull LinearLayout wxLayout) {
    this.rootView = rootView;
    this.agreeBtn = agreeBtn;
    this.aliImage = aliImage;
    this.aliLayout = aliLayout;
    this.autoText = autoText;
    this.buyBtn = buyBtn;
    this.image = image;
    this.privaRecyview = privaRecyview;
    this.recordBtn = recordBtn;
    this.recordLayout = recordLayout;
    this.recyView = recyView;
    this.returnBtn = returnBtn;
    this.timeText = timeText;
    this.tipLayout = tipLayout;
    this.tipText = tipText;
    this.view = view;
    this.vipAgreeText = vipAgreeText;
    this.vipCodeLayout = vipCodeLayout;
    this.vipText = vipText;
    this.wxImage = wxImage;
    this.wxLayout = wxLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that bind received, typed as LinearLayout rather than the View the
    // ViewBinding interface declares.
    return rootView;
  }

  @NonNull
  public static ActivityMineVipopenBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the root's own layout_ attributes are not turned into layout
    // parameters until a caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineVipopenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but attach false yields the new root itself, with parent-derived
    // layout parameters; the addView that follows does the attaching, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_mine_vipopen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineVipopenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // id is assigned before every lookup, so when a lookup returns null the break carries that ID
    // to the throw; for example, with agreeBtn through recyView present but returnBtn absent, the
    // eleventh lookup fails, id is R.id.returnBtn, and the nine later IDs are never searched.
    missingId: {
      id = R.id.agreeBtn;
      ImageView agreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeBtn == null) {
        break missingId;
      }

      id = R.id.aliImage;
      ImageView aliImage = ViewBindings.findChildViewById(rootView, id);
      if (aliImage == null) {
        break missingId;
      }

      id = R.id.aliLayout;
      LinearLayout aliLayout = ViewBindings.findChildViewById(rootView, id);
      if (aliLayout == null) {
        break missingId;
      }

      id = R.id.autoText;
      TextView autoText = ViewBindings.findChildViewById(rootView, id);
      if (autoText == null) {
        break missingId;
      }

      id = R.id.buyBtn;
      TextView buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.privaRecyview;
      RecyclerView privaRecyview = ViewBindings.findChildViewById(rootView, id);
      if (privaRecyview == null) {
        break missingId;
      }

      id = R.id.recordBtn;
      ImageView recordBtn = ViewBindings.findChildViewById(rootView, id);
      if (recordBtn == null) {
        break missingId;
      }

      id = R.id.recordLayout;
      LinearLayout recordLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout == null) {
        break missingId;
      }

      id = R.id.recyView;
      RecyclerView recyView = ViewBindings.findChildViewById(rootView, id);
      if (recyView == null) {
        break missingId;
      }

      id = R.id.returnBtn;
      ImageView returnBtn = ViewBindings.findChildViewById(rootView, id);
      if (returnBtn == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tipLayout;
      LinearLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.vipAgreeText;
      TextView vipAgreeText = ViewBindings.findChildViewById(rootView, id);
      if (vipAgreeText == null) {
        break missingId;
      }

      id = R.id.vipCodeLayout;
      LinearLayout vipCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipCodeLayout == null) {
        break missingId;
      }

      id = R.id.vipText;
      TextView vipText = ViewBindings.findChildViewById(rootView, id);
      if (vipText == null) {
        break missingId;
      }

      id = R.id.wxImage;
      ImageView wxImage = ViewBindings.findChildViewById(rootView, id);
      if (wxImage == null) {
        break missingId;
      }

      id = R.id.wxLayout;
      LinearLayout wxLayout = ViewBindings.findChildViewById(rootView, id);
      if (wxLayout == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ActivityMineVipopenBinding((LinearLayout) rootView, agreeBtn, aliImage, aliLayout,
          autoText, buyBtn, image, privaRecyview, recordBtn, recordLayout, recyView, returnBtn,
          timeText, tipLayout, tipText, view, vipAgreeText, vipCodeLayout, vipText, wxImage,
          wxLayout);
    }
    // The full resource name from getResourceName lets the exception message identify the view;
    // because this line runs only after a break, no instance is ever built with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
