/*
 * Carries a single intro string and has no other state or behavior.
 */
package com.dralania.mokeng.app.event

class Alliance(val intro: String)
