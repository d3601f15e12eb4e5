/*
 * Fills the options field of ReactDialog2Activity during component injection. injectMembers first
 * lets the injector for the ReactActivity base type set the inherited members, then assigns the
 * ReactOption from the provider, so inherited state is in place before options is set.
 */
package cn.calvavel.sdk.react;

import cn.calvavel.sdk.react.base.react.ReactActivity;
import cn.calvavel.sdk.react.dagger.component.CommonActivityComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReactDialog2Activity_MembersInjector implements MembersInjector<ReactDialog2Activity> {
  private final MembersInjector<ReactActivity<CommonActivityComponent>> supertypeInjector;
  private final Provider<ReactOption> optionsProvider;

  public ReactDialog2Activity_MembersInjector(
      MembersInjector<ReactActivity<CommonActivityComponent>> supertypeInjector,
      Provider<ReactOption> optionsProvider) {
    this.supertypeInjector = supertypeInjector;
    this.optionsProvider = optionsProvider;
  }

  @Override
  public void injectMembers(ReactDialog2Activity instance) {
    // Rejects a null activity with NullPointerException before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.options = optionsProvider.get();
  }

  /**
   * Static factory that simply calls the constructor.
   */
  public static MembersInjector<ReactDialog2Activity> create(
      MembersInjector<ReactActivity<CommonActivityComponent>> supertypeInjector,
      Provider<ReactOption> optionsProvider) {
    return new ReactDialog2Activity_MembersInjector(supertypeInjector, optionsProvider);
  }
}
