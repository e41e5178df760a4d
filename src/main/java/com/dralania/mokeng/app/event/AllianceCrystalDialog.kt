/*
 * A fieldless marker class, so receivers can tell it apart only by its type.
 */
package com.dralania.mokeng.app.event

class AllianceCrystalDialog // 联盟水晶弹窗
