/*
 * Holds no fields; equality is by identity because it is not a data class.
 */
package com.dralania.mokeng.app.event

class AllianceDialogClose   // 同盟弹窗全关
