/*
 * Keeps a static map from a class to the IInject that handles it. inject() hands an object to the
 * handler registered for its exact runtime class.
 */
package com.prinerex.andjump;

import com.prinerex.andjump.api.IInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InjectRegistry {

    private static final Map<Class,IInject> injects = new HashMap<>();

    //注入是否可用
    private static boolean enabled;

    public static boolean inject(Object target){
        if(target==null)
            return false;
        // The lookup uses the exact class, so a subclass instance finds no handler unless the
        // subclass is registered itself.
        IInject inject=injects.get(target.getClass());
        if(inject==null)
            return false;
        return inject.toInject(target);
    }


    public static void register(IInject inject) {
        if(inject==null)
            return;
        Class k=inject.getKey();
        // A later inject with the same key replaces the earlier one.
        injects.put(k,inject);
    }

    public static void registerAll(List<IInject> injectList) {
        if (injectList == null || injectList.size() == 0)
            return;
        for (IInject inject : injectList) {
            InjectRegistry.register(inject);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
