/*
 * Serves only as the outer type of ArrsBean, a Serializable row with a name and three boolean
 * flags: scope, effect and selected.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

/**
 * 筛选条件; only its ArrsBean rows are read (through ConditionSection).
 */
public class ConditionInfo implements Serializable {

    /**
     * Each flag starts false and is exposed through an isX getter and a getX getter that read the
     * same field, plus one setX setter.
     */
    public static class ArrsBean implements Serializable {
        private String name;
        private boolean isScope;
        private boolean isEffect;
        private boolean isSelected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isScope() {
            return isScope;
        }

        public boolean getScope() {
            return isScope;
        }

        public void setScope(boolean isScope) {
            this.isScope = isScope;
        }

        public boolean isEffect() {
            return isEffect;
        }

        public boolean getEffect() {
            return isEffect;
        }

        public void setEffect(boolean isEffect) {
            this.isEffect = isEffect;
        }

        /**
         * isSelected() and getSelected() always agree because both read isSelected; setSelected is
         * the only writer.
         */
        public boolean isSelected() {
            return isSelected;
        }

        public boolean getSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }
}
