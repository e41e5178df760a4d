package com.dralania.mokeng.app.data.entity.newversion

/**
 * 实验室 - 产品
 */
data class LabMetaProduct(val coverPic: String, val price: String, val icon: Int)
