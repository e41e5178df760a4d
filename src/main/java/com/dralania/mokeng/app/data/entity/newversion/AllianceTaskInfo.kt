/*
 * One alliance task entry, Serializable so it can be written out as part of the taskList in
 * AllianceTaskData.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class AllianceTaskInfo(val type:Int,
                            val title:String,
                            val subTitle:String,
                            val finishNum:String,
                            val totalNum:String,
                            val progress:Int):Serializable
