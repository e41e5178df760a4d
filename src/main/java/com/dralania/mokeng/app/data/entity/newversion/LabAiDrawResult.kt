/*
 * Java-serializable record; remark is its only optional field, defaulting to null.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class LabAiDrawResult(
    val id: String,
    val imgUrl: String,
    val remark: String? = null,
    val aiDes: String
) : Serializable
