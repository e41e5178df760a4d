/*
 * Builds the object graph for SearchGlobalFragment from an AppComponent and a
 * SearchGlobalContract.View given to the Builder. initialize() wires a cached model over the
 * repository manager, uncached bridges to the error handler, app manager and extras cache, and six
 * independent list/adapter pairs, each adapter built over its own list. The presenter takes all of
 * these. inject() then reads the presenter and the six adapters, so the fragment and presenter
 * hold the same instances. Nothing is constructed before the first get(), and later inject() calls
 * on one component reuse those instances.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.data.entity.AgentInfo;
import com.dralania.mokeng.app.data.entity.CircleInfo;
import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.app.data.entity.LuckInfo;
import com.dralania.mokeng.app.data.entity.StudioInfo;
import com.dralania.mokeng.app.data.entity.UserExpertInfo;
import com.dralania.mokeng.module.home.SearchGlobalFragment;
import com.dralania.mokeng.module.home.SearchGlobalFragment_MembersInjector;
import com.dralania.mokeng.module.home.adapter.SearchAgentAdapter;
import com.dralania.mokeng.module.home.adapter.SearchLuckAdapter;
import com.dralania.mokeng.module.home.adapter.SearchStudioAdapter;
import com.dralania.mokeng.module.interaction.adapter.CircleRecommendAdapter1;
import com.dralania.mokeng.module.interaction.adapter.ExpertAdapter;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter3;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.List;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires SearchGlobalFragment. Written by hand in the form Dagger generates for SearchGlobalComponent. Every
 * DoubleCheck provider caches its first result for the life of this component, so the presenter
 * and the fragment share one model, list and adapter.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerSearchGlobalComponent implements SearchGlobalComponent {
  private Provider<SearchGlobalModel> searchGlobalModelProvider;

  private Provider<SearchGlobalContract.View> viewProvider;

  // Like the other bridges below, this is a plain provider, not a DoubleCheck, so every get() goes
  // back to the AppComponent.
  private AppComponentRxErrorHandler rxErrorHandlerProvider;

  private AppComponentAppManager appManagerProvider;

  // Supplies the AppComponent's extras cache to the presenter only. The fragment receives nothing
  // from it here.
  private AppComponentExtras cacheProvider;

  private Provider<List<UserExpertInfo>> provideList1Provider;

  private Provider<ExpertAdapter> provideAdapter1Provider;

  private Provider<List<CircleInfo>> provideList2Provider;

  private Provider<CircleRecommendAdapter1> provideAdapter2Provider;

  private Provider<List<StudioInfo>> provideList3Provider;

  private Provider<SearchStudioAdapter> provideAdapter3Provider;

  private Provider<List<AgentInfo>> provideList4Provider;

  private Provider<SearchAgentAdapter> provideAdapter4Provider;

  private Provider<List<InteractionInfo>> provideList5Provider;

  private Provider<InteractionAdapter3> provideAdapter5Provider;

  private Provider<List<LuckInfo>> provideList8Provider;

  private Provider<SearchLuckAdapter> provideAdapter8Provider;

  private Provider<SearchGlobalPresenter> searchGlobalPresenterProvider;

  private DaggerSearchGlobalComponent(Builder builder) {
    initialize(builder);
  }

  public static SearchGlobalComponent.Builder builder() {
    return new Builder();
  }

  // Runs once from the constructor and only assigns providers. No list, adapter, model or
  // presenter exists until inject() triggers the first get().
  private void initialize(final Builder builder) {
    this.searchGlobalModelProvider = DoubleCheck.provider(SearchGlobalModel_Factory.create(new AppComponentRepositoryManager(builder.appComponent)));
    // The presenter is bound to this builder-supplied view, not to the fragment later passed to
    // inject().
    this.viewProvider = InstanceFactory.create(builder.view);
    this.rxErrorHandlerProvider = new AppComponentRxErrorHandler(builder.appComponent);
    this.appManagerProvider = new AppComponentAppManager(builder.appComponent);
    // Only the presenter factory receives this provider.
    this.cacheProvider = new AppComponentExtras(builder.appComponent);
    // Each adapter factory captures its list provider, so the list is assigned first.
    this.provideList1Provider = DoubleCheck.provider(SearchGlobalModule1_ProvideList1Factory.create(builder.searchGlobalModule1));
    this.provideAdapter1Provider = DoubleCheck.provider(SearchGlobalModule1_ProvideAdapter1Factory.create(builder.searchGlobalModule1, provideList1Provider));
    // Each pair uses its own list provider, so the six adapters never share a list. An adapter
    // created with the wrong list provider would show another section's data.
    this.provideList2Provider = DoubleCheck.provider(SearchGlobalModule1_ProvideList2Factory.create(builder.searchGlobalModule1));
    this.provideAdapter2Provider = DoubleCheck.provider(SearchGlobalModule1_ProvideAdapter2Factory.create(builder.searchGlobalModule1, provideList2Provider));
    this.provideList3Provider = DoubleCheck.provider(SearchGlobalModule1_ProvideList3Factory.create(builder.searchGlobalModule1));
    this.provideAdapter3Provider = DoubleCheck.provider(SearchGlobalModule1_ProvideAdapter3Factory.create(builder.searchGlobalModule1, provideList3Provider));
    this.provideList4Provider = DoubleCheck.provider(SearchGlobalModule1_ProvideList4Factory.create(builder.searchGlobalModule1));
    this.provideAdapter4Provider = DoubleCheck.provider(SearchGlobalModule1_ProvideAdapter4Factory.create(builder.searchGlobalModule1, provideList4Provider));
    this.provideList5Provider = DoubleCheck.provider(SearchGlobalModule1_ProvideList5Factory.create(builder.searchGlobalModule1));
    this.provideAdapter5Provider = DoubleCheck.provider(SearchGlobalModule1_ProvideAdapter5Factory.create(builder.searchGlobalModule1, provideList5Provider));
    this.provideList8Provider = DoubleCheck.provider(SearchGlobalModule1_ProvideList8Factory.create(builder.searchGlobalModule1));
    this.provideAdapter8Provider = DoubleCheck.provider(SearchGlobalModule1_ProvideAdapter8Factory.create(builder.searchGlobalModule1, provideList8Provider));
    // The list/adapter pairs are passed as 1, 5, 2, 3, 4, 8, the same order in which the
    // fragment's adapters are injected below. All of them come from the cached providers, so the
    // presenter and the fragment see one instance per pair.
    this.searchGlobalPresenterProvider = DoubleCheck.provider(SearchGlobalPresenter_Factory.create((Provider) searchGlobalModelProvider, viewProvider, rxErrorHandlerProvider, appManagerProvider, cacheProvider, provideList1Provider, provideAdapter1Provider, provideList5Provider, provideAdapter5Provider, provideList2Provider, provideAdapter2Provider, provideList3Provider, provideAdapter3Provider, provideList4Provider, provideAdapter4Provider, provideList8Provider, provideAdapter8Provider));
  }

  @Override
  public void inject(SearchGlobalFragment activity) {
    injectSearchGlobalFragment(activity);
  }

  // The presenter is injected first, then the six adapters in a fixed order. Each get() returns
  // the cached instance, so every adapter field matches the one the presenter was built with.
  private SearchGlobalFragment injectSearchGlobalFragment(SearchGlobalFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, searchGlobalPresenterProvider.get());
    SearchGlobalFragment_MembersInjector.injectMUserAdapter(instance, provideAdapter1Provider.get());
    SearchGlobalFragment_MembersInjector.injectMInteractionAdapter(instance, provideAdapter5Provider.get());
    SearchGlobalFragment_MembersInjector.injectMCircleAdapter(instance, provideAdapter2Provider.get());
    SearchGlobalFragment_MembersInjector.injectMStudioAdapter(instance, provideAdapter3Provider.get());
    SearchGlobalFragment_MembersInjector.injectMAgentAdapter(instance, provideAdapter4Provider.get());
    SearchGlobalFragment_MembersInjector.injectMLuckAdapter(instance, provideAdapter8Provider.get());
    return instance;
  }

  // No setter exists for the module, so build() always creates a new SearchGlobalModule1.
  private static final class Builder implements SearchGlobalComponent.Builder {
    private SearchGlobalModule1 searchGlobalModule1;

    private AppComponent appComponent;

    private SearchGlobalContract.View view;

    /**
     * appComponent is checked before view. Because the setters reject null, these checks catch
     * only a setter that was never called.
     */
    @Override
    public SearchGlobalComponent build() {
      if (this.searchGlobalModule1 == null) {
        this.searchGlobalModule1 = new SearchGlobalModule1();
      }
      if (this.appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (this.view == null) {
        throw new IllegalStateException(SearchGlobalContract.View.class.getCanonicalName() + " must be set");
      }
      return new DaggerSearchGlobalComponent(this);
    }

    /**
     * A null argument throws NullPointerException immediately. A repeated call overwrites the
     * earlier view and returns this for chaining.
     */
    @Override
    public Builder view(SearchGlobalContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  // Asks the AppComponent on each get(). The model provider caches the model, so this runs only
  // while the first model is being built.
  private static class AppComponentRepositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppComponentRepositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Fetches the handler from the AppComponent on every get(). A null becomes a
  // NullPointerException with this message at use time, not at build time.
  private static class AppComponentRxErrorHandler implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    AppComponentRxErrorHandler(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppComponentAppManager implements Provider<AppManager> {
    private final AppComponent appComponent;

    AppComponentAppManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Returns the AppComponent's extras Cache<String, Object>. A null from the component fails here
  // with NullPointerException when the presenter is first built.
  private static class AppComponentExtras implements Provider<Cache<String, Object>> {
    private final AppComponent appComponent;

    AppComponentExtras(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Cache<String, Object> get() {
      return Preconditions.checkNotNull(appComponent.extras(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
