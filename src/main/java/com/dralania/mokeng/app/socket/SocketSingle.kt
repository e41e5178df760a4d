/*
 * Holds exactly one SocketInfo record, whereas SocketMultiple holds a whole list of them.
 */
package com.dralania.mokeng.app.socket

data class SocketSingle(
        val chatRecords: SocketInfo
)
