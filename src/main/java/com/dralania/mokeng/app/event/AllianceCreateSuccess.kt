/*
 * A stateless marker class: instances carry no data, so only the type matters.
 */
package com.dralania.mokeng.app.event

class AllianceCreateSuccess  // 创建联盟成功刷新
