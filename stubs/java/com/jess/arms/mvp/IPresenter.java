/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.mvp;

/** The presenter side of MVP. */
public interface IPresenter {

    /** Called once when the presenter is created. */
    void onStart();

    /** Called when the page is destroyed: releases everything the presenter holds. */
    void onDestroy();
}
