/*
 * Declares a class with no fields, so instances carry no data and only the type itself
 * distinguishes it.
 */
package com.dralania.mokeng.app.socket

class SocketLoginSuccess
