/*
 * One ranking configuration: a display name, and a value string that is read back only as an int.
 */
package com.calvevia.play.model;

import java.io.Serializable;

/**
 * 排行榜配置
 */
public class TopConfigData implements Serializable {

    private String name;
    private String value;//榜单类型

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Integer.parseInt throws NumberFormatException when value is null or not a decimal integer;
     * e.g. "2" gives 2.
     */
    public int getValueInt() {
        return Integer.parseInt(value);
    }
}
