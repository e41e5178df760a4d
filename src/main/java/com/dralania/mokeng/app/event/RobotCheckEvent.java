package com.dralania.mokeng.app.event;

/**
 * @Description: 人机验证结果 from ShumeiActivity; success is false when the check failed or was left.
 */
public class RobotCheckEvent {

    private boolean success;

    public RobotCheckEvent(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }
}
