/*
 * Binds three clickable views of an AddressPickActivity: the header's left and corner items and
 * the new-address view. Each view forwards its click to the activity's single onClick(View), which
 * must tell them apart by the view it receives. unbind removes all three listeners and drops every
 * stored reference.
 */
package com.dralania.mokeng.module.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class AddressPickActivity_ViewBinding implements Unbinder {
  private AddressPickActivity target;

  private View view2131296360;

  private View view2131296368;

  private View view2131296465;

  /**
   * Uses the window's decor view as the search root, so it has to run after the activity's content
   * is set. Otherwise the required lookups throw.
   */
  public AddressPickActivity_ViewBinding(AddressPickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddressPickActivity_ViewBinding(final AddressPickActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    view2131296360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on unchanged, so onClick can branch on which view was tapped.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_corner, "method 'onClick'");
    view2131296368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id is taken from com.dralania.mokeng.R rather than the imported R class used for the
    // header ids.
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.address_new, "method 'onClick'");
    view2131296465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The first unbind clears target, so any later call throws.
    AddressPickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is cleared before its field is nulled. The anonymous listeners captured the
    // activity, and a view that outlives the binding would otherwise keep the activity reachable.
    view2131296360.setOnClickListener(null);
    view2131296360 = null;
    view2131296368.setOnClickListener(null);
    view2131296368 = null;
    view2131296465.setOnClickListener(null);
    view2131296465 = null;
  }
}
