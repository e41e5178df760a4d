/*
 * Wires nine views of a StudioHomeActivity to its single onClick(View) method and undoes that
 * wiring on unbind. The constructor finds each view by id under a source view, keeps it in a field
 * and attaches a debouncing listener that passes the clicked view on. onClick must therefore tell
 * the buttons apart by the view it receives. unbind detaches every listener, drops every reference
 * and may run only once.
 */
package com.dralania.mokeng.module.studio;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class StudioHomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it and uses that to detect a second call.
   */
  private StudioHomeActivity target;

  /**
   * Each view field is kept only so that unbind can remove its listener.
   */
  private View view2131297509;

  private View view2131296445;

  private View view2131297335;

  private View view2131297288;

  private View view2131297290;

  private View view2131297510;

  private View view2131297329;

  private View view2131296492;

  private View view2131296491;

  public StudioHomeActivity_ViewBinding(StudioHomeActivity target) {
    // Searches from the window's decor view, so the content view must already be set or the
    // lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public StudioHomeActivity_ViewBinding(final StudioHomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, so all nine views must exist in
    // the layout; the text names the binding in that error.
    view = Utils.findRequiredView(source, R.id.studio_back, "method 'onClick'");
    view2131297509 = view;
    // The debouncing listener drops taps that come too close together, so a quick double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the final target parameter, which is why unbind must
        // clear every listener to release the activity.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.studio_avatar, "method 'onClick'");
    view2131296445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.studio_info_layout, "method 'onClick'");
    view2131297335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.studio_fans, "method 'onClick'");
    view2131297288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.studio_follow, "method 'onClick'");
    view2131297290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.studio_search, "method 'onClick'");
    view2131297510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.studio_tag_more_layout, "method 'onClick'");
    view2131297329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.studio_condition_reset, "method 'onClick'");
    view2131296492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.studio_condition_submit, "method 'onClick'");
    view2131296491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Fails fast on a second call rather than calling setOnClickListener on fields already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener releases the captured activity from that view before the field itself
    // is dropped.
    view2131297509.setOnClickListener(null);
    view2131297509 = null;
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
    view2131297335.setOnClickListener(null);
    view2131297335 = null;
    view2131297288.setOnClickListener(null);
    view2131297288 = null;
    view2131297290.setOnClickListener(null);
    view2131297290 = null;
    view2131297510.setOnClickListener(null);
    view2131297510 = null;
    view2131297329.setOnClickListener(null);
    view2131297329 = null;
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
    view2131296491.setOnClickListener(null);
    view2131296491 = null;
  }
}
