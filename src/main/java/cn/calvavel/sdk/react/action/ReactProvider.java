/*
 * Registers the React actions under their router action names. The observer action is the injected
 * instance, while every other action is created fresh here.
 */
package cn.calvavel.sdk.react.action;

import com.selterel.tga.core.MdProvide;

import javax.inject.Inject;

public class ReactProvider extends MdProvide {

    private ReactEventObserverAction reactEventObserverAction;

    @Inject
    public ReactProvider(ReactEventObserverAction reactEventObserverAction) {
        this.reactEventObserverAction = reactEventObserverAction;
        // Registration runs inside the constructor, so the actions exist as soon as the provider
        // is built. The observer field is assigned first because registerActions adds it.
        registerActions();
    }

    @Override
    public void registerActions() {
        addAction("event_action",new SendEventAction());
        addAction("sync_userinfo_action",new SyncUserInfoAction());
        addAction("entry_rn_page",new EntryReactAction());
        addAction("react_event_observer_action",reactEventObserverAction);
        addAction("rn_fragment_used_action",new RNFragmentInvokeAction());
        addAction("requireRNFragmentAction",new GetRNFragmentAction());
    }
}
