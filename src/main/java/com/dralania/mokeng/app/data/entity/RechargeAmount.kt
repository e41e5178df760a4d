package com.dralania.mokeng.app.data.entity

import java.io.Serializable

/**
 * desc   : 充值金额entity
 */

data class RechargeAmount(val id: String, val name: String,val money: String,var check: Boolean): Serializable
