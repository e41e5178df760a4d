/*
 * Wires six views of the reply-detail screen to the activity's single onClick handler and later
 * detaches them. The two-argument constructor finds each view by resource id under the given root
 * and stores it in a field. It then attaches a debouncing listener that passes the clicked view to
 * target.onClick. unbind reverses this: it clears the target, removes each listener and drops each
 * view reference, so it can succeed only once per binding.
 */
package com.dralania.mokeng.module.reply;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class ReplyDetailActivity_ViewBinding implements Unbinder {
  private ReplyDetailActivity target;

  private View headerLeftView;

  private View replyDetailAvatarView;

  private View replyDetailNameView;

  private View replyDetailPraiseAnimationView;

  private View replyDetailVideoView;

  private View replyBottomImageView;

  public ReplyDetailActivity_ViewBinding(ReplyDetailActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be present in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public ReplyDetailActivity_ViewBinding(final ReplyDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source. The string names the bound
    // method so that error can say what the view was needed for.
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    headerLeftView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the main thread posts
    // its next frame, so a fast double tap reaches onClick once. All six views call the same
    // target method, which has to tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reply_detail_avatar, "method 'onClick'");
    replyDetailAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reply_detail_name, "method 'onClick'");
    replyDetailNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reply_detail_praise_animation_view, "method 'onClick'");
    replyDetailPraiseAnimationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reply_detail_video, "method 'onClick'");
    replyDetailVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reply_bottom_image, "method 'onClick'");
    replyBottomImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener also releases the anonymous listener, which holds the final target
    // parameter. Without this, the view would keep the activity reachable after the target field
    // is cleared.
    headerLeftView.setOnClickListener(null);
    headerLeftView = null;
    replyDetailAvatarView.setOnClickListener(null);
    replyDetailAvatarView = null;
    replyDetailNameView.setOnClickListener(null);
    replyDetailNameView = null;
    replyDetailPraiseAnimationView.setOnClickListener(null);
    replyDetailPraiseAnimationView = null;
    replyDetailVideoView.setOnClickListener(null);
    replyDetailVideoView = null;
    replyBottomImageView.setOnClickListener(null);
    replyBottomImageView = null;
  }
}
