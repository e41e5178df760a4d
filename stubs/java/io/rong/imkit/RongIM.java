/* Stand-in for RongCloud IMKit 2.x (io.rong.imkit), an outside service (instant messaging UI): conversations and messages live only in memory on this device; nothing is sent. */
package io.rong.imkit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.LocalIMStore;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * The IM kit: opens conversation screens and keeps conversations, messages, discussions and
 * settings in memory (see LocalIMStore). Every callback runs later on the main thread.
 *
 * A conversation screen is started with ACTION_VIEW on
 * rong://<package>/conversation/<type>?targetId=<id>&title=<title>, limited to this app's package;
 * the activity showing it needs a matching intent filter.
 */
public class RongIM {
    private static final String TAG = "RongIM";
    private static final RongIM INSTANCE = new RongIM();

    private final LocalIMStore store = LocalIMStore.getInstance();
    private volatile OnSendMessageListener sendMessageListener;

    private RongIM() {
    }

    // region message types and their row providers

    private static final Set<Class<? extends MessageContent>> TYPES = new HashSet<>();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> PROVIDERS = new HashMap<>();

    /** Declares a custom message content type; only declared types get a provider's row. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        TYPES.add(type);
    }

    /** Registers the provider that renders the content type its ProviderTag names. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        }
        PROVIDERS.put(tag.messageContent(), provider);
    }

    /** The provider rendering this content, or null (text rows) when its type or provider is not registered. */
    public static IContainerItemProvider.MessageProvider<?> providerOf(MessageContent content) {
        return content == null || !TYPES.contains(content.getClass()) ? null : PROVIDERS.get(content.getClass());
    }

    // endregion

    public static RongIM getInstance() {
        return INSTANCE;
    }

    // region screens

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startDiscussionChat(Context context, String targetDiscussionId, String title) {
        startConversation(context, Conversation.ConversationType.DISCUSSION, targetDiscussionId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (context == null || type == null || targetId == null || targetId.isEmpty()) {
            Log.w(TAG, "startConversation: missing context, type or target id");
            return;
        }
        Uri.Builder uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            uri.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no activity handles " + intent.getData(), e);
        }
    }

    // endregion

    // region messages

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /**
     * Stores the message as sent in its conversation. The send listener may replace it (or drop it
     * by returning null) first; afterwards the callback hears onAttached and onSuccess and the
     * listener onSent. Sending into a discussion the user is not in fails with NOT_IN_DISCUSSION.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        OnSendMessageListener listener = sendMessageListener;
        Message toSend = listener == null ? message : listener.onSend(message);
        if (toSend == null) {
            return;
        }
        if (toSend.getConversationType() == null || toSend.getTargetId() == null || toSend.getTargetId().isEmpty()) {
            store.post(() -> {
                if (callback != null) {
                    callback.onError(toSend, RongIMClient.ErrorCode.PARAMETER_ERROR);
                }
                if (listener != null) {
                    listener.onSent(toSend, SentMessageErrorCode.UNKNOWN);
                }
            });
            return;
        }
        if (toSend.getConversationType() == Conversation.ConversationType.DISCUSSION && store.getDiscussion(toSend.getTargetId()) == null) {
            store.post(() -> {
                if (callback != null) {
                    callback.onError(toSend, RongIMClient.ErrorCode.NOT_IN_DISCUSSION);
                }
                if (listener != null) {
                    listener.onSent(toSend, SentMessageErrorCode.NOT_IN_DISCUSSION);
                }
            });
            return;
        }
        store.addMessage(toSend, Message.MessageDirection.SEND, RongIMClient.getInstance().getCurrentUserId());
        titlePrivate(toSend);
        store.post(() -> {
            if (callback != null) {
                callback.onAttached(toSend);
                callback.onSuccess(toSend);
            }
            if (listener != null) {
                listener.onSent(toSend, null);
            }
        });
    }

    /** Stores a message as received from senderUserId (no one is told). */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      RongIMClient.ResultCallback<Message> callback) {
        if (type == null || targetId == null || targetId.isEmpty() || content == null) {
            store.error(callback, RongIMClient.ErrorCode.PARAMETER_ERROR);
            return;
        }
        Message message = Message.obtain(targetId, type, content);
        message.setReceivedStatus(receivedStatus);
        store.addMessage(message, Message.MessageDirection.RECEIVE, senderUserId);
        titlePrivate(message);
        store.success(callback, message);
    }

    /** Newest first: count messages older than oldestMessageId (-1: from the newest). */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   RongIMClient.ResultCallback<List<Message>> callback) {
        store.success(callback, store.getHistory(type, targetId, oldestMessageId, count));
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        if (messageIds == null || messageIds.length == 0) {
            store.error(callback, RongIMClient.ErrorCode.PARAMETER_ERROR);
            return;
        }
        store.deleteMessages(messageIds);
        store.success(callback, Boolean.TRUE);
    }

    /** Conversations of the given types, latest first. */
    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        store.success(callback, store.getConversations(types));
    }

    private void titlePrivate(Message message) {
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(message.getTargetId());
            if (user != null) {
                store.setPrivateTitle(user.getUserId(), user.getName());
            }
        }
    }

    // endregion

    // region users

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
        store.setPrivateTitle(userInfo.getUserId(), userInfo.getName());
    }

    /** Ends the session: the in-memory conversations, settings and user cache are dropped. */
    public void logout() {
        // Only the in-memory store and user cache are cleared here; the real IMKit logout also
        // disconnects from the messaging server and stops push notifications.
        store.clear();
        RongUserInfoManager.getInstance().clear();
    }

    // endregion

    // region discussions

    /** Creates the discussion, reports its id, then opens it. */
    public void createDiscussionChat(Context context, List<String> targetUserIds, String title,
                                     RongIMClient.CreateDiscussionCallback callback) {
        if (targetUserIds == null || targetUserIds.isEmpty()) {
            store.error(callback, RongIMClient.ErrorCode.PARAMETER_ERROR);
            return;
        }
        String id = store.createDiscussion(title, targetUserIds, RongIMClient.getInstance().getCurrentUserId());
        store.post(() -> {
            if (callback != null) {
                callback.onSuccess(id);
            }
            startDiscussionChat(context, id, title);
        });
    }

    public void getDiscussion(String discussionId, RongIMClient.ResultCallback<Discussion> callback) {
        Discussion discussion = store.getDiscussion(discussionId);
        if (discussion == null) {
            store.error(callback, RongIMClient.ErrorCode.NOT_IN_DISCUSSION);
        } else {
            store.success(callback, discussion);
        }
    }

    public void setDiscussionName(String discussionId, String name, RongIMClient.OperationCallback callback) {
        store.result(callback, store.setDiscussionName(discussionId, name) ? null : RongIMClient.ErrorCode.NOT_IN_DISCUSSION);
    }

    public void addMemberToDiscussion(String discussionId, List<String> userIdList, RongIMClient.OperationCallback callback) {
        if (userIdList == null || userIdList.isEmpty()) {
            store.result(callback, RongIMClient.ErrorCode.PARAMETER_ERROR);
            return;
        }
        store.result(callback, store.addDiscussionMembers(discussionId, userIdList) ? null : RongIMClient.ErrorCode.NOT_IN_DISCUSSION);
    }

    public void quitDiscussion(String discussionId, RongIMClient.OperationCallback callback) {
        store.result(callback, store.quitDiscussion(discussionId) ? null : RongIMClient.ErrorCode.NOT_IN_DISCUSSION);
    }

    // endregion

    // region settings

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (type == null || targetId == null || status == null) {
            store.error(callback, RongIMClient.ErrorCode.PARAMETER_ERROR);
            return;
        }
        store.setNotificationStatus(type, targetId, status);
        store.success(callback, status);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (type == null || targetId == null) {
            store.error(callback, RongIMClient.ErrorCode.PARAMETER_ERROR);
            return;
        }
        store.success(callback, store.getNotificationStatus(type, targetId));
    }

    /** Quiet hours start at startTime ("HH:mm:ss") and last spanMinutes (1..1439). */
    public void setNotificationQuietHours(String startTime, int spanMinutes, RongIMClient.OperationCallback callback) {
        if (startTime == null || !startTime.matches("\\d{2}:\\d{2}:\\d{2}") || spanMinutes <= 0 || spanMinutes >= 1440) {
            store.result(callback, RongIMClient.ErrorCode.PARAMETER_ERROR);
            return;
        }
        store.setQuietHours(startTime, spanMinutes);
        store.result(callback, null);
    }

    public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
        store.setQuietHours(null, 0);
        store.result(callback, null);
    }

    public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        setBlacklisted(userId, true, callback);
    }

    public void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        setBlacklisted(userId, false, callback);
    }

    private void setBlacklisted(String userId, boolean blacklisted, RongIMClient.OperationCallback callback) {
        if (userId == null || userId.isEmpty()) {
            store.result(callback, RongIMClient.ErrorCode.PARAMETER_ERROR);
            return;
        }
        store.setBlacklisted(userId, blacklisted);
        store.result(callback, null);
    }

    public void getBlacklistStatus(String userId, RongIMClient.ResultCallback<RongIMClient.BlacklistStatus> callback) {
        if (userId == null || userId.isEmpty()) {
            store.error(callback, RongIMClient.ErrorCode.PARAMETER_ERROR);
            return;
        }
        store.success(callback, store.isBlacklisted(userId)
                ? RongIMClient.BlacklistStatus.IN_BLACK_LIST : RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST);
    }

    // endregion

    public interface OnSendMessageListener {
        /** Before sending: return the message to send, or null to drop it. */
        Message onSend(Message message);

        /** After sending: errorCode is null on success. */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public enum SentMessageErrorCode {
        UNKNOWN,
        NOT_IN_DISCUSSION
    }
}
