/*
 * Both fields are optional: coordinate defaults to null and type defaults to zero.
 */
package com.dralania.mokeng.app.event

class GameRefreshNews(val coordinate: String? = null, val type: Int = 0) // 推送refresh
