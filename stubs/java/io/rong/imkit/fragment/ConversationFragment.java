/* Stand-in for RongCloud IMKit 2.x (io.rong.imkit), an outside service (instant messaging UI): conversations and messages live only in memory on this device; nothing is sent. */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.LocalIMStore;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * One conversation: its messages (oldest at the top) and an input bar that sends text messages.
 * The conversation comes from the hosting activity's intent data,
 * rong://<package>/conversation/<type>?targetId=<id>.
 */
public class ConversationFragment extends Fragment {
    private final List<Message> items = new ArrayList<>();
    private final Runnable refresh = this::refresh;
    private Conversation.ConversationType type;
    private String targetId;
    private ListView listView;
    private LinearLayout inputBar;
    private EditText input;
    private boolean inputHidden;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        listView = new ListView(context);
        listView.setDivider(null);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setAdapter(new MessageAdapter());
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // The bar holds only a text field and a send button, so only text messages can be sent
        // from it; the real IMKit input bar also offers voice, emoji and plugin panels.
        inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(context, 8);
        inputBar.setPadding(padding, padding, padding, padding);
        input = new EditText(context);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEND);
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                send();
                return true;
            }
            return false;
        });
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> send());
        inputBar.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputBar.setVisibility(inputHidden ? View.GONE : View.VISIBLE);
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        readTarget();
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
        inputBar = null;
        input = null;
        super.onDestroyView();
    }

    /** Hides (or shows again) the input bar, e.g. for conversations that cannot be answered. */
    protected void setInputBarHidden(boolean hidden) {
        inputHidden = hidden;
        if (inputBar != null) {
            inputBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    private void readTarget() {
        Uri data = getActivity() == null ? null : getActivity().getIntent().getData();
        type = null;
        targetId = null;
        if (data == null || data.getLastPathSegment() == null) {
            return;
        }
        for (Conversation.ConversationType candidate : Conversation.ConversationType.values()) {
            if (candidate.getName().equals(data.getLastPathSegment().toLowerCase(Locale.US))) {
                type = candidate;
            }
        }
        targetId = data.getQueryParameter("targetId");
    }

    /**
     * Each store change reloads every message of the conversation at once, while the real IMKit
     * conversation screen loads history a page at a time.
     */
    private void refresh() {
        items.clear();
        if (type != null && targetId != null) {
            items.addAll(LocalIMStore.getInstance().getMessages(type, targetId));
        }
        if (listView != null) {
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }

    private void send() {
        if (input == null || type == null || targetId == null || targetId.isEmpty()) {
            return;
        }
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        input.setText("");
        RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)), null, null, null);
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private final class MessageAdapter extends BaseAdapter {
        /** The provider that made each row view, so a row is reused only by its own provider. */
        private final java.util.Map<View, Object> rowProviders = new java.util.WeakHashMap<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Message getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getMessageId();
        }

        /** Rows of a registered provider are made by it (one view type per provider); others are text rows. */
        @Override
        public int getViewTypeCount() {
            return 8;
        }

        @Override
        public int getItemViewType(int position) {
            IContainerItemProvider.MessageProvider<?> provider = RongIM.providerOf(getItem(position).getContent());
            return provider == null ? 0 : 1 + Math.floorMod(provider.getClass().getName().hashCode(), 7);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public View getView(int position, View convertView, ViewGroup parent) {
            Message item = getItem(position);
            IContainerItemProvider.MessageProvider provider = RongIM.providerOf(item.getContent());
            if (provider != null) {
                View row = convertView != null && rowProviders.get(convertView) == provider ? convertView : null;
                if (row == null) {
                    row = provider.newView(parent.getContext(), parent);
                    rowProviders.put(row, provider);
                }
                ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
                if (row.getLayoutParams() == null) {
                    row.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                if (row instanceof LinearLayout) {
                    ((LinearLayout) row).setGravity(tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL
                            : item.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
                }
                UIMessage ui = UIMessage.obtain(item);
                provider.bindView(row, position, item.getContent(), ui);
                final View clicked = row;
                row.setOnClickListener(v -> provider.onItemClick(clicked, position, item.getContent(), ui));
                return row;
            }
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int padding = dp(parent.getContext(), 12);
            view.setPadding(padding, padding / 2, padding, padding / 2);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            Message message = getItem(position);
            boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
            view.setGravity(sent ? Gravity.END : Gravity.START);
            // Content without a registered provider, including text, image and voice messages,
            // falls back to a one-line summary, whereas the real IMKit ships its own row providers
            // for its built-in message types.
            view.setText(MessageSummary.of(message.getContent()));
            return view;
        }
    }
}
