/*
 * An empty marker type with no fields, no constructor parameters and no methods.
 */
package com.dralania.mokeng.app.event

class AllianceLeave // 联盟退出处理
