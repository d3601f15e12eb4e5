/*
 * Registers the native view for the JavaScript component SMPForm: each view group it creates
 * carries a new SFormTag as its tag, and the submit and reset direct events are exported along
 * with the base events.
 */
package com.mivaro.mobile.mp.snview.sform;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.view.ReactViewGroup;
import com.mivaro.mobile.mp.snview.base.SBaseReactViewManager;

import java.util.Map;

import javax.annotation.Nullable;

public class SFormViewManager extends SBaseReactViewManager {
	private static final String REACT_CLASS = "SMPForm";
	public static final String ONBINDSUBMIT = "onbindsubmit";
	public static final String ONBINDRESET = "onbindreset";

	@Override
	public ReactViewGroup createViewInstance(ThemedReactContext context) {
		ReactViewGroup viewGroup = super.createViewInstance(context);
		// A fresh tag per instance keeps each form's collected child values separate.
		viewGroup.setTag(new SFormTag());
		return viewGroup;
	}

    @Nullable
	@Override
	public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
		// Adds to the base class's map instead of a new one, so the inherited events stay
		// exported.
		Map<String, Object> customEventsBuilder = super.getExportedCustomDirectEventTypeConstants();
		customEventsBuilder.put(ONBINDSUBMIT,
				MapBuilder.of("registrationName", ONBINDSUBMIT));
		customEventsBuilder.put(ONBINDRESET,
				MapBuilder.of("registrationName", ONBINDRESET));
		return customEventsBuilder;
	}

	@Override
	public String getName() {
			return REACT_CLASS;
	}
}
