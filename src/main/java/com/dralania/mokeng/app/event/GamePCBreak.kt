/*
 * Carries a user pit id and an int type; as a plain class, it compares by identity.
 */
package com.dralania.mokeng.app.event

class GamePCBreak(val userPitId: String, val type: Int)
