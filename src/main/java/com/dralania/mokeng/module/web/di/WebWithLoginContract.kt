/*
 * The view adds updateTitle and updateProgress. The model adds nothing to IModel.
 */
package com.dralania.mokeng.module.web.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

interface WebWithLoginContract{
    interface View: IView {
        fun updateTitle(title: String)
        fun updateProgress(progress: Int)
    }

    interface Model: IModel
}
