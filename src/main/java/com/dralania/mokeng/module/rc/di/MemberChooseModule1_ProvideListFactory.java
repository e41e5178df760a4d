/*
 * Supplies the List<MultiItemEntity> built by MemberChooseModule1.provideList, through get() or
 * proxyProvideList. Both throw a NullPointerException on a null result, while an empty list
 * passes.
 */
package com.dralania.mokeng.module.rc.di;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class MemberChooseModule1_ProvideListFactory implements Factory<List<MultiItemEntity>> {
  private final MemberChooseModule1 module;

  public MemberChooseModule1_ProvideListFactory(MemberChooseModule1 module) {
    this.module = module;
  }

  @Override
  public List<MultiItemEntity> get() {
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The factory keeps the module instance it was created with, and each get() calls provideList on
   * that same module.
   */
  public static MemberChooseModule1_ProvideListFactory create(MemberChooseModule1 module) {
    return new MemberChooseModule1_ProvideListFactory(module);
  }

  public static List<MultiItemEntity> proxyProvideList(MemberChooseModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
