/* Stand-in for RongCloud IMKit 2.x (io.rong.imkit), an outside service (instant messaging UI): conversations and messages live only in memory on this device; nothing is sent. */
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.LocalIMStore;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.UserInfo;

/**
 * The list of conversations, latest first; a tap opens the conversation. setUri limits the list to
 * the conversation types named as query parameters of the URI (e.g. ?private=false&discussion=false).
 */
public class ConversationListFragment extends Fragment {
    private final List<Conversation> items = new ArrayList<>();
    private final Runnable refresh = this::refresh;
    private Conversation.ConversationType[] types = new Conversation.ConversationType[0];
    private ListView listView;

    public void setUri(Uri uri) {
        List<Conversation.ConversationType> list = new ArrayList<>();
        if (uri != null) {
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                // Only whether each type's query parameter is present counts here; its value,
                // which in IMKit chooses whether that type's conversations are folded into one
                // aggregated row, is ignored, so every listed type shows its conversations one per
                // row.
                if (uri.getQueryParameter(type.getName()) != null) {
                    list.add(type);
                }
            }
        }
        types = list.toArray(new Conversation.ConversationType[0]);
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        listView = new ListView(context);
        listView.setAdapter(new ConversationAdapter());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Conversation conversation = items.get(position);
            RongIM.getInstance().startConversation(getContext(), conversation.getConversationType(),
                    conversation.getTargetId(), titleOf(conversation));
        });
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView empty = new TextView(context);
        empty.setText("暂无会话");
        empty.setGravity(Gravity.CENTER);
        empty.setTextColor(Color.GRAY);
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(empty);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalIMStore.getInstance().addObserver(refresh);
        refresh();
    }

    @Override
    public void onStop() {
        LocalIMStore.getInstance().removeObserver(refresh);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        listView = null;
        super.onDestroyView();
    }

    private void refresh() {
        items.clear();
        items.addAll(LocalIMStore.getInstance().getConversations(types));
        if (listView != null) {
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }

    private static String titleOf(Conversation conversation) {
        if (conversation.getConversationType() == Conversation.ConversationType.DISCUSSION) {
            Discussion discussion = LocalIMStore.getInstance().getDiscussion(conversation.getTargetId());
            if (discussion != null && discussion.getName() != null) {
                return discussion.getName();
            }
        } else {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
            if (user != null && user.getName() != null) {
                return user.getName();
            }
        }
        String title = conversation.getConversationTitle();
        return title == null || title.isEmpty() ? conversation.getTargetId() : title;
    }

    private final class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Conversation getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout row;
            TextView title;
            TextView summary;
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
                title = (TextView) row.getChildAt(0);
                summary = (TextView) row.getChildAt(1);
            } else {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
                row.setPadding(padding, padding, padding, padding);
                title = new TextView(context);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setSingleLine(true);
                summary = new TextView(context);
                summary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                summary.setTextColor(Color.GRAY);
                summary.setSingleLine(true);
                row.addView(title);
                row.addView(summary);
            }
            Conversation conversation = getItem(position);
            title.setText(titleOf(conversation));
            summary.setText(MessageSummary.of(context, conversation.getLatestMessage()));
            return row;
        }
    }
}
