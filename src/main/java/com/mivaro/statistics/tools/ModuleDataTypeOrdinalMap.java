/*
 * Maps each listed ModuleDataType constant, by its ordinal, to a fixed number from 1 to 9, giving
 * a lookup that does not depend on the order in which the constants are declared. The table is
 * filled once, when the class is initialised.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.agent.outenum.ModuleDataType;

/**
 * ModuleDataType 到 switch 分支序号的映射
 */
public final class ModuleDataTypeOrdinalMap {

    /**
     * The array is sized to the number of constants, so any ordinal() is a valid index. Entries
     * for constants not listed below stay 0.
     */
    static final int[] $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType = new int[ModuleDataType.values().length];

    static {
        // Each assignment sits in its own try, so if a named constant is absent at run time
        // (NoSuchFieldError), only that entry stays 0 and the rest of the table is still filled.
        // For example, if viewStart were missing, its slot would stay 0 while viewEnd still got 6.
        try {
            $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType[ModuleDataType.httpStart.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType[ModuleDataType.httpEnd.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType[ModuleDataType.jsonStart.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType[ModuleDataType.jsonEnd.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType[ModuleDataType.viewStart.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType[ModuleDataType.viewEnd.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType[ModuleDataType.jsonToBeanStart.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType[ModuleDataType.jsonToBeanEnd.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            // moduleEnd gets 9, so the nine listed constants use each of the values 1 to 9 once.
            $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType[ModuleDataType.moduleEnd.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }

}
