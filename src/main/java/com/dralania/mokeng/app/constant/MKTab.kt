/*
 * Enum of product label tags, each pairing a drawable background resource with label text and a
 * text color parsed from a hex string.
 */
package com.dralania.mokeng.app.constant

import android.graphics.Color
import com.dralania.mokeng.R

/**
 * res is a var, so changing it on one constant changes it everywhere that constant is used;
 * textColor defaults to white when no third argument is given.
 */
enum class MKTab(var res: Int, val label: String, val textColor: Int = Color.parseColor("#FFFFFF")) {
    RESERVE(R.drawable.shape_c_1bc088_2, "预留"),
    PRESELL(R.drawable.shape_c_dd1a1a_2, "预售"),
    TRANSFER(R.drawable.shape_c_dd1a1a_2, "官转"),
    SPOT(R.drawable.shape_c_000000_2, "现货"),
    AUTH(R.drawable.shape_c_000000_2, "认证"),
    AUCTION(R.drawable.shape_c_000000_2, "拍卖"),
    /**
     * Entries with a third argument override the white default; SECONDHAND passes white
     * explicitly, which is the same as the default.
     */
    BLINDBOX(R.drawable.shape_c_f3c974_2, "抽", Color.parseColor("#000000")),
    VIP(R.drawable.shape_c_f1cc8a_2, "黑卡", Color.parseColor("#000000")),
    BOUNTY(R.drawable.shape_c_000000_2, "一番赏"),
    SECONDHAND(R.drawable.shape_c_eeeeee_2, "二手", Color.parseColor("#FFFFFF")),
    /**
     * DEPOSIT has the same drawable and label as SPOT, so the two render identically.
     */
    DEPOSIT(R.drawable.shape_c_000000_2, "现货"),
    SOLDOUT(R.drawable.shape_c_f2f2f2_4, "无货", Color.parseColor("#979797")),
    BUYDEMANDTRANS(R.drawable.shape_c_dd1a1a_2, "求购官转"),
    BUYDEMANDSPOT(R.drawable.shape_c_000000_2, "求购现货"),
    MOLI(R.drawable.shape_c_0d84fe_2, "欧气赏")
}
