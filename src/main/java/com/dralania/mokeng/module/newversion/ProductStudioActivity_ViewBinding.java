/*
 * Connects the back header and search views of a ProductStudioActivity layout to the activity's
 * onClick and removes those links on unbind. Both views get a debouncing listener forwarding to
 * the same method; unbind may run only once.
 */
package com.dralania.mokeng.module.newversion;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class ProductStudioActivity_ViewBinding implements Unbinder {
  private ProductStudioActivity target;

  private View headerLeft;

  private View studioSearch;

  public ProductStudioActivity_ViewBinding(ProductStudioActivity target) {
    // The decor view is the search root, so the layout must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ProductStudioActivity_ViewBinding(ProductStudioActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    headerLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the captured constructor parameter, so only removing the listener stops further
        // calls.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.studio_search, "method 'onClick'");
    studioSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran; the second call throws rather than touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    headerLeft.setOnClickListener(null);
    headerLeft = null;
    studioSearch.setOnClickListener(null);
    studioSearch = null;
  }
}
