/*
 * Empty DNS test class; its nested listener declares no methods.
 */
package com.mivaro.component.net.LDNetDiagnoService;

/**
 * dns 测试
 */
public class LDNetDns
{
    public interface LDNetDnsListener
    {
    }
}
