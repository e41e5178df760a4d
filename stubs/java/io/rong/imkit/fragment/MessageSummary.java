/* Stand-in for RongCloud IMKit 2.x (io.rong.imkit), an outside service (instant messaging UI): conversations and messages live only in memory on this device; nothing is sent. */
package io.rong.imkit.fragment;

import java.util.List;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/** One line of text for a message body, used by the stand-in screens. */
final class MessageSummary {
    private MessageSummary() {
    }

    /** A registered provider's summary (none: empty), else the text line below. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static CharSequence of(android.content.Context context, MessageContent content) {
        io.rong.imkit.widget.provider.IContainerItemProvider.MessageProvider provider = io.rong.imkit.RongIM.providerOf(content);
        if (provider == null) {
            return of(content);
        }
        CharSequence summary = provider.getContentSummary(context, content);
        return summary == null ? "" : summary;
    }

    static String of(MessageContent content) {
        if (content == null) {
            return "";
        }
        if (content instanceof TextMessage) {
            String text = ((TextMessage) content).getContent();
            return text == null ? "" : text;
        }
        if (content instanceof VoiceMessage) {
            return "[语音]";
        }
        List<String> words = content.getSearchableWord();
        if (words != null && !words.isEmpty() && words.get(0) != null) {
            return words.get(0);
        }
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return "[" + (tag == null ? content.getClass().getSimpleName() : tag.value()) + "]";
    }
}
