/*
 * Supplies a List<CommentProduct> to Dagger by calling ProtoListModule12.provideList on the held
 * module each time get() runs, and refuses a null result.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.CommentProduct;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ProtoListModule12_ProvideListFactory implements Factory<List<CommentProduct>> {
  private final ProtoListModule12 module;

  public ProtoListModule12_ProvideListFactory(ProtoListModule12 module) {
    this.module = module;
  }

  @Override
  public List<CommentProduct> get() {
    // Nothing is cached here, so every call runs provideList again; a null return throws
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProtoListModule12_ProvideListFactory create(ProtoListModule12 module) {
    return new ProtoListModule12_ProvideListFactory(module);
  }

  /**
   * Same null check, for callers that hold a module instance but no factory.
   */
  public static List<CommentProduct> proxyProvideList(ProtoListModule12 instance) {
    return Preconditions.checkNotNull(instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
