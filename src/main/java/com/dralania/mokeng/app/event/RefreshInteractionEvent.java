/*
 * Field-free event whose type alone asks receivers to refresh interactions.
 */
package com.dralania.mokeng.app.event;

public class RefreshInteractionEvent {
    public RefreshInteractionEvent() {
    }
}
