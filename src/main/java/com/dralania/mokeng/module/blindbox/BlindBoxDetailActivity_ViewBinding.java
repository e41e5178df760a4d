/*
 * Hooks the back, cabinet, blindbox_detail_open, blindbox_detail_header_open, open-five, share and
 * agreement views of a BlindBoxDetailActivity to one onClick(View) handler, passing the clicked
 * view along. The constructor looks up each view under the root and attaches a debouncing
 * listener. unbind later clears every listener and reference, and may run only once.
 */
package com.dralania.mokeng.module.blindbox;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

/**
 * Binds 7 views of a BlindBoxDetailActivity to its onClick method. Each view is kept in a field
 * so unbind can detach its listener again.
 */
public final class BlindBoxDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; its null state is what marks the bindings as
   * cleared.
   */
  private BlindBoxDetailActivity target;

  private View blindboxDetailBackView;

  private View blindboxDetailCabinetView;

  private View blindboxDetailOpenView;

  private View blindboxDetailHeaderOpenView;

  private View blindboxDetailOpenFiveView;

  private View blindboxDetailShareView;

  private View blindboxDetailAgreementView;

  public BlindBoxDetailActivity_ViewBinding(BlindBoxDetailActivity target) {
    // Searches the decor view, so setContentView must have run first, or findRequiredView fails on
    // the first id.
    this(target, target.getWindow().getDecorView());
  }

  public BlindBoxDetailActivity_ViewBinding(final BlindBoxDetailActivity target, View source) {
    this.target = target;

    View view;
    // Views are looked up in this fixed order. If an id is missing, findRequiredView throws, and
    // the views already bound keep their listeners.
    view = Utils.findRequiredView(source, R.id.blindbox_detail_back, "method 'onClick'");
    blindboxDetailBackView = view;
    // The debouncing listener drops a click that comes before the previous click's reset has run,
    // so a quick double tap on any of these views calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blindbox_detail_cabinet, "method 'onClick'");
    blindboxDetailCabinetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blindbox_detail_open, "method 'onClick'");
    blindboxDetailOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blindbox_detail_header_open, "method 'onClick'");
    blindboxDetailHeaderOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Gets the same handler as the others. A handler that reads p0's id sees
    // R.id.blindbox_detail_open_five for this view.
    view = Utils.findRequiredView(source, R.id.blindbox_detail_open_five, "method 'onClick'");
    blindboxDetailOpenFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blindbox_detail_share, "method 'onClick'");
    blindboxDetailShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blindbox_detail_agreement, "method 'onClick'");
    blindboxDetailAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The check runs before target is cleared, so a second unbind throws rather than calling
    // methods on views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous listener that captured the activity, and nulling
    // the field then releases the view itself.
    blindboxDetailBackView.setOnClickListener(null);
    blindboxDetailBackView = null;
    blindboxDetailCabinetView.setOnClickListener(null);
    blindboxDetailCabinetView = null;
    blindboxDetailOpenView.setOnClickListener(null);
    blindboxDetailOpenView = null;
    blindboxDetailHeaderOpenView.setOnClickListener(null);
    blindboxDetailHeaderOpenView = null;
    blindboxDetailOpenFiveView.setOnClickListener(null);
    blindboxDetailOpenFiveView = null;
    blindboxDetailShareView.setOnClickListener(null);
    blindboxDetailShareView = null;
    blindboxDetailAgreementView.setOnClickListener(null);
    blindboxDetailAgreementView = null;
  }
}
