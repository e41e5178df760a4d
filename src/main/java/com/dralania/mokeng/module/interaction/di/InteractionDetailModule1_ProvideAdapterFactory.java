/*
 * Obtains an InteractionProductAdapter from InteractionDetailModule1.provideAdapter, passing in
 * the product list that the list provider returns, and refuses a null result. get() uses the
 * module and provider held since construction, while proxyProvideAdapter does the same work with a
 * module and list supplied by the caller.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.module.interaction.adapter.InteractionProductAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class InteractionDetailModule1_ProvideAdapterFactory implements Factory<InteractionProductAdapter> {
  private final InteractionDetailModule1 module;

  private final Provider<List<InteractionInfo.InteractionProduct>> listProvider;

  public InteractionDetailModule1_ProvideAdapterFactory(InteractionDetailModule1 module,
      Provider<List<InteractionInfo.InteractionProduct>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public InteractionProductAdapter get() {
    // Preconditions.checkNotNull throws a NullPointerException with this message if provideAdapter
    // returns null, so a null adapter never reaches the code that asked for one.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InteractionDetailModule1_ProvideAdapterFactory create(
      InteractionDetailModule1 module,
      Provider<List<InteractionInfo.InteractionProduct>> listProvider) {
    return new InteractionDetailModule1_ProvideAdapterFactory(module, listProvider);
  }

  /**
   * Skips listProvider entirely: the caller chooses the list, and an empty list is passed through
   * as it is.
   */
  public static InteractionProductAdapter proxyProvideAdapter(
      InteractionDetailModule1 instance,
      List<InteractionInfo.InteractionProduct> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
