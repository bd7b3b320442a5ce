/*
 * Maps the strings "open", "close" and "none" to box states and back.
 */
package com.eltara.catchcandies.lastanima;

public enum AnimaBoxStateEnum {

    Open("open"),

    Close("close"),

    None("none");

    public String value;

    private AnimaBoxStateEnum(String value) {
        this.value = value;
    }

    public static AnimaBoxStateEnum valueBy(String value) {
        // Unmatched strings fall back to Open; null throws NullPointerException.
        return value.equals("open") ? Open : value.equals("close") ? Close : value.equals("none") ? None : Open;
    }

    public String value() {
        return value;
    }
}
