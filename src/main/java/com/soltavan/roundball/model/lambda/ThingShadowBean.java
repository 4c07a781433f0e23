/*
 * Read-side shadow state used by QueryAutoBean: state, then desired, then one flat DesiredBean
 * holding every key any device type may carry. Keys an entry lacks read null for the String
 * fields.
 */
package com.soltavan.roundball.model.lambda;

/**
 * 预约里保存的影子状态 {"state":{"desired":{...}}}（影子键名）
 */
public class ThingShadowBean {
    private StateBean state;

    public StateBean getState() {
        return state;
    }

    public static class StateBean {
        private DesiredBean desired;

        public DesiredBean getDesired() {
            return desired;
        }

        public static class DesiredBean {
            private String working_status;
            private String main_light_status;
            private String night_light_status;
            private String rgb_light_status;
            /**
             * Colour values are ints, so a missing key and a real 0 both read as 0.
             */
            private int color_red_value;
            private int color_green_value;
            private int color_blue_value;

            public String getWorking_status() {
                return working_status;
            }

            public String getMain_light_status() {
                return main_light_status;
            }

            public String getNight_light_status() {
                return night_light_status;
            }

            public String getRgb_light_status() {
                return rgb_light_status;
            }

            public int getColor_red_value() {
                return color_red_value;
            }

            public int getColor_green_value() {
                return color_green_value;
            }

            public int getColor_blue_value() {
                return color_blue_value;
            }
        }
    }
}
