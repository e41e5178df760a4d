/*
 * Carries a result string, an int type and an optional dispatch result defaulting to null.
 */
package com.dralania.mokeng.app.event

import com.dralania.mokeng.app.data.entity.newversion.GameDispatchResult

data class GameEventCloseAllAndRefresh(val result: String, val type: Int, val dispatchResult: GameDispatchResult? = null) // 出征弹窗关闭并刷新
