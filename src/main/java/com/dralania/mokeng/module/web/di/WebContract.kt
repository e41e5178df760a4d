/*
 * The view adds updateTitle and gangUpInvite. The model adds nothing to IModel.
 */
package com.dralania.mokeng.module.web.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

interface WebContract{
    interface View:IView{
        fun updateTitle(title:String)
        fun gangUpInvite()
    }

    interface Model:IModel
}
