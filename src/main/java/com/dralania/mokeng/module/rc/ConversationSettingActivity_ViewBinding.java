/*
 * Connects four views of a ConversationSettingActivity (the delete, discussion-name and report
 * entries and the header's left view) to its onClick(View), and detaches them in unbind. Binding
 * walks the ids in that order from source. Each view is stored before its listener is set, so
 * unbind can reach it. All ids come from com.dralania.mokeng.R.
 */
package com.dralania.mokeng.module.rc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ButterKnife binding of ConversationSettingActivity (the form ButterKnife generates): routes each @OnClick view to
 * onClick.
 */
public final class ConversationSettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, which makes any later unbind throw.
   */
  private ConversationSettingActivity target;

  private View conversationSettingDeleteView;

  private View conversationSettingDiscussionNameView;

  private View conversationSettingReportView;

  private View headerLeftView;

  public ConversationSettingActivity_ViewBinding(ConversationSettingActivity target) {
    // Binds from the window's root view.
    this(target, target.getWindow().getDecorView());
  }

  public ConversationSettingActivity_ViewBinding(final ConversationSettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws on the first id missing under source. Views found before it keep their listeners,
    // since nothing is undone on that path.
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.conversation_setting_delete, "method 'onClick'");
    conversationSettingDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards its view, so onClick picks the action by the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.conversation_setting_discussion_name, "method 'onClick'");
    conversationSettingDiscussionNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.conversation_setting_report, "method 'onClick'");
    conversationSettingReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.header_left, "method 'onClick'");
    headerLeftView = view;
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

    // The order of removal does not matter: each view loses its listener and this binding's
    // reference to it.
    conversationSettingDeleteView.setOnClickListener(null);
    conversationSettingDeleteView = null;
    conversationSettingDiscussionNameView.setOnClickListener(null);
    conversationSettingDiscussionNameView = null;
    conversationSettingReportView.setOnClickListener(null);
    conversationSettingReportView = null;
    headerLeftView.setOnClickListener(null);
    headerLeftView = null;
  }
}
