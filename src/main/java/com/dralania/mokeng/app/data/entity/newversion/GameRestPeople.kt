/*
 * Bundles three integer counts, safe, fight and thief, as one serializable value.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class GameRestPeople(val safe: Int, val fight: Int, val thief: Int) : Serializable
