package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

/**
 * //提示信息:当没有可用能量收益卡时，显示提示文字（其中{num}需要替换为具体后台提示的可回收卡片数量，如12张），
 * 本次操作可回收{num}张卡片，未找到能量收益更低的卡片，是否要使用低能量的卡片回收{num}张能量收益卡？
 */
data class CardRecoverTips(
    val num: String,
    val money: String,
) : Serializable
