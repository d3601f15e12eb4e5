/*
 * Empty download class whose nested listener declares no methods.
 */
package com.mivaro.component.net.LDNetDiagnoService;

public class LDNetDownload
{
    public interface LDNetDownloadListener
    {
    }
}
