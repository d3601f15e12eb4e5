package com.zalnera.sdk.carrieroperator.status;

/**
 * Result of the carrier (free data plan) confirmation handed to the player callback.
 */
public enum ConfirmStatus {
}
