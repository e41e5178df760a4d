/*
 * Wraps a MutableList of SocketInfo records by reference, so changes made to that list show
 * through every holder of it.
 */
package com.dralania.mokeng.app.socket

data class SocketMultiple(
        val chatRecords: MutableList<SocketInfo>
)
