/*
 * Carries one int type; as a plain class, its equality is by identity.
 */
package com.dralania.mokeng.app.event

class SearchEvent(val type : Int)
