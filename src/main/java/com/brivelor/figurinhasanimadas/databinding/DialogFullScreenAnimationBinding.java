/*
 * Binds the dialog_full_screen_animation layout, giving typed access to a Lottie animation view
 * and a loading text under a FrameLayout root. Either inflate overload defers to bind, which looks
 * up the animation view first and the text second. It returns an instance only when both exist and
 * otherwise throws naming the missing one.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brivelor.figurinhasanimadas.R;

public final class DialogFullScreenAnimationBinding implements ViewBinding {
  /**
   * getRoot returns this FrameLayout, the same object bind was given, after the cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final TextView tvLoadingText;

  private DialogFullScreenAnimationBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull TextView tvLoadingText) {
    this.rootView = rootView;
    this.lottieAnimationView = lottieAnimationView;
    this.tvLoadingText = tvLoadingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullScreenAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFullScreenAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout parameters. Adding happens
    // below only when asked, and then the parent must not be null.
    View root = inflater.inflate(R.layout.dialog_full_screen_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFullScreenAnimationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If lottieAnimationView is missing, id still equals its ID when the block is left, so the
    // message names it even if tvLoadingText is also absent.
    missingId: {
      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.tvLoadingText;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException when bind is handed a root of another type.
      return new DialogFullScreenAnimationBinding((FrameLayout) rootView, lottieAnimationView,
          tvLoadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
