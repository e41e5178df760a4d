/*
 * Supplies the TransferPickAdapter returned by TransferPickModule1.provideAdapter. It passes in
 * the list from a List<TransferInfo> provider and refuses a null result. get and the static proxy
 * share the same check.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.data.entity.TransferInfo;
import com.dralania.mokeng.module.home.adapter.TransferPickAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class TransferPickModule1_ProvideAdapterFactory implements Factory<TransferPickAdapter> {
  private final TransferPickModule1 module;

  private final Provider<List<TransferInfo>> listProvider;

  public TransferPickModule1_ProvideAdapterFactory(TransferPickModule1 module, Provider<List<TransferInfo>> listProvider) {  
    this.module = module;
    this.listProvider = listProvider;
  }

  /**
   * The list is fetched before the module is asked for the adapter. A null adapter makes
   * checkNotNull throw a NullPointerException with the message below.
   */
  @Override
  public TransferPickAdapter get() {  
    return Preconditions.checkNotNull(
    module.provideAdapter(listProvider.get()), 
    "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TransferPickModule1_ProvideAdapterFactory create(TransferPickModule1 module, Provider<List<TransferInfo>> listProvider) {  
    return new TransferPickModule1_ProvideAdapterFactory(module, listProvider);
  }

  /**
   * Performs the same null check as get, for callers that already hold the module and the list.
   */
  public static TransferPickAdapter proxyProvideAdapter(TransferPickModule1 instance, List<TransferInfo> list) {  
    return Preconditions.checkNotNull(
    instance.provideAdapter(list), 
    "Cannot return null from a non-@Nullable @Provides method");
  }
}
