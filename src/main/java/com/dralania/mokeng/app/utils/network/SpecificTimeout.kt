/*
 * Marks a method with one runtime-readable timeout duration and unit.
 */
package com.dralania.mokeng.app.utils.network

import java.util.concurrent.TimeUnit

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class SpecificTimeout(val duration: Int, val unit: TimeUnit)
