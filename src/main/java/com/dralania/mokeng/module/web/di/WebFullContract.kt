/*
 * The view adds only updateProgress. The model adds nothing to IModel.
 */
package com.dralania.mokeng.module.web.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

interface WebFullContract{
    interface View:IView{
        fun updateProgress(progress: Int)
    }

    interface Model:IModel
}
