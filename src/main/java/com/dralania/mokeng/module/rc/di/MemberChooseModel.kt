/*
 * Fetches the current user's follows and fans from the remote user service and reshapes them into
 * two expandable groups for a multi-type list. Each group carries a label, a count and its
 * members, wrapped one to one by getChatMember. The follows group always comes first.
 */
package com.dralania.mokeng.module.rc.di

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.ChatMember
import com.dralania.mokeng.app.data.entity.ChatMemberType
import com.dralania.mokeng.app.data.entity.FocusInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class MemberChooseModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), MemberChooseContract.Model {
    override fun fansFollowList(): Observable<MutableList<MultiItemEntity>> {
        return mRepositoryManager.obtainRetrofitService(UserService::class.java).fansFollowList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .map {
                val list = arrayListOf<MultiItemEntity>()
                val followType = ChatMemberType()
                followType.name = "我的关注"
                // A null member list counts as zero and yields an empty group; for example, 3
                // follows and no fans give totals 3 and 0.
                followType.total = it!!.follows?.size ?: 0
                followType.subItems = getChatMember(it.follows)
                list.add(followType)
                val fansType = ChatMemberType()
                fansType.name = "我的粉丝"
                fansType.total = it!!.fans?.size ?: 0
                fansType.subItems = getChatMember(it.fans)
                list.add(fansType)
                list

            }


    }

    /**
     * Wraps each entry one to one, keeping order; a null list gives an empty one.
     */
    private fun getChatMember(focusInfoList: List<FocusInfo>?): MutableList<ChatMember> {
        val result = arrayListOf<ChatMember>()
        focusInfoList?.forEach {
            result.add(ChatMember(it))
        }
        return result
    }


}
