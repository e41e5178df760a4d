/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.mvp;

/** The model side of MVP. */
public interface IModel {

    /** Called when the owning presenter is destroyed. */
    void onDestroy();
}
