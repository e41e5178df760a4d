/*
 * Serializable model for one popup row: a display name, an optional request name and value, a
 * selected flag and an image resource id. The two-argument constructor suits icon rows and leaves
 * the request fields null. The other two leave resourcesId at 0. selected is false unless the
 * four-argument constructor sets it.
 */
package com.dralania.mokeng.widget.popup;

import java.io.Serializable;

public class PopupBean implements Serializable {
    private String name;
    //请求参数名与参数值，便于后续请求参数的拼接。
    private String requestName;
    private String requestValue;
    /**
     * BasePopupAdapter reads this for image visibility. After a click, BasePopupFromTop sets it to
     * true on the clicked row only.
     */
    private boolean selected;
    /**
     * PopupSlideAdapter binds this as the row image. It is 0 when the bean is built with a
     * string-only constructor.
     */
    private int resourcesId;

    public PopupBean(String name, int resourcesId) {
        this.name = name;
        this.resourcesId = resourcesId;
    }

    public PopupBean(String name, String requestName, String requestValue) {
        this.name = name;
        this.requestName = requestName;
        this.requestValue = requestValue;
    }

    public PopupBean(String name, String requestName, String requestValue, boolean selected) {
        this.name = name;
        this.requestName = requestName;
        this.requestValue = requestValue;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public String getRequestValue() {
        return requestValue;
    }

    public void setRequestValue(String requestValue) {
        this.requestValue = requestValue;
    }

    /**
     * Returns the same field as isSelected.
     */
    public boolean getSelected() {
        return selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getResourcesId() {
        return resourcesId;
    }

    public void setResourcesId(int resourcesId) {
        this.resourcesId = resourcesId;
    }
}
