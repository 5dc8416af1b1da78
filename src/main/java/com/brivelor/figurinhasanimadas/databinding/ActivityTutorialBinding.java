/*
 * Holds typed references to the five views of the activity_tutorial layout: a ViewPager2, a
 * TabLayout, a next button and two FrameLayout containers. Both inflate overloads inflate the
 * layout and pass its root to bind. bind resolves the children in order and returns a binding only
 * when every one is present; otherwise it throws, naming the first absent id.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.brivelor.figurinhasanimadas.R;

public final class ActivityTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final FrameLayout progressCircular;

  @NonNull
  public final TabLayout tabIndicator;

  /**
   * Nothing in this class links this pager to tabIndicator, so any page-to-tab syncing has to be
   * set up by the code using the binding.
   */
  @NonNull
  public final ViewPager2 viewPagerTutorial;

  private ActivityTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull TextView btnNext,
      @NonNull FrameLayout progressCircular, @NonNull TabLayout tabIndicator,
      @NonNull ViewPager2 viewPagerTutorial) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.btnNext = btnNext;
    this.progressCircular = progressCircular;
    this.tabIndicator = tabIndicator;
    this.viewPagerTutorial = viewPagerTutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root carries default layout params until it is attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to derive layout params; attaching is handled just below, so bind always
    // receives the inflated root.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run ad_view_container, btn_next, progress_circular, tab_indicator, then
    // view_pager_tutorial; after a break, id is the first of these not found.
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      FrameLayout progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      TabLayout tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager_tutorial;
      ViewPager2 viewPagerTutorial = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerTutorial == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityTutorialBinding((ConstraintLayout) rootView, adViewContainer, btnNext,
          progressCircular, tabIndicator, viewPagerTutorial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if btn_next were missing, the message would end in its full resource name,
    // com.brivelor.figurinhasanimadas:id/btn_next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
