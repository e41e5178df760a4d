/*
 * Declares a class with no constructor parameters, properties or members.
 */
package com.dralania.mokeng.app.data.entity.newversion

class Conversation
