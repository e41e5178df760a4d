/*
 * Provides one activity-scoped CommentProduct list and a CommentProductAdapter that wraps it, so
 * any injection of the list within SearchComponent receives the instance the adapter shows.
 */
package com.dralania.mokeng.module.home.di

import com.jess.arms.di.scope.ActivityScope
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import dagger.Module
import dagger.Provides

@Module
class SearchModule1{

    @ActivityScope
    @Provides
    fun provideList(): MutableList<CommentProduct> = mutableListOf()

    @ActivityScope
    @Provides
    fun provideAdapter(list: MutableList<CommentProduct>): CommentProductAdapter{
        return CommentProductAdapter(list)
    }
}
