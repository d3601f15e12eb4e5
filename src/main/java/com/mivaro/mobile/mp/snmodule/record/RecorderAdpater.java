/*
 * Routes every recorder call to one concrete recorder, an MP3Recorder or an AacRecorder, which
 * setFormat picks from the strings "mp3" and "aac". Each method first offers the call to
 * PatchProxy with the shared changeQuickRedirect. If the result reports isSupported, the method
 * returns without running its own body. Otherwise it forwards the same arguments unchanged, so
 * setFormat has to run before any other method: until then the delegate is null and forwarding
 * would throw a NullPointerException.
 */
package com.mivaro.mobile.mp.snmodule.record;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.snmodule.record.accrecorder.AacRecorder;
import com.mivaro.mobile.mp.snmodule.record.mp3recorder.MP3Recorder;

import java.io.IOException;

public class RecorderAdpater implements IRecorder{

	/**
	 * Shared by all instances and passed to every PatchProxy.proxy call in this class.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Receives every forwarded call. Each setFormat with a known format replaces it with a fresh
	 * instance, so settings made on the old delegate are not carried over.
	 */
	private IRecorder recorder;

	@Override
	public void setDuration(final int duration) {
		if (PatchProxy.proxy(new Object[]{new Integer(duration)}, this, changeQuickRedirect, false, 9021, new Class[]{int.class}, void.class).isSupported) {
			return;
		}
		recorder.setDuration(duration);
	}

	@Override
	public void setSampleRate(final int sampleRate) {
		if (PatchProxy.proxy(new Object[]{new Integer(sampleRate)}, this, changeQuickRedirect, false, 9022, new Class[]{int.class}, void.class).isSupported) {
			return;
		}
		recorder.setSampleRate(sampleRate);
	}

	@Override
	public void setNumberOfChannels(final int numberOfChannels) {
		if (PatchProxy.proxy(new Object[]{new Integer(numberOfChannels)}, this, changeQuickRedirect, false, 9023, new Class[]{int.class}, void.class).isSupported) {
			return;
		}
		recorder.setNumberOfChannels(numberOfChannels);
	}

	@Override
	public void setEncodeBitRate(final int encodeBitRate) {
		if (PatchProxy.proxy(new Object[]{new Integer(encodeBitRate)}, this, changeQuickRedirect, false, 9024, new Class[]{int.class}, void.class).isSupported) {
			return;
		}
		recorder.setEncodeBitRate(encodeBitRate);
	}

	public void setFormat(final String format) {
		if (PatchProxy.proxy(new Object[]{format}, this, changeQuickRedirect, false, 9025, new Class[]{String.class}, void.class).isSupported) {
			return;
		}
		// Switching on a null string throws NullPointerException. Any other value, such as "wav",
		// falls to default and keeps whatever delegate was set before, or none.
		switch (format) {
			case "mp3":
				recorder = new MP3Recorder();
				break;
			case "aac":
				recorder = new AacRecorder();
				break;
			default:
				break;
		}
	}

	@Override
	public void setFrameSize(final int frameSize) {
		if (PatchProxy.proxy(new Object[]{new Integer(frameSize)}, this, changeQuickRedirect, false, 9026, new Class[]{int.class}, void.class).isSupported) {
			return;
		}
		recorder.setFrameSize(frameSize);
	}

	@Override
	public void setAudioSource(final String audioSource) {
		if (PatchProxy.proxy(new Object[]{audioSource}, this, changeQuickRedirect, false, 9027, new Class[]{String.class}, void.class).isSupported) {
			return;
		}
		recorder.setAudioSource(audioSource);
	}

	@Override
	public void setOnRecorderStatusListener(final OnRecorderStatusListener listener) {
		if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 9028, new Class[]{OnRecorderStatusListener.class}, void.class).isSupported) {
			return;
		}
		recorder.setOnRecorderStatusListener(listener);
	}

	@Override
	public void start() throws IOException {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9029, new Class[0], void.class).isSupported) {
			return;
		}
		// Settings live in the delegate, so the setters must follow setFormat and precede start
		// for the new recording to use them.
		recorder.start();
	}

	@Override
	public void pause() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9030, new Class[0], void.class).isSupported) {
			return;
		}
		recorder.pause();
	}

	@Override
	public void resume() throws IOException {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9031, new Class[0], void.class).isSupported) {
			return;
		}
		recorder.resume();
	}

	@Override
	public void stop() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9032, new Class[0], void.class).isSupported) {
			return;
		}
		recorder.stop();
	}

}
