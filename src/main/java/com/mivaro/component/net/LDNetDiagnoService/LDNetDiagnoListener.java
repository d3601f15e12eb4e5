package com.mivaro.component.net.LDNetDiagnoService;

/**
 * Receives progress text step by step, then the whole diagnostic log.
 */
public interface LDNetDiagnoListener
{
    
    /**
     * 输出诊断进度
     * @param currentStep
     */
    void onProgress(String currentStep);
    
    /**
     * 输出诊断日志
     * @param allLogInfo
     */
    void onFinish(String allLogInfo);
}
