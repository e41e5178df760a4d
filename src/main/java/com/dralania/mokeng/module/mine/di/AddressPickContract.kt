/*
 * MVP contract for picking an address: the model loads, deletes and updates addresses as
 * Observables, and the view receives the chosen AddressInfo through resultInfo.
 */
package com.dralania.mokeng.module.mine.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.AddressInfo
import io.reactivex.Observable

interface AddressPickContract {
    interface Model : IModel {

        fun addressList(): Observable<List<AddressInfo>>

        fun addressDelete(id: String): Observable<Boolean>

        fun addressUpdate(map: Map<String, Any>): Observable<Boolean>
    }

    interface View : IView {
        fun resultInfo(addressInfo: AddressInfo)
    }
}
