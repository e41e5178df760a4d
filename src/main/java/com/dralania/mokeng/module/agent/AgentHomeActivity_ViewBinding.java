/*
 * Binds AgentHomeActivity's clickable views for ButterKnife. The constructor looks up fourteen
 * views by id in the given root, keeps each one in a field, and gives each a debouncing listener
 * that passes the click to target.onClick with the clicked view, so the activity tells the views
 * apart by id. unbind reverses this exactly once, clearing every listener and field, so the
 * binding holds the target and views only between those two calls.
 */
package com.dralania.mokeng.module.agent;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavik.oqsl.R;

public final class AgentHomeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared, which is what the check at the start of unbind tests.
   */
  private AgentHomeActivity target;

  /**
   * Each view field is kept only so unbind can remove the listener it was given; none is read
   * anywhere else in this class.
   */
  private View agentBackView;

  private View agentSearchView;

  private View agentChatView;

  private View agentAvatarView;

  private View agentInfoLayoutView;

  private View agentFansView;

  private View agentFollowView;

  private View agentTagNormalView;

  private View agentTagHotView;

  private View agentTagTimeView;

  private View agentTagPriceView;

  private View agentProductConditionView;

  private View studioConditionResetView;

  private View studioConditionSubmitView;

  /**
   * Uses the window's decor view as the root to search, so the activity's layout must already be
   * set when this runs or the required lookups below fail.
   */
  public AgentHomeActivity_ViewBinding(AgentHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root that is searched. findRequiredView throws if an id is missing and names the
   * onClick method in the message, so a layout lacking any of the fourteen ids fails here rather
   * than at click time.
   */
  public AgentHomeActivity_ViewBinding(final AgentHomeActivity target, View source) {
    this.target = target;

    // A single local is reused for every lookup; each view is copied into its own field before the
    // next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.agent_back, "method 'onClick'");
    agentBackView = view;
    // DebouncingOnClickListener ignores a click that arrives in quick succession after a previous
    // one, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agent_search, "method 'onClick'");
    agentSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agent_chat, "method 'onClick'");
    agentChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agent_avatar, "method 'onClick'");
    agentAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id and the three ids further down come from com.dralania.mokeng.R, while the rest come
    // from com.ixvavik.oqsl.R. All of them must resolve to ids present in source.
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.agent_info_layout, "method 'onClick'");
    agentInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agent_fans, "method 'onClick'");
    agentFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agent_follow, "method 'onClick'");
    agentFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agent_tag_normal, "method 'onClick'");
    agentTagNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agent_tag_hot, "method 'onClick'");
    agentTagHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agent_tag_time, "method 'onClick'");
    agentTagTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agent_tag_price, "method 'onClick'");
    agentTagPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.agent_product_condition, "method 'onClick'");
    agentProductConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The reset and submit buttons go to the same onClick as every other view, so the activity
    // must branch on the view id to act differently for each.
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.studio_condition_reset, "method 'onClick'");
    studioConditionResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dralania.mokeng.R.id.studio_condition_submit, "method 'onClick'");
    studioConditionSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call fails fast here instead of silently doing nothing or dereferencing the
    // already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener matters because each anonymous listener captured the activity; a
    // listener left on a view would keep the activity reachable through that view.
    agentBackView.setOnClickListener(null);
    agentBackView = null;
    agentSearchView.setOnClickListener(null);
    agentSearchView = null;
    agentChatView.setOnClickListener(null);
    agentChatView = null;
    agentAvatarView.setOnClickListener(null);
    agentAvatarView = null;
    agentInfoLayoutView.setOnClickListener(null);
    agentInfoLayoutView = null;
    agentFansView.setOnClickListener(null);
    agentFansView = null;
    agentFollowView.setOnClickListener(null);
    agentFollowView = null;
    agentTagNormalView.setOnClickListener(null);
    agentTagNormalView = null;
    agentTagHotView.setOnClickListener(null);
    agentTagHotView = null;
    agentTagTimeView.setOnClickListener(null);
    agentTagTimeView = null;
    agentTagPriceView.setOnClickListener(null);
    agentTagPriceView = null;
    agentProductConditionView.setOnClickListener(null);
    agentProductConditionView = null;
    studioConditionResetView.setOnClickListener(null);
    studioConditionResetView = null;
    studioConditionSubmitView.setOnClickListener(null);
    studioConditionSubmitView = null;
  }
}
