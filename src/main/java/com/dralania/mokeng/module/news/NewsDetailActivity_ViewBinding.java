/*
 * Connects five views in the NewsDetailActivity layout to the activity's single onClick(View)
 * handler and later disconnects them. The constructor looks up each view by id under the given
 * root, keeps it in a field and attaches a debouncing listener that forwards the clicked view.
 * unbind removes those listeners and drops every reference so the activity and views are no longer
 * held here. Construct once per layout and call unbind at most once.
 */
package com.dralania.mokeng.module.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  private View viewHeaderLeft;

  private View viewInteractionAvatar;

  private View viewProductLayout;

  private View viewReplyPraise;

  private View viewReplyImage;

  /**
   * The window's decor view is the lookup root, so the activity's content view must already be set
   * when this runs.
   */
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source, so all five ids must exist in the
    // layout. The quoted text names the bound method for that error message.
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    viewHeaderLeft = view;
    // The debouncing listener ignores repeat clicks that arrive before its posted reset runs, so a
    // quick double tap reaches onClick once. The handler tells the five views apart only by the
    // View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.interaction_avatar, "method 'onClick'");
    viewInteractionAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_detail_product_layout, "method 'onClick'");
    viewProductLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.reply_bottom_praise, "method 'onClick'");
    viewReplyPraise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.reply_bottom_image, "method 'onClick'");
    viewReplyImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed before the fields are nulled, since each anonymous listener captures
    // the activity.
    viewHeaderLeft.setOnClickListener(null);
    viewHeaderLeft = null;
    viewInteractionAvatar.setOnClickListener(null);
    viewInteractionAvatar = null;
    viewProductLayout.setOnClickListener(null);
    viewProductLayout = null;
    viewReplyPraise.setOnClickListener(null);
    viewReplyPraise = null;
    viewReplyImage.setOnClickListener(null);
    viewReplyImage = null;
  }
}
