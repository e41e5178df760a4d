/*
 * Barrage message whose praise flag, praise count and button visibility can change after creation.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class InviteLuckBarrage(val content: String,
                             val id: String,
                             @get:JvmName("getIsPraise") var isPraise: Int, // 是否已点赞
                             var praiseNum: Int,
                             var showPraise: Int, // 是否显示点赞按钮
                             val type: Int // 消息类型
) {
    fun isPraise() = isPraise
    /**
     * Named praise on the JVM so it avoids clashing with the property setter setPraise.
     */
    @JvmName("praise") fun setPraise(value: Int) { isPraise = value }
}
