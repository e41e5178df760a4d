/* Stand-in for the conversation fragment of RongCloud IMKit 2.x as this app uses it (io.rong.other), an outside service (instant messaging UI): messages live only in memory on this device. */
package io.rong.other;

import io.rong.imkit.fragment.ConversationFragment;

/** The conversation screen's fragment; gone() removes the input bar (for conversations that cannot be answered). */
public class MCConversationFragment extends ConversationFragment {
    public void gone() {
        setInputBarHidden(true);
    }
}
