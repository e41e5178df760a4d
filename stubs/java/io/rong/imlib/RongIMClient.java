/* Stand-in for RongCloud IM 2.x (io.rong.imlib), an outside service (instant messaging): conversations and messages live only in memory on this device; nothing is sent. */
package io.rong.imlib;

import java.util.Collection;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.imlib.typingmessage.TypingStatus;

/** The IM client: no server connection, so there is no current user and nobody else ever types. */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static TypingStatusListener typingStatusListener;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** The connected user's id; null, since the stand-in never connects. */
    public String getCurrentUserId() {
        return null;
    }

    /** Kept, but never called: no other user can be typing. */
    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count, long beginTime,
                               ResultCallback<List<Message>> callback) {
        List<Message> result = LocalIMStore.getInstance().searchMessages(type, targetId, keyword, count, beginTime);
        LocalIMStore.getInstance().success(callback, result);
    }

    public void searchConversations(String keyword, Conversation.ConversationType[] types, String[] objectNames,
                                    ResultCallback<List<SearchConversationResult>> callback) {
        List<SearchConversationResult> result = LocalIMStore.getInstance().searchConversations(keyword, types, objectNames);
        LocalIMStore.getInstance().success(callback, result);
    }

    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        NOT_IN_DISCUSSION(21406, "not in the discussion"),
        PARAMETER_ERROR(33003, "parameter error");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST(0),
        NOT_IN_BLACK_LIST(1);

        private final int value;

        BlacklistStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Answers on the main thread. */
    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Answers on the main thread. */
    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /** onSuccess receives the new discussion's id. */
    public abstract static class CreateDiscussionCallback extends ResultCallback<String> {
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }
}
