/*
 * Exposes the views of the update information screen as typed fields: two buttons, five image
 * views, a divider view and three text views under a RelativeLayout root. inflate creates the tree
 * from R.layout.update_info_screen and always ends in bind. bind looks each child up by id and
 * builds the binding only when all eleven are found. Callers then read the public fields or
 * getRoot(); the binding only holds references and adds no behaviour of its own.
 */
package com.talrolin.mobilemiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrolin.mobilemiosk.R;

public final class UpdateInfoScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonUpdate;

  @NonNull
  public final ImageView imageViewBackground;

  @NonNull
  public final ImageView imageViewBottom;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final ImageView imageViewMiddle;

  @NonNull
  public final ImageView imageViewTop;

  /**
   * Typed as plain View, so any view type carrying the id line satisfies the lookup; only its
   * presence is checked.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitle;

  private UpdateInfoScreenBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonClose,
      @NonNull Button buttonUpdate, @NonNull ImageView imageViewBackground,
      @NonNull ImageView imageViewBottom, @NonNull ImageView imageViewLogo,
      @NonNull ImageView imageViewMiddle, @NonNull ImageView imageViewTop, @NonNull View line,
      @NonNull TextView textContent, @NonNull TextView textSubtitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonUpdate = buttonUpdate;
    this.imageViewBackground = imageViewBackground;
    this.imageViewBottom = imageViewBottom;
    this.imageViewLogo = imageViewLogo;
    this.imageViewMiddle = imageViewMiddle;
    this.imageViewTop = imageViewTop;
    this.line = line;
    this.textContent = textContent;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateInfoScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateInfoScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns this layout's root, which bind needs; the
    // parent is used only for layout params at this point.
    View root = inflater.inflate(R.layout.update_info_screen, parent, false);
    // Attaching happens after inflation, and parent must be non-null whenever attachToParent is
    // true because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateInfoScreenBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Each step assigns id before searching, and the first null leaves the block through break,
      // so this order decides which missing view is reported; with both buttons absent, only
      // button_close is named.
      id = R.id.button_close;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_update;
      Button buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.imageViewBackground;
      ImageView imageViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBackground == null) {
        break missingId;
      }

      id = R.id.imageViewBottom;
      ImageView imageViewBottom = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBottom == null) {
        break missingId;
      }

      id = R.id.imageViewLogo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.imageViewMiddle;
      ImageView imageViewMiddle = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMiddle == null) {
        break missingId;
      }

      id = R.id.imageViewTop;
      ImageView imageViewTop = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTop == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.text_content;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_subtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here, after all eleven children were found.
      return new UpdateInfoScreenBinding((RelativeLayout) rootView, buttonClose, buttonUpdate,
          imageViewBackground, imageViewBottom, imageViewLogo, imageViewMiddle, imageViewTop, line,
          textContent, textSubtitle, textTitle);
    }
    // Reached only through a break, since the success path returns inside the block;
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
