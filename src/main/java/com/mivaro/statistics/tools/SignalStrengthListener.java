/*
 * Keeps the static StatisticsService.signalStrengthText up to date from telephony signal
 * callbacks, as a decimal string.
 */
package com.mivaro.statistics.tools;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SignalStrengthListener extends PhoneStateListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final /* synthetic */ StatisticsService service;

	SignalStrengthListener(StatisticsService statisticsService) {
		super();
		this.service = statisticsService;
	}

	public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
		if (PatchProxy.proxy(new Object[] { signalStrength }, this, changeQuickRedirect, false, 41451,
				new Class[] { SignalStrength.class }, Void.TYPE).isSupported) {
			return;
		}
		// For non-GSM signals the service's networkType picks the reading: 2 gives CDMA dBm and 3
		// gives EVDO dBm; any other type, and every GSM signal, falls through to the GSM strength
		// value.
		if (!signalStrength.isGsm()){
			if (this.service.networkType == 2){
				StatisticsService.signalStrengthText = Integer.toString(signalStrength.getCdmaDbm());
				return;
			}
			if (this.service.networkType == 3){
				StatisticsService.signalStrengthText = Integer.toString(signalStrength.getEvdoDbm());
				return;
			}
		}
		StatisticsService.signalStrengthText = Integer.toString(signalStrength.getGsmSignalStrength());
	}
}
