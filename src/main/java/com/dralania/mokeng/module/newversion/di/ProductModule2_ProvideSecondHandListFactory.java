/*
 * Turns the module's provideSecondHandList into a Factory of SecondHand lists. get() and the
 * static proxy both call the module and throw if it returns null.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.SecondHand;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ProductModule2_ProvideSecondHandListFactory implements Factory<List<SecondHand>> {
  /**
   * Held for the factory's lifetime and consulted on every get(); this class stores no list of its
   * own.
   */
  private final ProductModule2 module;

  public ProductModule2_ProvideSecondHandListFactory(ProductModule2 module) {
    this.module = module;
  }

  @Override
  public List<SecondHand> get() {
    // A null list from the module throws NullPointerException here instead of reaching the code
    // that asked for it.
    return Preconditions.checkNotNull(module.provideSecondHandList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProductModule2_ProvideSecondHandListFactory create(ProductModule2 module) {
    return new ProductModule2_ProvideSecondHandListFactory(module);
  }

  /**
   * The same delegation as get(), taking the module as an argument.
   */
  public static List<SecondHand> proxyProvideSecondHandList(ProductModule2 instance) {
    return Preconditions.checkNotNull(instance.provideSecondHandList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
