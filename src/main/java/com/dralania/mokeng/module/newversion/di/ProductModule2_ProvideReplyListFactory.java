/*
 * Exposes the module's provideReplyList as a Factory of Reply lists. Each get() delegates to the
 * module and refuses a null result.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.Reply;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ProductModule2_ProvideReplyListFactory implements Factory<List<Reply>> {
  private final ProductModule2 module;

  public ProductModule2_ProvideReplyListFactory(ProductModule2 module) {
    this.module = module;
  }

  @Override
  public List<Reply> get() {
    // Repeated calls return whatever the module returns each time; null throws
    // NullPointerException with the stated message.
    return Preconditions.checkNotNull(module.provideReplyList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProductModule2_ProvideReplyListFactory create(ProductModule2 module) {
    return new ProductModule2_ProvideReplyListFactory(module);
  }

  /**
   * The static form of the same call, for use with a module instance but no factory.
   */
  public static List<Reply> proxyProvideReplyList(ProductModule2 instance) {
    return Preconditions.checkNotNull(instance.provideReplyList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
