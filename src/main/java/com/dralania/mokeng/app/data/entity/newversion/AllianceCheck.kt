package com.dralania.mokeng.app.data.entity.newversion

/**
 *  实时获取群组状态
 */
data class AllianceCheck(
    val isNewInvite: Int,
    val isCreate: Boolean
)
