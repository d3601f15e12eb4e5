/*
 * Declares an empty class with a nested, method-less listener interface.
 */
package com.mivaro.component.net.LDNetDiagnoService;

public class LDNetUp
{
    public interface LDNetUpListener
    {
    }
}
