/*
 * Runs queued canvas commands by reflection. Each command is a method name with its arguments,
 * matched at draw time to a public method of CanvasRenderingContext2D and invoked once its numeric
 * arguments are coerced to the parameter types.
 */
package com.mivaro.mobile.mp.canvas;

import com.mivaro.mobile.mp.util.SMPLog;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * canvas 绘制指令:按方法名和参数排队,绘制时按名字调用 {@link CanvasRenderingContext2D} 的同名方法
 */
public class CanvasMethodDelegate {

    /**
     * Wraps one command as a single-entry map from method name to arguments.
     */
    public static HashMap<String, Object[]> getActionHashMap(String methodName, Object[] args) {
        HashMap<String, Object[]> map = new HashMap<>();
        map.put(methodName, args);
        return map;
    }

    /**
     * 找名字和参数个数相同的公有方法,数字参数按形参类型转换后调用
     */
    public static void invokeCanvas(CanvasRenderingContext2D context, String methodName, Object[] args) {
        // A null argument array counts as zero arguments, so only no-parameter methods can match.
        int count = args == null ? 0 : args.length;
        // The first public method with this name and arity is used, inherited ones included.
        // Overloads that differ only in parameter types are not told apart.
        for (Method method : CanvasRenderingContext2D.class.getMethods()) {
            if (!method.getName().equals(methodName) || method.getParameterTypes().length != count) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] converted = new Object[count];
            for (int i = 0; i < count; i++) {
                converted[i] = convert(args[i], types[i]);
            }
            try {
                method.invoke(context, converted);
            } catch (Exception e) {
                SMPLog.e("SMPCanvas", methodName + " " + e);
            }
            // Returns after the first match even when invoke failed, so no other overload is
            // tried.
            return;
        }
        SMPLog.e("SMPCanvas", "no canvas method " + methodName + " with " + count + " arguments");
    }

    /**
     * A Double 10.7 passed to an int parameter becomes 10, because intValue truncates. Non-numbers
     * and other target types, such as String or Object, pass through unchanged.
     */
    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        } else if (type == float.class || type == Float.class) {
            return number.floatValue();
        } else if (type == double.class || type == Double.class) {
            return number.doubleValue();
        } else if (type == long.class || type == Long.class) {
            return number.longValue();
        }
        return value;
    }
}
