/*
 * Binds the header's left view and the new-reply view of the reply list screen to the activity's
 * onClick, each through a debouncing listener. unbind later detaches both listeners and clears the
 * stored references. Both ids must exist under the source view, or construction throws.
 */
package com.dralania.mokeng.module.reply;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class ReplyListActivity_ViewBinding implements Unbinder {
  private ReplyListActivity target;

  private View headerLeftView;

  private View replyNewView;

  public ReplyListActivity_ViewBinding(ReplyListActivity target) {
    // The decor view is the search root, so both ids must be inside the activity's window content.
    this(target, target.getWindow().getDecorView());
  }

  public ReplyListActivity_ViewBinding(final ReplyListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.header_left, "method 'onClick'");
    headerLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id is read from com.dralania.mokeng.R rather than from the imported R class. The layout
    // must therefore carry the id as that class defines it.
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.reply_new, "method 'onClick'");
    replyNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    headerLeftView.setOnClickListener(null);
    headerLeftView = null;
    replyNewView.setOnClickListener(null);
    replyNewView = null;
  }
}
