package com.dralania.mokeng.app.event;

/**
 * @Description: 下单事件, carrying the id of the order just created.
 */
public class EventOrderCreate {

    private String id;

    public EventOrderCreate(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
