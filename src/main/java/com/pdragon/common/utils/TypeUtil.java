package com.pdragon.common.utils;

public class TypeUtil {
    /**
     * Returns the int that the object's text parses to, or defValue when the object is null, empty
     * or not a number.
     */
    public static int ObjectToIntDef(Object value, int defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
