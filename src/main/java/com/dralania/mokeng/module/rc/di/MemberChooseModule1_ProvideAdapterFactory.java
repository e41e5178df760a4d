/*
 * Supplies a MemberAdapter by passing a List<MultiItemEntity> to
 * MemberChooseModule1.provideAdapter. get() takes the list from listProvider, while
 * proxyProvideAdapter takes it directly. Both throw a NullPointerException with the stated message
 * when the module returns null.
 */
package com.dralania.mokeng.module.rc.di;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dralania.mokeng.module.rc.adapter.MemberAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class MemberChooseModule1_ProvideAdapterFactory implements Factory<MemberAdapter> {
  private final MemberChooseModule1 module;

  private final Provider<List<MultiItemEntity>> listProvider;

  public MemberChooseModule1_ProvideAdapterFactory(MemberChooseModule1 module,
      Provider<List<MultiItemEntity>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public MemberAdapter get() {
    // The list is drawn from the provider on every call, before provideAdapter runs, so a failure
    // in that provider surfaces from this get().
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MemberChooseModule1_ProvideAdapterFactory create(MemberChooseModule1 module,
      Provider<List<MultiItemEntity>> listProvider) {
    return new MemberChooseModule1_ProvideAdapterFactory(module, listProvider);
  }

  public static MemberAdapter proxyProvideAdapter(MemberChooseModule1 instance,
      List<MultiItemEntity> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
