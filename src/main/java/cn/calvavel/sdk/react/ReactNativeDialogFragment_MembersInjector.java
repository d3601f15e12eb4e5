/*
 * Dagger members injector for ReactNativeDialogFragment. The injector for the ReactDialogFragment
 * supertype fills the inherited fields first, then the options field is set from the provider's
 * get on each injection. The static create method only wraps the two collaborators. injectMembers
 * is the single entry point, and it rejects a null target before using either one.
 */
package cn.calvavel.sdk.react;

import cn.calvavel.sdk.react.base.react.ReactDialogFragment;
import cn.calvavel.sdk.react.dagger.component.CommonFragmentComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReactNativeDialogFragment_MembersInjector implements MembersInjector<ReactNativeDialogFragment> {
  private final MembersInjector<ReactDialogFragment<CommonFragmentComponent>> supertypeInjector;

  private final Provider<ReactOption> optionsProvider;

  public ReactNativeDialogFragment_MembersInjector(
      MembersInjector<ReactDialogFragment<CommonFragmentComponent>> supertypeInjector,
      Provider<ReactOption> optionsProvider) {
    this.supertypeInjector = supertypeInjector;
    this.optionsProvider = optionsProvider;
  }

  @Override
  public void injectMembers(ReactNativeDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields go first, so the subclass assignment below is the last write to the
    // instance.
    supertypeInjector.injectMembers(instance);
    instance.options = optionsProvider.get();
  }

  public static MembersInjector<ReactNativeDialogFragment> create(
      MembersInjector<ReactDialogFragment<CommonFragmentComponent>> supertypeInjector,
      Provider<ReactOption> optionsProvider) {
    return new ReactNativeDialogFragment_MembersInjector(supertypeInjector, optionsProvider);
  }
}
