package com.mivaro.service.ebuy.service.transaction;

import com.mivaro.service.ebuy.service.base.SuningService;

/**
 * Transaction (cart/order) service. No application of this app registers one; getters return
 * null.
 */
public class TransactionService extends SuningService {
}
