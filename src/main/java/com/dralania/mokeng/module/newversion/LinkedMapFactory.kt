/*
 * Returns a new empty map that keeps its keys in insertion order.
 */
package com.dralania.mokeng.module.newversion

object LinkedMapFactory : () -> MutableMap<String, Any> {
    override fun invoke(): MutableMap<String, Any> {
        return linkedMapOf()
    }
}
