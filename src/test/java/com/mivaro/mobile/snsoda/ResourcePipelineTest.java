package com.mivaro.mobile.snsoda;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {
    @Test
    public void appStringResolvesThroughGeneratedR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("SoDa", context.getString(R.string.app_name));
        assertEquals(com.mivaro.component.net.R.string.app_name, R.string.app_name);
    }
}
