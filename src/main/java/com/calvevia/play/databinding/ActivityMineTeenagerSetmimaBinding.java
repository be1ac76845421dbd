/*
 * Binds a layout rooted at a LinearLayout to typed fields for its container, button, four EditText
 * fields and ImageView. The inflate overloads create the view tree and delegate to bind. bind
 * looks up each child by ID in a fixed order and returns an instance only when all seven are
 * present, throwing otherwise, so callers never see a partly filled binding.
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

public final class ActivityMineTeenagerSetmimaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mineSetmimaLy;

  @NonNull
  public final AppCompatButton setmimaBtnNext;

  /**
   * setmimaEdt1 to setmimaEdt4 are found and stored in that numeric order; no relation between
   * their contents is enforced here.
   */
  @NonNull
  public final EditText setmimaEdt1;

  @NonNull
  public final EditText setmimaEdt2;

  @NonNull
  public final EditText setmimaEdt3;

  @NonNull
  public final EditText setmimaEdt4;

  @NonNull
  public final ImageView setmimaImgBack;

  private ActivityMineTeenagerSetmimaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mineSetmimaLy, @NonNull AppCompatButton setmimaBtnNext,
      @NonNull EditText setmimaEdt1, @NonNull EditText setmimaEdt2, @NonNull EditText setmimaEdt3,
      @NonNull EditText setmimaEdt4, @NonNull ImageView setmimaImgBack) {
    this.rootView = rootView;
    this.mineSetmimaLy = mineSetmimaLy;
    this.setmimaBtnNext = setmimaBtnNext;
    this.setmimaEdt1 = setmimaEdt1;
    this.setmimaEdt2 = setmimaEdt2;
    this.setmimaEdt3 = setmimaEdt3;
    this.setmimaEdt4 = setmimaEdt4;
    this.setmimaImgBack = setmimaImgBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineTeenagerSetmimaBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a root that the caller will place: no parent, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineTeenagerSetmimaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can build the root's layout parameters; the false flag
    // keeps the root as the return value, and the explicit addView below performs any attachment,
    // so a caller passing true must also pass a parent.
    View root = inflater.inflate(R.layout.activity_mine_teenager_setmima, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineTeenagerSetmimaBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A break from this labeled block skips the return and falls through to the throw, with id
    // still holding the ID whose lookup came back null.
    missingId: {
      id = R.id.mine_setmima_ly;
      LinearLayout mineSetmimaLy = ViewBindings.findChildViewById(rootView, id);
      if (mineSetmimaLy == null) {
        break missingId;
      }

      id = R.id.setmima_btn_next;
      AppCompatButton setmimaBtnNext = ViewBindings.findChildViewById(rootView, id);
      if (setmimaBtnNext == null) {
        break missingId;
      }

      id = R.id.setmima_edt1;
      EditText setmimaEdt1 = ViewBindings.findChildViewById(rootView, id);
      if (setmimaEdt1 == null) {
        break missingId;
      }

      id = R.id.setmima_edt2;
      EditText setmimaEdt2 = ViewBindings.findChildViewById(rootView, id);
      if (setmimaEdt2 == null) {
        break missingId;
      }

      id = R.id.setmima_edt3;
      EditText setmimaEdt3 = ViewBindings.findChildViewById(rootView, id);
      if (setmimaEdt3 == null) {
        break missingId;
      }

      id = R.id.setmima_edt4;
      EditText setmimaEdt4 = ViewBindings.findChildViewById(rootView, id);
      if (setmimaEdt4 == null) {
        break missingId;
      }

      id = R.id.setmima_img_back;
      ImageView setmimaImgBack = ViewBindings.findChildViewById(rootView, id);
      if (setmimaImgBack == null) {
        break missingId;
      }

      // Only reached when all seven lookups returned views; a root of any type other than
      // LinearLayout fails this cast.
      return new ActivityMineTeenagerSetmimaBinding((LinearLayout) rootView, mineSetmimaLy,
          setmimaBtnNext, setmimaEdt1, setmimaEdt2, setmimaEdt3, setmimaEdt4, setmimaImgBack);
    }
    // getResourceName expands the numeric ID to its package:type/entry name, so the message shows,
    // for example, the entry setmima_btn_next rather than a raw integer when that button is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
