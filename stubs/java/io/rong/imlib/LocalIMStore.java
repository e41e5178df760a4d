/* Stand-in for RongCloud IM 2.x (io.rong.imlib), an outside service (instant messaging): conversations and messages live only in memory on this device; nothing is sent. */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;

/**
 * The stand-in's in-memory IM data (not part of the SDK's API): conversations with their messages,
 * discussions, blacklist, notification settings. RongIM and RongIMClient answer from it, and the
 * stand-in fragments observe it. All methods are thread-safe; observers run on the main thread.
 */
public final class LocalIMStore {
    private static final LocalIMStore INSTANCE = new LocalIMStore();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> messages = new HashMap<>();
    private final Map<String, Discussion> discussions = new HashMap<>();
    private final Set<String> blacklist = new HashSet<>();
    private final Map<String, Conversation.ConversationNotificationStatus> notificationStatus = new HashMap<>();
    private final List<Runnable> observers = new ArrayList<>();
    private int lastMessageId;
    private String quietHoursStart;
    private int quietHoursSpanMinutes;

    private LocalIMStore() {
    }

    public static LocalIMStore getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the main thread (later, never inline). */
    public void post(Runnable task) {
        mainHandler.post(task);
    }

    /** Delivers a success on the main thread; a null callback is ignored. */
    public <T> void success(RongIMClient.ResultCallback<T> callback, T value) {
        if (callback != null) {
            post(() -> callback.onSuccess(value));
        }
    }

    /** Delivers an error on the main thread; a null callback is ignored. */
    public void error(RongIMClient.ResultCallback<?> callback, RongIMClient.ErrorCode errorCode) {
        if (callback != null) {
            post(() -> callback.onError(errorCode));
        }
    }

    /** Delivers an operation's outcome (null: success) on the main thread; a null callback is ignored. */
    public void result(RongIMClient.OperationCallback callback, RongIMClient.ErrorCode errorCodeOrNull) {
        if (callback != null) {
            post(() -> {
                if (errorCodeOrNull == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(errorCodeOrNull);
                }
            });
        }
    }

    // region observers

    /** Called on the main thread after any change of conversations or messages. */
    public synchronized void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public synchronized void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    private void changed() {
        post(() -> {
            List<Runnable> copy;
            synchronized (this) {
                copy = new ArrayList<>(observers);
            }
            for (Runnable observer : copy) {
                observer.run();
            }
        });
    }

    // endregion

    // region conversations and messages

    private static String key(Conversation.ConversationType type, String targetId) {
        return (type == null ? "none" : type.getName()) + ":" + targetId;
    }

    private Conversation conversationFor(Conversation.ConversationType type, String targetId, long time) {
        String key = key(type, targetId);
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            conversation.setSentTime(time);
            Discussion discussion = type == Conversation.ConversationType.DISCUSSION ? discussions.get(targetId) : null;
            if (discussion != null) {
                conversation.setConversationTitle(discussion.getName());
            }
            conversations.put(key, conversation);
            messages.put(key, new ArrayList<>());
        }
        return conversation;
    }

    /**
     * Stores a message (sent or received) in its conversation, creating the conversation when
     * needed, and gives it an id and a time. Content whose MessageTag says it is not persisted is
     * given an id but not kept.
     */
    public synchronized Message addMessage(Message message, Message.MessageDirection direction, String senderUserId) {
        long now = System.currentTimeMillis();
        message.setMessageId(++lastMessageId);
        message.setMessageDirection(direction);
        message.setSenderUserId(senderUserId);
        message.setSentTime(now);
        MessageContent content = message.getContent();
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        boolean persisted = tag == null || (tag.flag() & MessageTag.ISPERSISTED) != 0;
        if (persisted) {
            Conversation conversation = conversationFor(message.getConversationType(), message.getTargetId(), now);
            conversation.setSentTime(now);
            conversation.setLatestMessage(content);
            messages.get(key(message.getConversationType(), message.getTargetId())).add(message);
            changed();
        }
        return message;
    }

    /** Newest first: count messages older than oldestMessageId (-1: from the newest). */
    public synchronized List<Message> getHistory(Conversation.ConversationType type, String targetId, int oldestMessageId, int count) {
        List<Message> list = messages.get(key(type, targetId));
        List<Message> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (int i = list.size() - 1; i >= 0 && (count <= 0 || result.size() < count); i--) {
            Message message = list.get(i);
            if (oldestMessageId < 0 || message.getMessageId() < oldestMessageId) {
                result.add(message);
            }
        }
        return result;
    }

    /** Oldest first: every stored message of the conversation. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized void deleteMessages(int[] messageIds) {
        Set<Integer> ids = new HashSet<>();
        for (int id : messageIds) {
            ids.add(id);
        }
        boolean removed = false;
        for (Map.Entry<String, List<Message>> entry : messages.entrySet()) {
            List<Message> list = entry.getValue();
            boolean removedHere = false;
            for (Iterator<Message> it = list.iterator(); it.hasNext(); ) {
                if (ids.contains(it.next().getMessageId())) {
                    it.remove();
                    removedHere = true;
                }
            }
            if (removedHere) {
                removed = true;
                Conversation conversation = conversations.get(entry.getKey());
                if (conversation != null) {
                    conversation.setLatestMessage(list.isEmpty() ? null : list.get(list.size() - 1).getContent());
                }
            }
        }
        if (removed) {
            changed();
        }
    }

    /** Conversations of the given types (all types when none given), latest first. */
    public synchronized List<Conversation> getConversations(Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        for (Conversation conversation : conversations.values()) {
            if (matches(conversation, types)) {
                result.add(conversation);
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        return result;
    }

    private static boolean matches(Conversation conversation, Conversation.ConversationType[] types) {
        if (types == null || types.length == 0) {
            return true;
        }
        for (Conversation.ConversationType type : types) {
            if (type == conversation.getConversationType()) {
                return true;
            }
        }
        return false;
    }

    /** Sets the title of the private conversation with this user, when there is one. */
    public synchronized void setPrivateTitle(String userId, String title) {
        Conversation conversation = conversations.get(key(Conversation.ConversationType.PRIVATE, userId));
        if (conversation != null) {
            conversation.setConversationTitle(title);
            changed();
        }
    }

    private static boolean contentMatches(MessageContent content, String keyword) {
        List<String> words = content == null ? null : content.getSearchableWord();
        if (words == null || keyword == null) {
            return false;
        }
        for (String word : words) {
            if (word != null && word.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Newest first: messages whose searchable words contain the keyword, sent before beginTime (0: any). */
    public synchronized List<Message> searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count, long beginTime) {
        List<Message> result = new ArrayList<>();
        for (Message message : getHistory(type, targetId, -1, 0)) {
            if ((beginTime <= 0 || message.getSentTime() < beginTime) && contentMatches(message.getContent(), keyword)) {
                result.add(message);
                if (count > 0 && result.size() >= count) {
                    break;
                }
            }
        }
        return result;
    }

    /** Conversations with messages of the given object names whose searchable words contain the keyword. */
    public synchronized List<SearchConversationResult> searchConversations(String keyword, Conversation.ConversationType[] types, String[] objectNames) {
        List<SearchConversationResult> result = new ArrayList<>();
        for (Conversation conversation : getConversations(types)) {
            int matchCount = 0;
            for (Message message : messages.get(key(conversation.getConversationType(), conversation.getTargetId()))) {
                if (hasObjectName(message, objectNames) && contentMatches(message.getContent(), keyword)) {
                    matchCount++;
                }
            }
            if (matchCount > 0) {
                result.add(new SearchConversationResult(conversation, matchCount));
            }
        }
        return result;
    }

    private static boolean hasObjectName(Message message, String[] objectNames) {
        if (objectNames == null || objectNames.length == 0) {
            return true;
        }
        String objectName = message.getObjectName();
        for (String name : objectNames) {
            if (name.equals(objectName)) {
                return true;
            }
        }
        return false;
    }

    // endregion

    // region discussions

    /** Creates a discussion and its (empty) conversation; returns the new discussion id. */
    public synchronized String createDiscussion(String name, List<String> memberIds, String creatorId) {
        String id = UUID.randomUUID().toString();
        discussions.put(id, new Discussion(id, name, creatorId, memberIds));
        conversationFor(Conversation.ConversationType.DISCUSSION, id, System.currentTimeMillis());
        changed();
        return id;
    }

    public synchronized Discussion getDiscussion(String id) {
        return id == null ? null : discussions.get(id);
    }

    public synchronized boolean setDiscussionName(String id, String name) {
        Discussion discussion = getDiscussion(id);
        if (discussion == null) {
            return false;
        }
        discussion.setName(name);
        Conversation conversation = conversations.get(key(Conversation.ConversationType.DISCUSSION, id));
        if (conversation != null) {
            conversation.setConversationTitle(name);
        }
        changed();
        return true;
    }

    public synchronized boolean addDiscussionMembers(String id, List<String> memberIds) {
        Discussion discussion = getDiscussion(id);
        if (discussion == null) {
            return false;
        }
        for (String memberId : memberIds) {
            if (!discussion.getMemberIdList().contains(memberId)) {
                discussion.getMemberIdList().add(memberId);
            }
        }
        return true;
    }

    /** Leaves a discussion: the discussion, its conversation and its messages are removed. */
    public synchronized boolean quitDiscussion(String id) {
        if (discussions.remove(id) == null) {
            return false;
        }
        String key = key(Conversation.ConversationType.DISCUSSION, id);
        conversations.remove(key);
        messages.remove(key);
        changed();
        return true;
    }

    // endregion

    // region settings

    public synchronized void setBlacklisted(String userId, boolean blacklisted) {
        if (blacklisted) {
            blacklist.add(userId);
        } else {
            blacklist.remove(userId);
        }
    }

    public synchronized boolean isBlacklisted(String userId) {
        return blacklist.contains(userId);
    }

    public synchronized void setNotificationStatus(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus status) {
        notificationStatus.put(key(type, targetId), status);
    }

    /** NOTIFY unless set otherwise. */
    public synchronized Conversation.ConversationNotificationStatus getNotificationStatus(Conversation.ConversationType type, String targetId) {
        Conversation.ConversationNotificationStatus status = notificationStatus.get(key(type, targetId));
        return status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status;
    }

    /** Quiet hours from startTime ("HH:mm:ss") for spanMinutes; a null start removes them. */
    public synchronized void setQuietHours(String startTime, int spanMinutes) {
        quietHoursStart = startTime;
        quietHoursSpanMinutes = startTime == null ? 0 : spanMinutes;
    }

    // endregion

    /** Forgets everything (on logout). */
    public synchronized void clear() {
        conversations.clear();
        messages.clear();
        discussions.clear();
        blacklist.clear();
        notificationStatus.clear();
        setQuietHours(null, 0);
        changed();
    }
}
