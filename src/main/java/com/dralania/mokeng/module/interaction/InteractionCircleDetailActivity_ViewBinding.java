/*
 * Finds six required views inside the activity's window and gives each a debounced click listener.
 * Each listener passes the tapped view to the activity's onClick. The binding keeps every view so
 * that unbind can detach those listeners later. The constructor must run after the layout is set,
 * because each lookup fails when its id is absent, and unbind may run only once per binding.
 */
package com.dralania.mokeng.module.interaction;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ButterKnife binding of InteractionCircleDetailActivity (the form ButterKnife generates): routes each @OnClick view to
 * onClick.
 */
public final class InteractionCircleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so a null here marks the binding as
   * released.
   */
  private InteractionCircleDetailActivity target;

  /**
   * Each view field exists only so that unbind can remove the listener attached in the
   * constructor.
   */
  private View studioMoreView;

  private View studioBackView;

  private View circleCountView;

  private View circleIntroView;

  private View circleFollowView;

  private View circleNewDynamicView;

  /**
   * Searches the whole window from the decor view, so the activity's content view must already be
   * set when this runs.
   */
  public InteractionCircleDetailActivity_ViewBinding(InteractionCircleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InteractionCircleDetailActivity_ViewBinding(final InteractionCircleDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the id and the description "method 'onClick'" if the
    // layout lacks this view, so a renamed or removed id fails at bind time rather than on a
    // click.
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.studio_more, "method 'onClick'");
    studioMoreView = view;
    // The debouncing listener drops a click that arrives while another debounced click is still
    // being handled, so a quick double tap reaches onClick once. All six views share onClick,
    // which must tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.studio_back, "method 'onClick'");
    studioBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.circle_count, "method 'onClick'");
    circleCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.circle_intro, "method 'onClick'");
    circleIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.circle_follow, "method 'onClick'");
    circleFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.circle_new_dynamic, "method 'onClick'");
    circleNewDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here instead of calling setOnClickListener on view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the view's reference to the anonymous listener, which captures
    // the activity.
    studioMoreView.setOnClickListener(null);
    studioMoreView = null;
    studioBackView.setOnClickListener(null);
    studioBackView = null;
    circleCountView.setOnClickListener(null);
    circleCountView = null;
    circleIntroView.setOnClickListener(null);
    circleIntroView = null;
    circleFollowView.setOnClickListener(null);
    circleFollowView = null;
    circleNewDynamicView.setOnClickListener(null);
    circleNewDynamicView = null;
  }
}
