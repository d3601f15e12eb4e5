package com.selterel.base.clean.base;

/**
 * Base of the request parameters of a CleanUseCase.
 */
public class CleanReqParameter extends UseCaseRequest {
}
