/*
 * Makes the ranking animation container fully opaque at the moment the observed animation starts,
 * so the container is visible while it animates; the other three callbacks do nothing.
 */
package com.dralania.mokeng.module.newversion

import android.animation.Animator
import android.widget.LinearLayout
import com.dralania.mokeng.R

class Anim1StartListener(private val activity: MKLuckyListActivity) : Animator.AnimatorListener{
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        activity.findViewById<LinearLayout>(R.id.moli_list_ranking_anim).alpha = 1f
    }
}
