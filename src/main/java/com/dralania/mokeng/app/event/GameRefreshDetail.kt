/*
 * An empty marker class that carries no data and defines no behavior.
 */
package com.dralania.mokeng.app.event

class GameRefreshDetail // 弹窗refresh
