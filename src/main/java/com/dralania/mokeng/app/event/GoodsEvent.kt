/*
 * A fieldless marker class whose only information is the type itself.
 */
package com.dralania.mokeng.app.event

class GoodsEvent
