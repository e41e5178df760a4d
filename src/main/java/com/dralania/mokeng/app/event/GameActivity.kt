/*
 * A fieldless marker class, so any two instances share no comparable data.
 */
package com.dralania.mokeng.app.event

class GameActivity // 活动刷新
