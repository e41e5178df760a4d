/*
 * Immutable pair of two strings, keyN and valueC, compared by value.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class KeyValue(val keyN: String, val valueC: String)
