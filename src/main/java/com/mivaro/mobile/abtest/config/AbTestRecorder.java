package com.mivaro.mobile.abtest.config;

import com.mivaro.service.ebuy.config.SuningUrl;

/**
 * Hosts of the A/B test services, taken from the environment (SuningUrl) when first used.
 */
public class AbTestRecorder {

    public static String SSBS_URL = SuningUrl.SSBS_SUNING_COM;
    public static String MPCS_URL = SuningUrl.MPCS_SUNING_COM;
}
