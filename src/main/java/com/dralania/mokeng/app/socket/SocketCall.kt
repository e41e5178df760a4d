/*
 * Bundles a nickName, an avatar string and a callNum integer into one read-only value with
 * generated equals, hashCode and copy.
 */
package com.dralania.mokeng.app.socket

data class SocketCall(
        val nickName: String,
        val avatar: String,
        val callNum: Int
)
