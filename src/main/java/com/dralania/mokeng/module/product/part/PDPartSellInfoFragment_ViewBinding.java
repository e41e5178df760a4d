/*
 * Connects five views, found by their ids in the fragment's layout, to the fragment's single
 * onClick(View), which receives the tapped view. unbind removes all five listeners and drops the
 * references.
 */
package com.dralania.mokeng.module.product.part;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Binds the @OnClick views of PDPartSellInfoFragment to its onClick, and detaches them on unbind.
 */
public final class PDPartSellInfoFragment_ViewBinding implements Unbinder {
  private PDPartSellInfoFragment target;

  private View viewProductDetailUserLayout;

  private View viewProductDetailUserAvatar;

  private View viewProductDetailColl;

  private View viewProductDetailTaobao;

  private View viewProductDetailTransferAgent;

  public PDPartSellInfoFragment_ViewBinding(final PDPartSellInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each view is looked up with findRequiredView, so a layout lacking any of these ids throws
    // during construction, before the later views get listeners.
    view = Utils.findRequiredView(source, R.id.product_detail_user_layout, "method 'onClick'");
    viewProductDetailUserLayout = view;
    // DebouncingOnClickListener drops taps that arrive before the first tap's click has finished
    // and the main thread has moved on, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_detail_user_avatar, "method 'onClick'");
    viewProductDetailUserAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_detail_coll, "method 'onClick'");
    viewProductDetailColl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_detail_taobao, "method 'onClick'");
    viewProductDetailTaobao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_detail_transfer_agent, "method 'onClick'");
    viewProductDetailTransferAgent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a second unbind fails at once instead of clearing the listeners
    // twice.
    target = null;

    // Removing the listeners stops the views from holding the fragment, and nulling the fields
    // stops this binding from holding the views.
    viewProductDetailUserLayout.setOnClickListener(null);
    viewProductDetailUserLayout = null;
    viewProductDetailUserAvatar.setOnClickListener(null);
    viewProductDetailUserAvatar = null;
    viewProductDetailColl.setOnClickListener(null);
    viewProductDetailColl = null;
    viewProductDetailTaobao.setOnClickListener(null);
    viewProductDetailTaobao = null;
    viewProductDetailTransferAgent.setOnClickListener(null);
    viewProductDetailTransferAgent = null;
  }
}
