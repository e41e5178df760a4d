/*
 * A stateless marker class, so every instance has the same empty content.
 */
package com.dralania.mokeng.app.event

class GameRefreshStore // 推送refresh
