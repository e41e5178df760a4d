package com.dralania.mokeng.app.constants

/**
 * Route paths given in @Route annotations by name (values as in the route table).
 */
object Router {
    const val TransferPickActivity = "/PAGE/order/transfer"
}
