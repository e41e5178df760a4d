/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.integration.lifecycle;

import com.trello.rxlifecycle2.android.ActivityEvent;

/** An Activity whose {@link ActivityEvent}s are emitted by the framework's activity callbacks. */
public interface ActivityLifecycleable extends Lifecycleable<ActivityEvent> {
}
