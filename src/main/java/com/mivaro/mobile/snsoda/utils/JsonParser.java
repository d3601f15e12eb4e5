/*
 * Maps org.json objects onto plain Java objects by reflection. parseObject creates an instance
 * through the no-argument constructor and matches each JSON key to a declared field of the same
 * name. It converts scalar values to the field's numeric, boolean or String type. It recurses for
 * nested objects and, through parseList, for arrays held in List fields. The private type helpers
 * treat a primitive and its wrapper class as the same type.
 */
package com.mivaro.mobile.snsoda.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>主要作用：Json解析工具</br></p>
 */

public class JsonParser {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every element must be a JSONObject; any other element makes the cast throw, and that
     * exception, like a JSONException from get, propagates to the caller.
     */
    public static <T> List<T> parseList(JSONArray jsonArray, Class<T> cls) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonArray, cls}, null, changeQuickRedirect, true, 25503, new Class[]{JSONArray.class, Class.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject entry = (JSONObject) jsonArray.get(i);
            list.add(parseObject(entry, cls));
        }
        return list;
    }

    public static <T> T parseObject(JSONObject jsonObject, Class<T> cls) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject, cls}, null, changeQuickRedirect, true, 25505, new Class[]{JSONObject.class, Class.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        T inst = null;
        try {
            // If cls has no accessible no-argument constructor, inst stays null. Each
            // instance-field set then throws, the exception is caught and logged, and the method
            // returns null.
            inst = cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Iterator<String> jsonKeys = jsonObject.keys();
        //java反射获取类实例,得到类属性
        Field[] fields = cls.getDeclaredFields();
        while (jsonKeys.hasNext()) {

            String fieldValueName = jsonKeys.next();
            Object fieldValue = null;
            try {
                fieldValue = jsonObject.get(fieldValueName);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // JSON null arrives as JSONObject.NULL, not Java null, so it is checked for here too
            // and the field keeps its default.
            if (fieldValue == null || fieldValue == JSONObject.NULL) {
                //json值为空就不解析了
                continue;
            }
            for (Field field : fields) {
                if (field.getName().equals(fieldValueName)) {
                    //获取类字段访问权限
                    boolean accessible = field.isAccessible();
                    try {
                        //设置成可反射的状态
                        field.setAccessible(true);
                        //类字段类型
                        Class type = field.getType();
                        //json字段类型
                        Class fieldValueType = fieldValue.getClass();
                        // Conversion goes through the value's text. A JSON string "42" for an int
                        // field becomes 42, the number 3 for a double field becomes 3.0, and 7 for
                        // a String field becomes "7". Text that does not parse throws
                        // NumberFormatException, which is logged below and leaves the field at its
                        // default.
                        if (isIntegerType(type) && !isIntegerType(fieldValueType)) {
                            fieldValue = Integer.parseInt(fieldValue.toString());
                        } else if (isBooleanType(type) && !isBooleanType(fieldValueType)) {
                            // Boolean.parseBoolean is true only for "true" in any letter case, so
                            // a JSON 1 sets false.
                            fieldValue = Boolean.parseBoolean(fieldValue.toString());
                        } else if (isShortType(type) && !isShortType(fieldValueType)) {
                            fieldValue = Short.parseShort(fieldValue.toString());
                        } else if (isFloatType(type) && !isFloatType(fieldValueType)) {
                            fieldValue = Float.parseFloat(fieldValue.toString());
                        } else if (isDoubleType(type) && !isDoubleType(fieldValueType)) {
                            fieldValue = Double.parseDouble(fieldValue.toString());
                        } else if (isLongType(type) && !isLongType(fieldValueType)) {
                            fieldValue = Long.parseLong(fieldValue.toString());
                        } else if (isStringType(type) && !isStringType(fieldValueType)) {
                            fieldValue = String.valueOf(fieldValue);
                        }
                        // A nested object is parsed into the field's own type; a String field has
                        // already received the object's text through String.valueOf above.
                        if (fieldValue instanceof JSONObject && !type.equals(String.class)) {
                            fieldValue = parseObject((JSONObject) fieldValue, field.getType());
                        } else if (fieldValue instanceof JSONArray && type.equals(List.class)) {
                            // Arrays are converted only when the field's declared type is exactly
                            // List, and its first generic argument names the element class. With a
                            // raw List or a wildcard argument, a cast here throws and the
                            // exception is logged.
                            ParameterizedType pt = (ParameterizedType) field.getGenericType();
                            Class entryType = (Class) pt.getActualTypeArguments()[0];
                            fieldValue = parseList((JSONArray) fieldValue, entryType);
                        }
                        // A value that still does not fit the field, such as a JSONArray for an
                        // array-typed field, makes set throw IllegalArgumentException, which is
                        // caught and logged.
                        field.set(inst, fieldValue);
                    } catch (Exception e) {
                        SuningLog.e(e + "");
                    }
                    //设置回原始状态值
                    field.setAccessible(accessible);
                    // The original accessibility was restored just above whether or not set
                    // succeeded; break stops at the first field with the key's name.
                    break;
                }
            }
        }
        return inst;
    }


    private static boolean isLongType(Class type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 25506, new Class[]{Class.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return (type.equals(long.class) || type.equals(Long.class));
    }

    private static boolean isBooleanType(Class type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 25507, new Class[]{Class.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return (type.equals(boolean.class) || type.equals(Boolean.class));
    }

    private static boolean isDoubleType(Class type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 25508, new Class[]{Class.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return (type.equals(double.class) || type.equals(Double.class));
    }

    private static boolean isFloatType(Class type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 25509, new Class[]{Class.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return (type.equals(float.class) || type.equals(Float.class));
    }

    private static boolean isStringType(Class type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 25510, new Class[]{Class.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return type.equals(String.class);
    }

    private static boolean isShortType(Class type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 25511, new Class[]{Class.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return (type.equals(short.class) || type.equals(Short.class));
    }

    private static boolean isIntegerType(Class type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 25512, new Class[]{Class.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return (type.equals(int.class) || type.equals(Integer.class));
    }
}
