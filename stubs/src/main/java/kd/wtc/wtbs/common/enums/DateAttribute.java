// Stand-in for the attendance base library's date attribute enum.
package kd.wtc.wtbs.common.enums;

public enum DateAttribute {
    WORKDAY("1", "workday"), REST_DAY("2", "rest day"), HOLIDAY("3", "holiday");

    private final String code;
    private final String name;

    DateAttribute(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public static DateAttribute from(String code) {
        for (DateAttribute attribute : values()) {
            if (attribute.code.equals(code)) {
                return attribute;
            }
        }
        throw new IllegalArgumentException("unknown date attribute: " + code);
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
