/*
 * Builds an AgentHomePresenter in two stages. The model and view go through the constructor, and
 * then the error handler, app manager, list and adapter are written into its fields through the
 * members injector's static setters. All six dependencies are fetched from their providers again
 * on every get, and newAgentHomePresenter performs only the constructor step, leaving the four
 * fields unset.
 */
package com.dralania.mokeng.module.agent.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.StudioSeries;
import com.dralania.mokeng.module.agent.adapter.AgentTagAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class AgentHomePresenter_Factory implements Factory<AgentHomePresenter> {
  private final Provider<AgentHomeContract.Model> modelProvider;

  private final Provider<AgentHomeContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<StudioSeries.RecordsBean>> mListProvider;

  private final Provider<AgentTagAdapter> mAdapterProvider;

  public AgentHomePresenter_Factory(Provider<AgentHomeContract.Model> modelProvider,
      Provider<AgentHomeContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<List<StudioSeries.RecordsBean>> mListProvider,
      Provider<AgentTagAdapter> mAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  @Override
  public AgentHomePresenter get() {
    // Constructor arguments are resolved before any field is set, so the presenter's constructor
    // cannot rely on the four injected fields; they are assigned only after it returns.
    AgentHomePresenter instance = new AgentHomePresenter(modelProvider.get(), rootViewProvider.get());
    AgentHomePresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    AgentHomePresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    // The list and the adapter come from separate providers. If the adapter provider builds its
    // adapter from the list provider, both point at the same list only when that provider returns
    // a shared instance.
    AgentHomePresenter_MembersInjector.injectMList(instance, mListProvider.get());
    AgentHomePresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    return instance;
  }

  public static AgentHomePresenter_Factory create(
      Provider<AgentHomeContract.Model> modelProvider,
      Provider<AgentHomeContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<List<StudioSeries.RecordsBean>> mListProvider,
      Provider<AgentTagAdapter> mAdapterProvider) {
    return new AgentHomePresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  public static AgentHomePresenter newAgentHomePresenter(AgentHomeContract.Model model,
      AgentHomeContract.View rootView) {
    return new AgentHomePresenter(model, rootView);
  }
}
