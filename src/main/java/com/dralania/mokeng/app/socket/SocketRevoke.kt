/*
 * Pairs a groupId with a messageId as read-only strings, and two instances are equal only when
 * both strings match.
 */
package com.dralania.mokeng.app.socket

data class SocketRevoke(
        val groupId: String,
        val messageId: String
)
