/*
 * Looks up nine required views in the activity's window and gives each a debounced click listener.
 * Each listener passes the tapped view to the activity's onClick. The binding keeps each view so
 * that unbind can take its listener off again. All nine share one handler, so onClick has to
 * branch on the view's id. Binding must happen after the layout is inflated, and unbind may run
 * only once per binding.
 */
package com.dralania.mokeng.module.interaction;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ButterKnife binding of InteractionDetailActivity (the form ButterKnife generates): routes each @OnClick view to
 * onClick.
 */
public final class InteractionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind, and unbind uses a null here to detect a repeated
   * call.
   */
  private InteractionDetailActivity target;

  /**
   * These nine view fields serve only unbind, which needs them to detach the listeners set in the
   * constructor.
   */
  private View headerLeftView;

  private View interactionDetailIndicatorReplyLayoutView;

  private View interactionFollowView;

  private View headerImageMoreView;

  private View interactionAvatarView;

  private View interactionNameView;

  private View replyBottomImageView;

  private View replyBottomPraiseView;

  private View replyBottomPositionView;

  public InteractionDetailActivity_ViewBinding(InteractionDetailActivity target) {
    // Uses the decor view as the search root, so ids anywhere in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public InteractionDetailActivity_ViewBinding(final InteractionDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException with the id name and "method 'onClick'" when the
    // view is missing, so a layout that lacks any one of these ids fails the whole bind.
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.header_left, "method 'onClick'");
    headerLeftView = view;
    // The debouncing listener ignores a click that lands while another debounced click is still
    // pending. A double tap on reply_bottom_praise, for example, reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.interaction_detail_indicator_reply_layout, "method 'onClick'");
    interactionDetailIndicatorReplyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.interaction_follow, "method 'onClick'");
    interactionFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.header_image_more, "method 'onClick'");
    headerImageMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.interaction_avatar, "method 'onClick'");
    interactionAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.interaction_name, "method 'onClick'");
    interactionNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.reply_bottom_image, "method 'onClick'");
    replyBottomImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.reply_bottom_praise, "method 'onClick'");
    replyBottomPraiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.reply_bottom_position, "method 'onClick'");
    replyBottomPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here instead of failing later on a null view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners drops the views' references to the anonymous listeners, each of which
    // captures the activity.
    headerLeftView.setOnClickListener(null);
    headerLeftView = null;
    interactionDetailIndicatorReplyLayoutView.setOnClickListener(null);
    interactionDetailIndicatorReplyLayoutView = null;
    interactionFollowView.setOnClickListener(null);
    interactionFollowView = null;
    headerImageMoreView.setOnClickListener(null);
    headerImageMoreView = null;
    interactionAvatarView.setOnClickListener(null);
    interactionAvatarView = null;
    interactionNameView.setOnClickListener(null);
    interactionNameView = null;
    replyBottomImageView.setOnClickListener(null);
    replyBottomImageView = null;
    replyBottomPraiseView.setOnClickListener(null);
    replyBottomPraiseView = null;
    replyBottomPositionView.setOnClickListener(null);
    replyBottomPositionView = null;
  }
}
