/*
 * Alliance task totals and a task list; Java serialization of it also serializes each
 * AllianceTaskInfo in the list.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class AllianceTaskData(val donateDiamond:String,
                            val totalScore:String,
                            val totalDiamond:String,
                            val effectDiamond:String,
                            var isReceive:Int,
                            val taskList:List<AllianceTaskInfo>):Serializable
