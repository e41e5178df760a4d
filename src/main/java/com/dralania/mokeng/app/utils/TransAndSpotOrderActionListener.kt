/*
 * Handles two choices of a MessageDialog by building a ProtoOrder from a BuyDemandDetail and
 * opening the order operate page through ARouter. The order is attached under KEY_OBJECT, and
 * LoginNavigationCallbackImpl is passed as the navigation callback. Both handlers build the same
 * order; onNoMind first writes 1 under the key SP_Expensive_Tips through DataHelper. The listener
 * keeps the product and Context it was given and reads them only when a button handler runs.
 */
package com.dralania.mokeng.app.utils

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.app.data.entity.bean.ProtoOrder
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandDetail
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.base.BaseDialog
import java.math.BigDecimal

class TransAndSpotOrderActionListener(private val mProduct: BuyDemandDetail,
                                      private val mContext: Context) : MessageDialog.OnListener {
    /**
     * The Sku total is price plus supplementPrice added as BigDecimal and only then converted to
     * Double. For example, 0.1 and 0.2 give exactly 0.3, where Double addition would give
     * 0.30000000000000004. Price, supplement and reserve price are also passed on separately as
     * Doubles.
     */
    override fun onConfirm(dialog: BaseDialog) {
        // navigation with a Context and a callback starts the page from mContext and reports the
        // routing outcome to the new LoginNavigationCallbackImpl.
        ARouter.getInstance()
                .build("/PAGE/prssoduct/operate/order")
                .withObject("KEY_OBJECT", ProtoOrder(mProduct.id,
                        2,
                        Sku(mProduct.skuId,
                                mProduct.skuProperties,
                                mProduct.coverPic,
                                0,
                                0,
                                1,
                                0,
                                (mProduct.price
                                        .toBigDecimal()
                                        .add(mProduct.supplementPrice.toBigDecimal()))
                                        .toDouble(),
                                mProduct.price.toDouble(),
                                mProduct.supplementPrice.toDouble(),
                                0,
                                false,
                                mProduct.name,
                                null,
                                0,
                                false,
                                0,
                                mProduct.protoId,
                                mProduct.reservePrice.toDouble(),
                                mProduct.reserveCard,
                                null,
                                mProduct.aheadMoney
                        ),
                        1,
                        mProduct.expressType
                )).navigation(mContext, LoginNavigationCallbackImpl())
    }

    override fun onNoMind(dialog: BaseDialog) {
        // The flag is written before navigation, so it is stored even if the route does not
        // complete.
        DataHelper.setIntergerSF(mContext, "SP_Expensive_Tips", 1)
        // This order must match the one built in onConfirm, since each handler constructs its own
        // copy and a change to one does not reach the other.
        ARouter.getInstance()
                .build("/PAGE/prssoduct/operate/order")
                .withObject("KEY_OBJECT", ProtoOrder(mProduct.id,
                        2,
                        Sku(mProduct.skuId,
                                mProduct.skuProperties,
                                mProduct.coverPic,
                                0,
                                0,
                                1,
                                0,
                                (mProduct.price
                                        .toBigDecimal()
                                        .add(mProduct.supplementPrice.toBigDecimal()))
                                        .toDouble(),
                                mProduct.price.toDouble(),
                                mProduct.supplementPrice.toDouble(),
                                0,
                                false,
                                mProduct.name,
                                null,
                                0,
                                false,
                                0,
                                mProduct.protoId,
                                mProduct.reservePrice.toDouble(),
                                mProduct.reserveCard,
                                null,
                                mProduct.aheadMoney
                        ),
                        1,
                        mProduct.expressType
                )).navigation(mContext, LoginNavigationCallbackImpl())
    }
}
