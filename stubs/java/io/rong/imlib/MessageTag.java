/* Stand-in for RongCloud IM 2.x (io.rong.imlib), an outside service (instant messaging): conversations and messages live only in memory on this device; nothing is sent. */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names a message type (its object name, e.g. "RC:TxtMsg") and how it is stored. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Not stored, not counted. */
    int NONE = 0;
    /** Stored in the conversation's history. */
    int ISPERSISTED = 1;
    /** Stored and counted as unread. */
    int ISCOUNTED = 3;
    /** A status message: never stored. */
    int STATUS = 16;

    String value();

    int flag() default ISCOUNTED;
}
