/*
 * An immutable list item of a title, a subtitle and an int icon. All three are set once in the
 * constructor and only read afterwards.
 */
package com.brivolix.catv.entity;

public class ToolsBean {

    private final String title;
    private final String subTitle;
    private final int icon;

    public ToolsBean(String title, String subTitle, int icon) {
        this.title = title;
        this.subTitle = subTitle;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getIcon() {
        return icon;
    }
}
