/*
 * Summarizes assessment tasks, with total, done and passed counts held as Strings beside the
 * AuthorMission list.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class AuthorTaskEntity(
    /**
     * 考核任务总数
     */
    val totalMissionNum: String,
    /**
     * 考核任务已完成数
     */
    val doneMissionNum: String,
    /**
     * 已通过考核任务数
     */
    val passNum: String,
    /**
     * 考核任务列表
     */
    val missionList: List<AuthorMission>
)
