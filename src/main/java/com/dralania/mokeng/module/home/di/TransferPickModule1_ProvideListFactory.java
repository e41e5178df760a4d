/*
 * Supplies the List<TransferInfo> returned by TransferPickModule1.provideList, and throws a
 * NullPointerException if that method returns null.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.data.entity.TransferInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class TransferPickModule1_ProvideListFactory implements Factory<List<TransferInfo>> {
  private final TransferPickModule1 module;

  public TransferPickModule1_ProvideListFactory(TransferPickModule1 module) {  
    this.module = module;
  }

  /**
   * provideList is called on every get. Sharing one list across callers depends on how this
   * factory is scoped or wrapped.
   */
  @Override
  public List<TransferInfo> get() {  
    return Preconditions.checkNotNull(
    module.provideList(), 
    "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TransferPickModule1_ProvideListFactory create(TransferPickModule1 module) {  
    return new TransferPickModule1_ProvideListFactory(module);
  }

  public static List<TransferInfo> proxyProvideList(TransferPickModule1 instance) {  
    return Preconditions.checkNotNull(
    instance.provideList(), 
    "Cannot return null from a non-@Nullable @Provides method");
  }
}
