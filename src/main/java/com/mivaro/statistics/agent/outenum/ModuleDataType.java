package com.mivaro.statistics.agent.outenum;

/**
 * The steps of a module's start that get timed.
 */
public enum ModuleDataType {
    httpStart, httpEnd, jsonStart, jsonEnd, jsonToBeanStart, jsonToBeanEnd, viewStart, viewEnd, moduleEnd
}
