/*
 * Wraps the view_login_type layout, a LinearLayout root containing two LinearLayouts, in typed
 * fields. inflate creates the tree and passes the root to bind. bind looks up phoneLogin and then
 * wxlogin. It returns the binding when both exist and otherwise throws a NullPointerException with
 * the first missing id's resource name.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

public final class ViewLoginTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout phoneLogin;

  @NonNull
  public final LinearLayout wxlogin;

  private ViewLoginTypeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout phoneLogin,
      @NonNull LinearLayout wxlogin) {
    this.rootView = rootView;
    this.phoneLogin = phoneLogin;
    this.wxlogin = wxlogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoginTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes are not applied until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only to build LayoutParams and does not attach. The addView
    // below attaches, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_login_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order sets the reported id. With both children missing, phoneLogin is named.
      id = R.id.phoneLogin;
      LinearLayout phoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (phoneLogin == null) {
        break missingId;
      }

      id = R.id.wxlogin;
      LinearLayout wxlogin = ViewBindings.findChildViewById(rootView, id);
      if (wxlogin == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast, even though both children are
      // LinearLayouts too.
      return new ViewLoginTypeBinding((LinearLayout) rootView, phoneLogin, wxlogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
