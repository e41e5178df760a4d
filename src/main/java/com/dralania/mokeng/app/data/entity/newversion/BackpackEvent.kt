/*
 * Declares an empty class with no fields, so its instances carry only their type.
 */
package com.dralania.mokeng.app.data.entity.newversion

class BackpackEvent
