/*
 * A stateless marker class with nothing to read from an instance but its type.
 */
package com.dralania.mokeng.app.event

class AllianceRefresh   // 刷新联盟推送
