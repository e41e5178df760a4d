/*
 * Pairs a list of PropertyInfo records with a total string that may be null.
 */
package com.dralania.mokeng.app.data.entity

data class PropertyTotal( val records: List<PropertyInfo>,val total: String? = "")
