/*
 * Connects six views of the seller section to the fragment's onClick(View) and disconnects them in
 * unbind(): the name, two chat views, avatar, type and agent. The constructor finds each view by
 * id under the source, keeps it and sets a debounced listener. unbind() reverses this once, and
 * calling it again throws IllegalStateException.
 */
package com.dralania.mokeng.module.buy.part;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Routes the clicks of ODPartSellerFragment's @OnClick views to onClick() (the binding ButterKnife's
 * processor makes, written by hand like the checked-in ones). unbind() detaches the listeners.
 */
public final class ODPartSellerFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(). A null here means the listeners are already
   * gone.
   */
  private ODPartSellerFragment target;

  private View orderDetailSellerName;

  private View orderDetailSellerChat;

  private View orderDetailSellerChat1;

  private View orderDetailSellerAvatar;

  private View orderDetailSellerType;

  private View orderDetailAgent;

  /**
   * source is searched for every id, so it must be the view tree that holds all six seller views.
   */
  public ODPartSellerFragment_ViewBinding(final ODPartSellerFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws IllegalStateException whose message includes the method description,
    // naming the handler that could not be bound.
    view = Utils.findRequiredView(source, R.id.order_detail_seller_name, "method 'onClick'");
    orderDetailSellerName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners forward to the same handler, and the clicked view passed in is its
        // only way to tell which one was tapped.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_seller_chat, "method 'onClick'");
    orderDetailSellerChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A second chat view, bound the same way as the first. Both reach onClick.
    view = Utils.findRequiredView(source, R.id.order_detail_seller_chat1, "method 'onClick'");
    orderDetailSellerChat1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_seller_avatar, "method 'onClick'");
    orderDetailSellerAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_seller_type, "method 'onClick'");
    orderDetailSellerType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_agent, "method 'onClick'");
    orderDetailAgent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ODPartSellerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is removed before its field is nulled, so no bound view keeps a path to this
    // fragment after unbind().
    orderDetailSellerName.setOnClickListener(null);
    orderDetailSellerName = null;
    orderDetailSellerChat.setOnClickListener(null);
    orderDetailSellerChat = null;
    orderDetailSellerChat1.setOnClickListener(null);
    orderDetailSellerChat1 = null;
    orderDetailSellerAvatar.setOnClickListener(null);
    orderDetailSellerAvatar = null;
    orderDetailSellerType.setOnClickListener(null);
    orderDetailSellerType = null;
    orderDetailAgent.setOnClickListener(null);
    orderDetailAgent = null;
  }
}
