/*
 * Serializable holder for a numeric type plus two string settings, one for training and one for
 * building. The three-argument constructor fills every field at once, while the empty constructor
 * and the setters let a serializer or caller fill them one by one.
 */
package com.dralania.mokeng.app.data.entity.newversion;

import java.io.Serializable;

public class GameConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public GameConfig(long type, String trainConfig, String buildConfig) {
        this.type = type;
        this.trainConfig = trainConfig;
        this.buildConfig = buildConfig;
    }

    public GameConfig() {
    }

    private long type;
    private String trainConfig;
    private String buildConfig;


    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String getTrainConfig() {
        return trainConfig;
    }

    public void setTrainConfig(String trainConfig) {
        this.trainConfig = trainConfig;
    }

    public String getBuildConfig() {
        return buildConfig;
    }

    public void setBuildConfig(String buildConfig) {
        this.buildConfig = buildConfig;
    }

}
