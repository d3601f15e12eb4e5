package com.zalnera.sdk.carrieroperator;

/**
 * Where a play request's stream comes from, for the carrier (free data plan) check.
 */
public enum SourceType {
}
