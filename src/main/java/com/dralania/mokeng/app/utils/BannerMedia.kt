/*
 * Describes one banner item: type code, media URL, optional snapshot, and size.
 */
package com.dralania.mokeng.app.utils

class BannerMedia(val type: Int, val url: String, val snapshot: String? = null, val width: Int = 0, val height: Int = 0)
