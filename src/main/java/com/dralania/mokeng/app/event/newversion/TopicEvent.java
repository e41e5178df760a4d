package com.dralania.mokeng.app.event.newversion;

import java.io.Serializable;

/**
 * @Description: 话题 picked for a new dynamic (id and name); also kept as the last topic under the
 * "TopicInfo" device-data key.
 */
public class TopicEvent implements Serializable {

    private String id;
    private String name;

    public TopicEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
