/*
 * Supplies the topic list to Dagger by calling provideTopicList on the held module and passing the
 * result through Preconditions.checkNotNull, so a null list fails at injection time with the
 * message shown instead of reaching the presenter.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.newversion.Topic;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class InteractionShareModule1_ProvideTopicListFactory implements Factory<List<Topic>> {
  private final InteractionShareModule1 module;

  public InteractionShareModule1_ProvideTopicListFactory(InteractionShareModule1 module) {
    this.module = module;
  }

  @Override
  public List<Topic> get() {
    return Preconditions.checkNotNull(module.provideTopicList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InteractionShareModule1_ProvideTopicListFactory create(
      InteractionShareModule1 module) {
    return new InteractionShareModule1_ProvideTopicListFactory(module);
  }

  /**
   * Same null-checked call, but on a module passed in, for callers that hold the module rather
   * than a factory.
   */
  public static List<Topic> proxyProvideTopicList(InteractionShareModule1 instance) {
    return Preconditions.checkNotNull(instance.provideTopicList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
