/*
 * A marker class without fields; only its type distinguishes it from other classes.
 */
package com.dralania.mokeng.app.event

class GameEventCloseAll // 出征弹窗关闭
