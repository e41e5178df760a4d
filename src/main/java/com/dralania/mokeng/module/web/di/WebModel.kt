/*
 * Model with no members of its own. Dagger builds it from the IRepositoryManager, one instance per
 * ActivityScope component.
 */
package com.dralania.mokeng.module.web.di

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import javax.inject.Inject

@ActivityScope
class WebModel @Inject constructor(repositoryManager: IRepositoryManager): BaseModel(repositoryManager), WebContract.Model
