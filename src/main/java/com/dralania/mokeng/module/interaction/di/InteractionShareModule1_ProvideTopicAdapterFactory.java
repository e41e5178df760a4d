/*
 * Supplies a CircleTopicAdapter2 by passing the List<Topic> from listProvider to
 * InteractionShareModule1.provideTopicAdapter. This is a separate binding from the InteractionInfo
 * adapter of the same module, with its own list type.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.newversion.Topic;
import com.dralania.mokeng.module.interaction.adapter.CircleTopicAdapter2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class InteractionShareModule1_ProvideTopicAdapterFactory implements Factory<CircleTopicAdapter2> {
  private final InteractionShareModule1 module;

  private final Provider<List<Topic>> listProvider;

  public InteractionShareModule1_ProvideTopicAdapterFactory(InteractionShareModule1 module,
      Provider<List<Topic>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public CircleTopicAdapter2 get() {
    // The Topic list is resolved when get() runs. A null adapter from the module becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideTopicAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InteractionShareModule1_ProvideTopicAdapterFactory create(
      InteractionShareModule1 module, Provider<List<Topic>> listProvider) {
    return new InteractionShareModule1_ProvideTopicAdapterFactory(module, listProvider);
  }

  /**
   * Builds the topic adapter from a caller-supplied module and list, with the same null check and
   * without using this factory's fields.
   */
  public static CircleTopicAdapter2 proxyProvideTopicAdapter(InteractionShareModule1 instance,
      List<Topic> list) {
    return Preconditions.checkNotNull(
        instance.provideTopicAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
