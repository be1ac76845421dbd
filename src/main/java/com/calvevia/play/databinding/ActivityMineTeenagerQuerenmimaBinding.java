/*
 * Wraps one inflated layout whose root is a LinearLayout, keeping typed references to seven
 * required children: a container, a button, four EditText fields and an ImageView. Both inflate
 * overloads inflate the layout and pass its root to bind, and bind can also be called on a view
 * tree built elsewhere. bind either returns an instance with every field filled or throws, so no
 * public field of a returned object is null.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

public final class ActivityMineTeenagerQuerenmimaBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it as LinearLayout, a narrower type
   * than the View the ViewBinding interface declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mineQuerenmimaLy;

  @NonNull
  public final AppCompatButton querenmimaBtnNext;

  @NonNull
  public final EditText querenmimaEdt1;

  @NonNull
  public final EditText querenmimaEdt2;

  @NonNull
  public final EditText querenmimaEdt3;

  @NonNull
  public final EditText querenmimaEdt4;

  @NonNull
  public final ImageView querenmimaImgBack;

  /**
   * Private so that instances come only from bind, after every argument has passed its null check.
   */
  private ActivityMineTeenagerQuerenmimaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mineQuerenmimaLy, @NonNull AppCompatButton querenmimaBtnNext,
      @NonNull EditText querenmimaEdt1, @NonNull EditText querenmimaEdt2,
      @NonNull EditText querenmimaEdt3, @NonNull EditText querenmimaEdt4,
      @NonNull ImageView querenmimaImgBack) {
    this.rootView = rootView;
    this.mineQuerenmimaLy = mineQuerenmimaLy;
    this.querenmimaBtnNext = querenmimaBtnNext;
    this.querenmimaEdt1 = querenmimaEdt1;
    this.querenmimaEdt2 = querenmimaEdt2;
    this.querenmimaEdt3 = querenmimaEdt3;
    this.querenmimaEdt4 = querenmimaEdt4;
    this.querenmimaImgBack = querenmimaImgBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineTeenagerQuerenmimaBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout parameters for the root, so its layout_
    // attributes take no effect until the caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineTeenagerQuerenmimaBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets the inflater derive layout parameters from
    // parent while still returning the inflated root rather than parent; attaching is then done by
    // hand, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mine_teenager_querenmima, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineTeenagerQuerenmimaBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first child not found;
    // for example, if querenmima_edt4 is absent the block exits there with id equal to
    // R.id.querenmima_edt4, and querenmima_img_back is never searched.
    missingId: {
      id = R.id.mine_querenmima_ly;
      LinearLayout mineQuerenmimaLy = ViewBindings.findChildViewById(rootView, id);
      if (mineQuerenmimaLy == null) {
        break missingId;
      }

      id = R.id.querenmima_btn_next;
      AppCompatButton querenmimaBtnNext = ViewBindings.findChildViewById(rootView, id);
      if (querenmimaBtnNext == null) {
        break missingId;
      }

      id = R.id.querenmima_edt1;
      EditText querenmimaEdt1 = ViewBindings.findChildViewById(rootView, id);
      if (querenmimaEdt1 == null) {
        break missingId;
      }

      id = R.id.querenmima_edt2;
      EditText querenmimaEdt2 = ViewBindings.findChildViewById(rootView, id);
      if (querenmimaEdt2 == null) {
        break missingId;
      }

      id = R.id.querenmima_edt3;
      EditText querenmimaEdt3 = ViewBindings.findChildViewById(rootView, id);
      if (querenmimaEdt3 == null) {
        break missingId;
      }

      id = R.id.querenmima_edt4;
      EditText querenmimaEdt4 = ViewBindings.findChildViewById(rootView, id);
      if (querenmimaEdt4 == null) {
        break missingId;
      }

      id = R.id.querenmima_img_back;
      ImageView querenmimaImgBack = ViewBindings.findChildViewById(rootView, id);
      if (querenmimaImgBack == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout.
      return new ActivityMineTeenagerQuerenmimaBinding((LinearLayout) rootView,
          mineQuerenmimaLy, querenmimaBtnNext, querenmimaEdt1, querenmimaEdt2, querenmimaEdt3,
          querenmimaEdt4, querenmimaImgBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
