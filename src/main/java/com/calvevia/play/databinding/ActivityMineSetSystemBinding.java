/*
 * Gives typed access to the settings screen: rows, two Switches, text fields for cache size and
 * version, three divider Views and the back icon, sixteen views in all. bind resolves them by id
 * in a fixed order and returns an instance only when all were found, so callers can use any field
 * without a null check. inflate produces the tree and forwards to bind. The object holds only
 * these final references and adds no behavior of its own.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

/**
 * Binding for R.layout.activity_mine_set_system. adview, contview and teenview are the dividers
 * shown and hidden with their rows.
 */
public final class ActivityMineSetSystemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout accusLayout;

  @NonNull
  public final LinearLayout adLayout;

  /**
   * Declared as plain View, so any view class under R.id.adview passes the lookup, and users of
   * the field can rely only on View methods such as visibility.
   */
  @NonNull
  public final View adview;

  @NonNull
  public final TextView cacheSizeText;

  @NonNull
  public final LinearLayout contLayout;

  /**
   * Also a plain View, like adview and teenview; the type check cannot fail for it, only absence
   * can.
   */
  @NonNull
  public final View contview;

  @NonNull
  public final ImageView iconBack;

  @NonNull
  public final LinearLayout layoutAbout;

  @NonNull
  public final LinearLayout layoutCache;

  /**
   * layoutLogout and logoutLayout are two separate required views with different ids, and bind
   * needs both to exist.
   */
  @NonNull
  public final LinearLayout layoutLogout;

  @NonNull
  public final LinearLayout logoutLayout;

  /**
   * This is android.widget.Switch, not a compat switch. The view under R.id.switchGg must be that
   * class or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final Switch switchGg;

  /**
   * Same type rule as switchGg applies to R.id.switchNr.
   */
  @NonNull
  public final Switch switchNr;

  @NonNull
  public final LinearLayout teenlayout;

  @NonNull
  public final View teenview;

  @NonNull
  public final TextView versionText;

  private ActivityMineSetSystemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accusLayout, @NonNull LinearLayout adLayout, @NonNull View adview,
      @NonNull TextView cacheSizeText, @NonNull LinearLayout contLayout, @NonNull View contview,
      @NonNull ImageView iconBack, @NonNull LinearLayout layoutAbout,
      @NonNull LinearLayout layoutCache, @NonNull LinearLayout layoutLogout,
      @NonNull LinearLayout logoutLayout, @NonNull Switch switchGg, @NonNull Switch switchNr,
      @NonNull LinearLayout teenlayout, @NonNull View teenview, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.accusLayout = accusLayout;
    this.adLayout = adLayout;
    this.adview = adview;
    this.cacheSizeText = cacheSizeText;
    this.contLayout = contLayout;
    this.contview = contview;
    this.iconBack = iconBack;
    this.layoutAbout = layoutAbout;
    this.layoutCache = layoutCache;
    this.layoutLogout = layoutLogout;
    this.logoutLayout = logoutLayout;
    this.switchGg = switchGg;
    this.switchNr = switchNr;
    this.teenlayout = teenlayout;
    this.teenview = teenview;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineSetSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true calls addView on the parent before the ids are checked. If bind then
   * throws, the root is already in the parent.
   */
  @NonNull
  public static ActivityMineSetSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mine_set_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs sixteen lookups, each a separate search under rootView, and the first null ends the
   * block. Example: a layout lacking both teenlayout and versionText reports only teenlayout,
   * because it is checked earlier and the search stops there.
   */
  @NonNull
  public static ActivityMineSetSystemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.accusLayout;
      LinearLayout accusLayout = ViewBindings.findChildViewById(rootView, id);
      if (accusLayout == null) {
        break missingId;
      }

      id = R.id.adLayout;
      LinearLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.adview;
      // The target type View accepts whatever the layout declares at this id, so this step can
      // fail only by absence, never by class.
      View adview = ViewBindings.findChildViewById(rootView, id);
      if (adview == null) {
        break missingId;
      }

      id = R.id.cacheSizeText;
      TextView cacheSizeText = ViewBindings.findChildViewById(rootView, id);
      if (cacheSizeText == null) {
        break missingId;
      }

      id = R.id.contLayout;
      LinearLayout contLayout = ViewBindings.findChildViewById(rootView, id);
      if (contLayout == null) {
        break missingId;
      }

      id = R.id.contview;
      View contview = ViewBindings.findChildViewById(rootView, id);
      if (contview == null) {
        break missingId;
      }

      id = R.id.icon_back;
      ImageView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.layoutAbout;
      LinearLayout layoutAbout = ViewBindings.findChildViewById(rootView, id);
      if (layoutAbout == null) {
        break missingId;
      }

      id = R.id.layoutCache;
      LinearLayout layoutCache = ViewBindings.findChildViewById(rootView, id);
      if (layoutCache == null) {
        break missingId;
      }

      id = R.id.layoutLogout;
      LinearLayout layoutLogout = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogout == null) {
        break missingId;
      }

      id = R.id.logoutLayout;
      LinearLayout logoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoutLayout == null) {
        break missingId;
      }

      id = R.id.switchGg;
      Switch switchGg = ViewBindings.findChildViewById(rootView, id);
      if (switchGg == null) {
        break missingId;
      }

      id = R.id.switchNr;
      Switch switchNr = ViewBindings.findChildViewById(rootView, id);
      if (switchNr == null) {
        break missingId;
      }

      id = R.id.teenlayout;
      LinearLayout teenlayout = ViewBindings.findChildViewById(rootView, id);
      if (teenlayout == null) {
        break missingId;
      }

      id = R.id.teenview;
      View teenview = ViewBindings.findChildViewById(rootView, id);
      if (teenview == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The root cast happens after all sixteen lookups, so a root of the wrong class is reported
      // by ClassCastException and not by a missing id.
      return new ActivityMineSetSystemBinding((LinearLayout) rootView, accusLayout, adLayout,
          adview, cacheSizeText, contLayout, contview, iconBack, layoutAbout, layoutCache,
          layoutLogout, logoutLayout, switchGg, switchNr, teenlayout, teenview, versionText);
    }
    // id is R.id.versionText here only when every earlier lookup succeeded and versionText alone
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
