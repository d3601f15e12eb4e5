/*
 * Implements ApplicationComponent by wiring the React SDK's object graph from Dagger factories.
 * The Builder checks and collects the modules, initialize turns them into a chain of Providers,
 * and the inject methods use MembersInjectors built from those Providers to fill fields of
 * PushReactLogic and of the React activities and fragments. The activity and fragment
 * subcomponents are non-static inner classes, so they read the outer instance's provider fields
 * and share its cached objects. Four bindings are wrapped in DoubleCheck and give one instance per
 * built component; the others are not cached by this component.
 */
package cn.calvavel.sdk.react.dagger.component;

import cn.calvavel.sdk.react.AppReactPackage;
import cn.calvavel.sdk.react.AppReactPackage_Factory;
import cn.calvavel.sdk.react.PushReactLogic;
import cn.calvavel.sdk.react.PushReactLogic_MembersInjector;
import cn.calvavel.sdk.react.ReactDependencies;
import cn.calvavel.sdk.react.ReactDependencies_Factory;
import cn.calvavel.sdk.react.ReactDialog1Activity;
import cn.calvavel.sdk.react.ReactDialog1Activity_MembersInjector;
import cn.calvavel.sdk.react.ReactDialog2Activity;
import cn.calvavel.sdk.react.ReactDialog2Activity_MembersInjector;
import cn.calvavel.sdk.react.ReactDialogActivity;
import cn.calvavel.sdk.react.ReactDialogActivity_MembersInjector;
import cn.calvavel.sdk.react.ReactNative1Activity;
import cn.calvavel.sdk.react.ReactNative1Activity_MembersInjector;
import cn.calvavel.sdk.react.ReactNative2Activity;
import cn.calvavel.sdk.react.ReactNative2Activity_MembersInjector;
import cn.calvavel.sdk.react.ReactNativeActivity;
import cn.calvavel.sdk.react.ReactNativeActivity_MembersInjector;
import cn.calvavel.sdk.react.ReactNativeDialogFragment;
import cn.calvavel.sdk.react.ReactNativeDialogFragment_MembersInjector;
import cn.calvavel.sdk.react.ReactNativeFragment;
import cn.calvavel.sdk.react.ReactNativeFragment_MembersInjector;
import cn.calvavel.sdk.react.ReactOption;
import cn.calvavel.sdk.react.ReactOption_Factory;
import cn.calvavel.sdk.react.action.AccountEventAction;
import cn.calvavel.sdk.react.action.AccountEventAction_Factory;
import cn.calvavel.sdk.react.action.ReactEventObserverAction;
import cn.calvavel.sdk.react.action.ReactEventObserverAction_Factory;
import cn.calvavel.sdk.react.action.ReactProvider;
import cn.calvavel.sdk.react.action.ReactProvider_Factory;
import cn.calvavel.sdk.react.dagger.modules.ActivityModule;
import cn.calvavel.sdk.react.dagger.modules.ApiModule;
import cn.calvavel.sdk.react.dagger.modules.ApplicationModule;
import cn.calvavel.sdk.react.dagger.modules.ApplicationModule_ProvideAccountCacheFactory;
import cn.calvavel.sdk.react.dagger.modules.ApplicationModule_ProvideRetroHelperFactory;
import cn.calvavel.sdk.react.dagger.modules.FragmentModule;
import cn.calvavel.sdk.react.dagger.modules.ReactModule;
import cn.calvavel.sdk.react.dagger.modules.ReactModule_ProvideReactNativeHostFactory;
import cn.calvavel.sdk.react.domain.usecase.ReactDownloadUseCase;
import cn.calvavel.sdk.react.domain.usecase.ReactDownloadUseCase_Factory;

import com.facebook.react.ReactNativeHost;
import com.selterel.livenet.http.HttpClientManager;
import com.selterel.tga.data.cache.AccountCache;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Only the account cache, HTTP client manager, ReactNativeHost and AccountEventAction providers
   * are DoubleCheck-wrapped; the rest are plain factory Providers whose get() results are not
   * cached here.
   */
  private Provider<AppReactPackage> appReactPackageProvider;
  private Provider<HttpClientManager> provideRetroHelperProvider;
  private Provider<AccountCache> provideAccountCacheProvider;
  private Provider<ReactNativeHost> provideReactNativeHostProvider;
  private Provider<ReactOption> reactOptionProvider;
  private Provider<ReactEventObserverAction> reactEventObserverActionProvider;
  private Provider<ReactProvider> reactProvider;
  private Provider<AccountEventAction> accountEventActionProvider;
  private Provider<ReactDownloadUseCase> reactDownloadUseCaseProvider;
  /**
   * Built once in initialize and reused for every inject(PushReactLogic) call on this component.
   */
  private MembersInjector<PushReactLogic> pushReactLogicMembersInjector;

  /**
   * Private so instances come only from Builder.build, which has already rejected a missing
   * applicationModule or reactModule before initialize reads them.
   */
  private DaggerApplicationComponent(Builder builder) {  initialize(builder);  }

  /**
   * Set applicationModule and reactModule, optionally apiModule, then call build; each build
   * creates a separate graph with its own DoubleCheck singletons.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters because a provider field read before its assignment is still null.
   * For example, reactOptionProvider needs provideAccountCacheProvider, and
   * provideReactNativeHostProvider needs appReactPackageProvider, which in turn needs both the
   * HTTP client and account cache providers.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck makes the account cache one lazily created instance for this component.
    // ReactOption, AppReactPackage, AccountEventAction, ReactDependencies and PushReactLogic all
    // share it.
    this.provideAccountCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideAccountCacheFactory.create(builder.applicationModule));
    this.reactOptionProvider = ReactOption_Factory.create(provideAccountCacheProvider);
    this.provideRetroHelperProvider = DoubleCheck.provider(ApplicationModule_ProvideRetroHelperFactory.create(builder.applicationModule));
    this.appReactPackageProvider = AppReactPackage_Factory.create(MembersInjectors.noOp(), provideRetroHelperProvider, provideAccountCacheProvider);
    // Cached by DoubleCheck and taken from builder.reactModule, which is why build insists on a
    // non-null reactModule.
    this.provideReactNativeHostProvider = DoubleCheck.provider(ReactModule_ProvideReactNativeHostFactory.create(builder.reactModule, appReactPackageProvider));
    // Not cached here. It is handed both to ReactProvider and to the PushReactLogic injector, so
    // each of those calls get() on it independently.
    this.reactEventObserverActionProvider = ReactEventObserverAction_Factory.create(MembersInjectors.noOp());
    this.reactProvider = ReactProvider_Factory.create(MembersInjectors.noOp(), reactEventObserverActionProvider);
    // DoubleCheck-wrapped, so every PushReactLogic injected by this component receives the same
    // AccountEventAction through this Provider.
    this.accountEventActionProvider = DoubleCheck.provider(AccountEventAction_Factory.create(provideAccountCacheProvider));
    this.reactDownloadUseCaseProvider = ReactDownloadUseCase_Factory.create(MembersInjectors.noOp());
    // A no-op MembersInjector goes first, then seven Providers in a fixed positional order that
    // must match PushReactLogic_MembersInjector.create's parameters.
    this.pushReactLogicMembersInjector =
        PushReactLogic_MembersInjector.create(
            MembersInjectors.noOp(),
            reactOptionProvider,
            provideReactNativeHostProvider,
            reactProvider,
            accountEventActionProvider,
            reactDownloadUseCaseProvider,
            reactEventObserverActionProvider,
            provideAccountCacheProvider);
  }

  /**
   * Uses only application-level providers, so it can be called before any activity or fragment
   * subcomponent exists.
   */
  @Override
  public void inject(PushReactLogic pushReactLogic) {
    pushReactLogicMembersInjector.injectMembers(pushReactLogic);
  }

  /**
   * Returns a new ActivityComponentImpl on every call; a null module throws NullPointerException
   * in its constructor.
   */
  @Override
  public ActivityComponent provideActivityComponent(ActivityModule module) {
    return new ActivityComponentImpl(module);
  }

  /**
   * Returns a new FragmentComponentImpl on every call; a null module throws NullPointerException.
   */
  @Override
  public FragmentComponent provideFragmentComponent(FragmentModule module) {
    return new FragmentComponentImpl(module);
  }

  /**
   * Each setter rejects null with NullPointerException and returns the builder for chaining;
   * calling a setter again replaces the earlier module.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;
    private ApiModule apiModule;
    private ReactModule reactModule;

    private Builder() {
    }

    /**
     * applicationModule and reactModule are required, and a missing one throws
     * IllegalStateException naming it; only apiModule gets a default when unset.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      // The default is stored on the builder, so a second build call reuses this same ApiModule
      // instance.
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (reactModule == null) {
        throw new IllegalStateException("reactModule must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Because null is refused here, build's IllegalStateException is reached only when this setter
     * was never called.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
    
    public Builder apiModule(ApiModule apiModule) {
      if (apiModule == null) {
        throw new NullPointerException("apiModule");
      }
      this.apiModule = apiModule;
      return this;
    }

    /**
     * Required; supplies the ReactNativeHost binding that initialize creates.
     */
    public Builder reactModule(ReactModule reactModule) {
      if (reactModule == null) {
        throw new NullPointerException("reactModule");
      }
      this.reactModule = reactModule;
      return this;
    }
  }

  /**
   * Non-static inner class, so it reads the enclosing component's Provider fields directly and
   * shares its DoubleCheck singletons with the application graph and every other activity
   * component.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    private final ActivityModule activityModule;
    private MembersInjector<PushReactLogic> pushReactLogicMembersInjector;

    /**
     * A null module gets a bare NullPointerException before initialize runs.
     */
    private ActivityComponentImpl(ActivityModule activityModule) {  
      if (activityModule == null) {
        throw new NullPointerException();
      }
      this.activityModule = activityModule;
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Built from the same outer providers as the application-level injector, so both resolve to
      // the same cached singletons.
      this.pushReactLogicMembersInjector =
          PushReactLogic_MembersInjector.create(
              MembersInjectors.noOp(),
              reactOptionProvider,
              provideReactNativeHostProvider,
              reactProvider,
              accountEventActionProvider,
              reactDownloadUseCaseProvider,
              reactEventObserverActionProvider,
              provideAccountCacheProvider);
    }

    /**
     * Creates a fresh CommonActivityComponentImpl on every call, so its ReactDependencies provider
     * is per call and not shared.
     */
    @Override
    public CommonActivityComponent provideCommonComponent() {
      return new CommonActivityComponentImpl();
    }

    /**
     * Inner class of ActivityComponentImpl, so it reaches the application component's providers
     * through two enclosing instances.
     */
    private final class CommonActivityComponentImpl implements CommonActivityComponent {
      private Provider<ReactDependencies> reactDependenciesProvider;
      private MembersInjector<ReactNativeActivity> reactNativeActivityMembersInjector;
      private MembersInjector<ReactNative1Activity> reactNative1ActivityMembersInjector;
      private MembersInjector<ReactNative2Activity> reactNative2ActivityMembersInjector;
      private MembersInjector<ReactDialogActivity> reactDialogActivityMembersInjector;
      private MembersInjector<ReactDialog1Activity> reactDialog1ActivityMembersInjector;
      private MembersInjector<ReactDialog2Activity> reactDialog2ActivityMembersInjector;
      private MembersInjector<PushReactLogic> pushReactLogicMembersInjector;

      private CommonActivityComponentImpl() {
        initialize();
      }

      @SuppressWarnings("unchecked")
      private void initialize() {
        // Built from the shared account cache but not wrapped in DoubleCheck, so ReactDependencies
        // is not cached by this subcomponent.
        this.reactDependenciesProvider = ReactDependencies_Factory.create(provideAccountCacheProvider);
        // The three ReactNative activity injectors take ReactDependencies and ReactOption, while
        // the three dialog activity injectors below take only ReactOption.
        this.reactNativeActivityMembersInjector =
            ReactNativeActivity_MembersInjector.create(
                MembersInjectors.noOp(),
                reactDependenciesProvider,
                reactOptionProvider);
        this.reactNative1ActivityMembersInjector =
            ReactNative1Activity_MembersInjector.create(
                MembersInjectors.noOp(),
                reactDependenciesProvider,
                reactOptionProvider);
        this.reactNative2ActivityMembersInjector =
            ReactNative2Activity_MembersInjector.create(
                MembersInjectors.noOp(),
                reactDependenciesProvider,
                reactOptionProvider);
        this.reactDialogActivityMembersInjector =
            ReactDialogActivity_MembersInjector.create(
                MembersInjectors.noOp(),
                reactOptionProvider);
        this.reactDialog1ActivityMembersInjector =
            ReactDialog1Activity_MembersInjector.create(
                MembersInjectors.noOp(),
                reactOptionProvider);
        this.reactDialog2ActivityMembersInjector =
            ReactDialog2Activity_MembersInjector.create(
                MembersInjectors.noOp(),
                reactOptionProvider);
        this.pushReactLogicMembersInjector =
            PushReactLogic_MembersInjector.create(
                MembersInjectors.noOp(),
                reactOptionProvider,
                provideReactNativeHostProvider,
                reactProvider,
                accountEventActionProvider,
                reactDownloadUseCaseProvider,
                reactEventObserverActionProvider,
                provideAccountCacheProvider);
      }

      /**
       * Each overload forwards to the same-typed injector built in initialize; Java picks the
       * overload from the argument's static type.
       */
      @Override
      public void inject(ReactNativeActivity reactNativeActivity) {
        reactNativeActivityMembersInjector.injectMembers(reactNativeActivity);
      }

      @Override
      public void inject(ReactNative1Activity reactNativeActivity) {
        reactNative1ActivityMembersInjector.injectMembers(reactNativeActivity);
      }

      @Override
      public void inject(ReactNative2Activity reactNativeActivity) {
        reactNative2ActivityMembersInjector.injectMembers(reactNativeActivity);
      }

      @Override
      public void inject(ReactDialogActivity reactNativeActivity) {
        reactDialogActivityMembersInjector.injectMembers(reactNativeActivity);
      }

      @Override
      public void inject(ReactDialog1Activity reactNativeActivity) {
        reactDialog1ActivityMembersInjector.injectMembers(reactNativeActivity);
      }

      @Override
      public void inject(ReactDialog2Activity reactNativeActivity) {
        reactDialog2ActivityMembersInjector.injectMembers(reactNativeActivity);
      }
    }
  }

  /**
   * Fragment counterpart of ActivityComponentImpl: a new instance per provideFragmentComponent
   * call that reads the enclosing component's providers.
   */
  private final class FragmentComponentImpl implements FragmentComponent {
    private final FragmentModule fragmentModule;
    private MembersInjector<PushReactLogic> pushReactLogicMembersInjector;

    private FragmentComponentImpl(FragmentModule fragmentModule) {  
      if (fragmentModule == null) {
        throw new NullPointerException();
      }
      this.fragmentModule = fragmentModule;
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.pushReactLogicMembersInjector =
          PushReactLogic_MembersInjector.create(
              MembersInjectors.noOp(),
              reactOptionProvider,
              provideReactNativeHostProvider,
              reactProvider,
              accountEventActionProvider,
              reactDownloadUseCaseProvider,
              reactEventObserverActionProvider,
              provideAccountCacheProvider);
    }

    /**
     * Returns a new CommonFragmentComponentImpl on every call.
     */
    @Override
    public CommonFragmentComponent provideCommonComponent() {
      return new CommonFragmentComponentImpl();
    }

    private final class CommonFragmentComponentImpl implements CommonFragmentComponent {
      private MembersInjector<ReactNativeFragment> reactNativeFragmentMembersInjector;
      private MembersInjector<ReactNativeDialogFragment> reactNativeDialogFragmentMembersInjector;
      private MembersInjector<PushReactLogic> pushReactLogicMembersInjector;

      private CommonFragmentComponentImpl() {
        initialize();
      }

      @SuppressWarnings("unchecked")
      private void initialize() {
        // Besides the no-op MembersInjector in first position, both fragment injectors depend only
        // on ReactOption, which is not cached here.
        this.reactNativeFragmentMembersInjector =
            ReactNativeFragment_MembersInjector.create(
                MembersInjectors.noOp(),
                reactOptionProvider);
        this.reactNativeDialogFragmentMembersInjector =
            ReactNativeDialogFragment_MembersInjector.create(
                MembersInjectors.noOp(),
                reactOptionProvider);
        this.pushReactLogicMembersInjector =
            PushReactLogic_MembersInjector.create(
                MembersInjectors.noOp(),
                reactOptionProvider,
                provideReactNativeHostProvider,
                reactProvider,
                accountEventActionProvider,
                reactDownloadUseCaseProvider,
                reactEventObserverActionProvider,
                provideAccountCacheProvider);
      }

      /**
       * Delegates to the ReactNativeFragment injector prepared in initialize.
       */
      @Override
      public void inject(ReactNativeFragment reactNativeFragment) {
        reactNativeFragmentMembersInjector.injectMembers(reactNativeFragment);
      }

      @Override
      public void inject(ReactNativeDialogFragment reactNativeDialogFragment) {
        reactNativeDialogFragmentMembersInjector.injectMembers(reactNativeDialogFragment);
      }
    }
  }
}
