/* Stand-in for AndroidEventBus (org.simple.eventbus), not served by Maven Central: the members this app calls. */
package org.simple.eventbus;

/** Thread a subscriber method is called on. */
public enum ThreadMode {
    /** The main (UI) thread. */
    MAIN,
    /** The posting thread. */
    POST,
    /** A background thread. */
    ASYNC
}
