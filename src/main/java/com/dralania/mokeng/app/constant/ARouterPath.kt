package com.dralania.mokeng.app.constant

/**
 * Route paths given in @Route annotations by name (values as in the route table).
 */
object ARouterPath {
    const val BlindBoxDialog1Activity = "/PAGE/product/bounty/dialog1"
    const val BlindBoxDialog2Activity = "/PAGE/product/bounty/dialog2"
}
