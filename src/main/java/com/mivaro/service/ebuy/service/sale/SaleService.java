package com.mivaro.service.ebuy.service.sale;

import com.mivaro.service.ebuy.service.base.SuningService;

/**
 * Keeps the sales source of the current visit (the entry the user came through).
 */
public class SaleService extends SuningService {

    private String oneLevelSource = "";

    public void setOneLevelSource(String oneLevelSource) {
        this.oneLevelSource = oneLevelSource;
    }
}
