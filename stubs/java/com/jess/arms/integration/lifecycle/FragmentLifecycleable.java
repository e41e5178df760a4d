/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.integration.lifecycle;

import com.trello.rxlifecycle2.android.FragmentEvent;

/** A Fragment whose {@link FragmentEvent}s are emitted by the framework's fragment callbacks. */
public interface FragmentLifecycleable extends Lifecycleable<FragmentEvent> {
}
