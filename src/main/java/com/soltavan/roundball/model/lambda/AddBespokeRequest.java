/*
 * Request body for adding a schedule, built through setters and serialized with the field names as
 * JSON keys. The nested ThingShadowBean tree describes the desired shadow state and has only
 * setters; it is separate from the top-level ThingShadowBean that QueryAutoBean reads.
 * AddCountdownRequest and ModifierBespokeRequest extend this class, so every field here is also
 * sent by them.
 */
package com.soltavan.roundball.model.lambda;

/**
 * 新增预约的请求：时间为服务器时区，Thing_Shadow 是到时写入影子的状态
 */
public class AddBespokeRequest extends BaseLambdaRequest {
    private String Family_Id;
    private String Room_Id;
    private String Thing_Name;
    /**
     * Auto_Hour, Auto_Minute and Repeat_Times are primitives, so a value never set stays 0 and is
     * sent as 0 rather than being left out.
     */
    private int Auto_Hour;
    private int Auto_Minute;
    private String Auto_OnOff;
    private String Repeat_Flag;
    private int Repeat_Times;
    /**
     * Inside this class the type resolves to the nested ThingShadowBean below, not to the
     * same-named top-level class in this package, because a member class shadows it.
     */
    private ThingShadowBean Thing_Shadow;

    public void setFamily_Id(String Family_Id) {
        this.Family_Id = Family_Id;
    }

    public void setRoom_Id(String Room_Id) {
        this.Room_Id = Room_Id;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    public void setAuto_Hour(int Auto_Hour) {
        this.Auto_Hour = Auto_Hour;
    }

    public void setAuto_Minute(int Auto_Minute) {
        this.Auto_Minute = Auto_Minute;
    }

    public void setAuto_OnOff(String Auto_OnOff) {
        this.Auto_OnOff = Auto_OnOff;
    }

    public void setRepeat_Flag(String Repeat_Flag) {
        this.Repeat_Flag = Repeat_Flag;
    }

    public void setRepeat_Times(int Repeat_Times) {
        this.Repeat_Times = Repeat_Times;
    }

    public void setThing_Shadow(ThingShadowBean Thing_Shadow) {
        this.Thing_Shadow = Thing_Shadow;
    }

    /** 影子状态 {"state":{"desired":{...}}}（影子键名） */
    public static class ThingShadowBean {
        private StateBean state;

        public void setState(StateBean state) {
            this.state = state;
        }

        public static class StateBean {
            /**
             * Declared as DesiredBean, so BedLampDesiredBean or LampDesiredBean can also be passed
             * to setDesired.
             */
            private DesiredBean desired;

            public void setDesired(DesiredBean desired) {
                this.desired = desired;
            }

            public static class DesiredBean {
                private String working_status;

                public void setWorking_status(String working_status) {
                    this.working_status = working_status;
                }
            }

            /** 床头灯：主灯、夜灯、彩灯各自的开关 */
            public static class BedLampDesiredBean extends DesiredBean {
                /**
                 * Adds the three per-light keys; working_status is inherited from DesiredBean and
                 * sits alongside them.
                 */
                private String main_light_status;
                private String night_light_status;
                private String rgb_light_status;

                public void setMain_light_status(String main_light_status) {
                    this.main_light_status = main_light_status;
                }

                public void setNight_light_status(String night_light_status) {
                    this.night_light_status = night_light_status;
                }

                public void setRgb_light_status(String rgb_light_status) {
                    this.rgb_light_status = rgb_light_status;
                }
            }

            /** 灯：各灯开关加颜色值 */
            public static class LampDesiredBean extends BedLampDesiredBean {
                /**
                 * The colour values are ints, so a colour never set stays 0; this class also
                 * inherits working_status and the three light keys through BedLampDesiredBean.
                 */
                private int color_red_value;
                private int color_green_value;
                private int color_blue_value;

                public void setColor_red_value(int color_red_value) {
                    this.color_red_value = color_red_value;
                }

                public void setColor_green_value(int color_green_value) {
                    this.color_green_value = color_green_value;
                }

                public void setColor_blue_value(int color_blue_value) {
                    this.color_blue_value = color_blue_value;
                }
            }
        }
    }
}
