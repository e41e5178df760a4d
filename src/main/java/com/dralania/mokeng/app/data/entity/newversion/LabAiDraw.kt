/*
 * Pairs LabAiDrawDynamic entries with a mutable style list, a Float price and three Int counters.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class LabAiDraw (
        val aiDynamicList: List<LabAiDrawDynamic>,
        val styleArr: MutableList<String>,
        val diamondPrice: Float,
        val remark: String? = null,
        val totalFreeNum: Int,
        val aiSwitch: Int,
        val freeNum: Int,
)
