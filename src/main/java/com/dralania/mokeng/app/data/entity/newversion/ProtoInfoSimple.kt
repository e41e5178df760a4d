/*
 * Holds a reduced product reference whose four fields may all be null.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class ProtoInfoSimple(
    val id: String?,
    val name: String?,
    val studioId: String?,
    val userName: String?
)
