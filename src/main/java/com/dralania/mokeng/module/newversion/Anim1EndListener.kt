/*
 * Calls the activity's anim1 each time the observed animation ends, which lets the activity chain
 * its next step; the repeat, cancel and start callbacks do nothing.
 */
package com.dralania.mokeng.module.newversion

import android.animation.Animator

class Anim1EndListener(private val activity: MKLuckyListActivity) : Animator.AnimatorListener{
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        activity.anim1()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {

    }
}
