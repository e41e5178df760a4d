/* Stand-in for RongCloud IMKit 2.x (io.rong.imkit), an outside service (instant messaging UI): conversations and messages live only in memory on this device; nothing is sent. */
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

/** A message as shown in the conversation list. */
public class UIMessage {
    private final Message message;

    private UIMessage(Message message) {
        this.message = message;
    }

    public static UIMessage obtain(Message message) {
        return new UIMessage(message);
    }

    public Message getMessage() {
        return message;
    }
}
