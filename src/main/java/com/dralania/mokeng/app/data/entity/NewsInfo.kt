/*
 * Holds one feed entry with its text, media, target and counter fields, and reports its layout
 * type to a multi-item list adapter from the BaseRecyclerViewAdapterHelper library. The var fields
 * (comment and praise counts, praise flag, animation flag, user details) can be updated in place
 * after loading.
 */
package com.dralania.mokeng.app.data.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dralania.mokeng.app.data.entity.newversion.InviteLuckBarrage
import com.dralania.mokeng.app.data.entity.newversion.InviteLuckCount
import java.util.ArrayList

/**
 * Being a data class, equals and hashCode cover every constructor field, mutable counters
 * included, so changing praiseNum changes equality and hash.
 */
data class NewsInfo(
    val id: String,
    var commentNum: Int,
    val content: String,
    val linkUrl: String,
    val typeName: String,
    val createTime: String,
    val createTimeMin: String,
    val createTimeStamp: Long,
    val imgUrl: String,
    val orderStrList: List<String>,
    val shareText: String,
    var praiseNum: Int,
    val publishTargetId: String,
    val targetAvatar: String,
    val targetId: String,
    val targetName: String,
    val type: Int,
    val userAvatar: String,
    val targetPrice: Double,
    var userId: String,
    var userName: String,
    val protoName: String,
    val protoAvatar: String,
    var isPraise: Int,
    var isPlayAnimation: Boolean = false,
    var userRole: Int = 0,
    val coverWidth: Int, //封面图宽带
    val coverHeight: Int, //封面图高度
    val picUrls: ArrayList<String>, //图片详单图列表
    val videoUrl: String,//视频地址
    val videoSnapshot: String,//视频封面图
    val videoWidth: Int,
    val videoHeight: Int,
    val cckDoubleRole: Int,
    val rule: String,
    val mlsNum: Int,
    val isShare: Int,
    val protoState: Int,
    val stockState: Int,
    val isSuperVip: Int,
    val protoPrice: String,
    val luckList: List<InviteLuckCount>,
    val bulletChatList: List<InviteLuckBarrage>
) : MultiItemEntity {
    /**
     * The var praiseNum already generates a JVM setter setPraiseNum(int), so this function is
     * renamed on the JVM to avoid a signature clash; Java callers see it as praiseNum(int).
     */
    @JvmName("praiseNum") fun setPraiseNum(value: Int) { praiseNum = value }
    /**
     * The adapter picks the layout for this entry directly from the type field.
     */
    override fun getItemType(): Int = type
}
