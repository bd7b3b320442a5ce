/*
 * Maps the lowercase strings "giraffe", "cat", "deer", "bear" and "rabbit" to five catcher kinds
 * and back.
 */
package com.eltara.catchcandies.lastanima;

public enum AnimaBoxEnum {

    Giraffe("giraffe"),

    Cat("cat"),

    Deer("deer"),

    Bear("bear"),

    Rabbit("rabbit");

    private String value;

    private AnimaBoxEnum(String value) {
        this.value = value;
    }

    /**
     * Any unmatched string yields Giraffe; a null argument throws NullPointerException from
     * equals.
     */
    public static AnimaBoxEnum valueBy(String value) {
        return value.equals("giraffe") ? Giraffe : value.equals("cat") ? Cat : value.equals("deer") ? Deer :
            value.equals("bear") ? Bear : value.equals("rabbit") ? Rabbit : Giraffe;
    }

    public String value() {
        return value;
    }
}
