package com.dralania.mokeng.app.data.entity.newversion

/**
 * @description : IP分类数据
 */
data class IpClassify(val id: String, val imgUrl: String, val name: String,
    val jumpType: Int)
