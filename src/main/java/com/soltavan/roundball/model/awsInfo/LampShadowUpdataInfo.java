/*
 * Outgoing Gson model for a lamp's shadow update. It nests state and desired so the JSON reads
 * {"state":{"desired":{...}}}, and it exposes only setters.
 */
package com.soltavan.roundball.model.awsInfo;

import com.google.gson.annotations.SerializedName;

/**
 * 灯的影子更新文档 {"state":{"desired":{...}}}
 */
public class LampShadowUpdataInfo {
    private StateBean state;

    public void setState(StateBean state) {
        this.state = state;
    }

    /**
     * The nested classes are static so Gson can create and serialize them without an outer
     * instance.
     */
    public static class StateBean {
        private DesiredBean desired;

        public void setDesired(DesiredBean desired) {
            this.desired = desired;
        }

        public static class DesiredBean {
            /**
             * The int colour channels have no unset state, so any channel that is not set is
             * written as 0. A null working status is left out of the JSON under Gson's default
             * settings.
             */
            private int color_red_value;
            private int color_green_value;
            private int color_blue_value;
            /**
             * Written to JSON under the key "working_status" instead of the field name.
             */
            @SerializedName("working_status")
            private String lamp_working_status;

            public void setColor_red_value(int color_red_value) {
                this.color_red_value = color_red_value;
            }

            public void setColor_green_value(int color_green_value) {
                this.color_green_value = color_green_value;
            }

            public void setColor_blue_value(int color_blue_value) {
                this.color_blue_value = color_blue_value;
            }

            public void setLamp_working_status(String lamp_working_status) {
                this.lamp_working_status = lamp_working_status;
            }
        }
    }
}
