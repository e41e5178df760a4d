/*
 * Supplies the screen-scoped database session, member list and avatar adapter. With ActivityScope,
 * each injection in one screen receives the one list instance, so the adapter shows whatever the
 * presenter writes into it.
 */
package com.dralania.mokeng.module.rc.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.dao.DaoSession
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.module.rc.adapter.MemberAvatarAdapter
import dagger.Module
import dagger.Provides

@Module
class ConversationSettingModule1 {
    @ActivityScope
    @Provides
    fun provideSession(): DaoSession {
        return DaoManager.getInstance().daoSession
    }


    @ActivityScope
    @Provides
    fun provideList(): List<UserInfo> {
        // The declared type is read-only, but the list is backed by an ArrayList that the
        // presenter mutates through its MutableList field.
        return ArrayList()
    }

    @ActivityScope
    @Provides
    fun provideAdapter(list: List<UserInfo>): MemberAvatarAdapter {
        return MemberAvatarAdapter(list)
    }


}
