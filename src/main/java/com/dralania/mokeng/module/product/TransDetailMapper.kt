package com.dralania.mokeng.module.product

import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.data.entity.Trans
import io.reactivex.functions.Function

/**
 * BountyMK2Activity's detail request: unwraps the Trans from the response.
 */
object TransDetailMapper : Function<CommonResponse<Trans>, Trans> {
    override fun apply(t: CommonResponse<Trans>): Trans = t.result
}
