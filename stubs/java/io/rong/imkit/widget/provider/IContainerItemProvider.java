/* Stand-in for RongCloud IMKit 2.x (io.rong.imkit), an outside service (instant messaging UI): conversations and messages live only in memory on this device; nothing is sent. */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

/** Makes the row views of a conversation screen. */
public interface IContainerItemProvider {
    View newView(Context context, ViewGroup group);

    /** Renders one message content type (named by its ProviderTag). */
    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {
        public abstract void bindView(View view, int position, T content, UIMessage message);

        /** The one-line summary shown in conversation lists. */
        public abstract Spannable getContentSummary(T data);

        public Spannable getContentSummary(Context context, T data) {
            return getContentSummary(data);
        }

        public abstract void onItemClick(View view, int position, T content, UIMessage message);
    }
}
