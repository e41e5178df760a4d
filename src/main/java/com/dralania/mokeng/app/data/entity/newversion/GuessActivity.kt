package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

/**
 * 竞猜-热门竞猜
 */
data class GuessActivity(
        val url: String,
        var title: String? = null,
        var suTitle: String,
        var defaultReward: String,
        var activitySwitch: Int = 0
) : Serializable
