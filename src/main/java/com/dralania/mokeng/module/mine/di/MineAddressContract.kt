/*
 * Pairs an address model that lists, deletes and updates addresses as observables with a view that
 * adds nothing to IView.
 */
package com.dralania.mokeng.module.mine.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.AddressInfo
import io.reactivex.Observable

interface MineAddressContract {
    interface Model : IModel {
        fun addressList(): Observable<List<AddressInfo>>
        fun addressDelete(id: String): Observable<Boolean>
        fun addressUpdate(map: Map<String, Any>): Observable<Boolean>
    }

    interface View : IView {
    }
}
