/*
 * Provides the List<Reply> by calling NewsDetailModule2.provideList on each get(), keeping nothing
 * between calls. checkNotNull turns a null list into an immediate NullPointerException with the
 * quoted message. proxyProvideList does the same for a module instance passed in.
 */
package com.dralania.mokeng.module.news.di;

import com.dralania.mokeng.app.data.entity.Reply;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class NewsDetailModule2_ProvideListFactory implements Factory<List<Reply>> {
  private final NewsDetailModule2 module;

  public NewsDetailModule2_ProvideListFactory(NewsDetailModule2 module) {
    this.module = module;
  }

  @Override
  public List<Reply> get() {
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NewsDetailModule2_ProvideListFactory create(NewsDetailModule2 module) {
    return new NewsDetailModule2_ProvideListFactory(module);
  }

  public static List<Reply> proxyProvideList(NewsDetailModule2 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
