/*
 * Empty contract: neither View nor Model adds members to IView or IModel.
 */
package com.dralania.mokeng.module.web.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

interface WebFragmentContract{
    interface View :IView {

    }

    interface Model: IModel

}
