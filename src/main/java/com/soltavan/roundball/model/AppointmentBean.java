/*
 * Parcelable model of a scheduled pair of times. It holds top-level settings (time zone id,
 * on_off, repeat_times, thing_region) plus an AppointmentInfoBean for each time, and each of those
 * carries its own optional colour. All three classes write their fields to a Parcel and read them
 * back in exactly the same order. Nested beans go through writeParcelable, so one parcel carries
 * the whole tree. Field names double as JSON keys, so renaming a field changes the JSON produced.
 */
package com.soltavan.roundball.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条预约：开机时间 on 与关机时间 off，发给机器人时按字段名转成 JSON；show_* 是换算到本地时区后的显示值
 */
public class AppointmentBean implements Parcelable {
    private String timeZone_id;
    private int on_off;
    private int repeat_times;
    private String thing_region;
    /**
     * Either may be null: writeParcelable records a null marker and readParcelable gives null
     * back.
     */
    private AppointmentInfoBean on;
    private AppointmentInfoBean off;

    public String getTimeZone_id() {
        return timeZone_id;
    }

    public void setTimeZone_id(String timeZone_id) {
        this.timeZone_id = timeZone_id;
    }

    public int getOn_off() {
        return on_off;
    }

    public void setOn_off(int on_off) {
        this.on_off = on_off;
    }

    public int getRepeat_times() {
        return repeat_times;
    }

    public void setRepeat_times(int repeat_times) {
        this.repeat_times = repeat_times;
    }

    public void setThing_region(String thing_region) {
        this.thing_region = thing_region;
    }

    public AppointmentInfoBean getOn() {
        return on;
    }

    public void setOn(AppointmentInfoBean on) {
        this.on = on;
    }

    public AppointmentInfoBean getOff() {
        return off;
    }

    public void setOff(AppointmentInfoBean off) {
        this.off = off;
    }

    public AppointmentBean() {
    }

    /**
     * Reads in the order writeToParcel writes. Inserting or moving a field on only one side shifts
     * every later read and corrupts the result.
     */
    protected AppointmentBean(Parcel in) {
        timeZone_id = in.readString();
        on_off = in.readInt();
        repeat_times = in.readInt();
        thing_region = in.readString();
        // The nested class's class loader is passed so the framework can find
        // AppointmentInfoBean's CREATOR when rebuilding it.
        on = in.readParcelable(AppointmentInfoBean.class.getClassLoader());
        off = in.readParcelable(AppointmentInfoBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout that the Parcel constructor reads.
        dest.writeString(timeZone_id);
        dest.writeInt(on_off);
        dest.writeInt(repeat_times);
        dest.writeString(thing_region);
        dest.writeParcelable(on, flags);
        dest.writeParcelable(off, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are in the parcel.
        return 0;
    }

    /**
     * Required by the Parcelable framework to rebuild instances and typed arrays from a parcel.
     */
    public static final Creator<AppointmentBean> CREATOR = new Creator<AppointmentBean>() {
        @Override
        public AppointmentBean createFromParcel(Parcel in) {
            return new AppointmentBean(in);
        }

        @Override
        public AppointmentBean[] newArray(int size) {
            return new AppointmentBean[size];
        }
    };

    /**
     * One time of day with its repeat flag and light colour. The transient fields below hold local
     * values that are kept out of the JSON.
     */
    public static class AppointmentInfoBean implements Parcelable {
        private String appointment_id;
        private int appointment_hour;
        private int appointment_minute;
        private String repeat_flag;
        private AppointmentColorBean color;

        public String getAppointment_id() {
            return appointment_id;
        }

        public void setAppointment_id(String appointment_id) {
            this.appointment_id = appointment_id;
        }

        public int getAppointment_hour() {
            return appointment_hour;
        }

        public void setAppointment_hour(int appointment_hour) {
            this.appointment_hour = appointment_hour;
        }

        public int getAppointment_minute() {
            return appointment_minute;
        }

        public void setAppointment_minute(int appointment_minute) {
            this.appointment_minute = appointment_minute;
        }

        public String getRepeat_flag() {
            return repeat_flag;
        }

        public void setRepeat_flag(String repeat_flag) {
            this.repeat_flag = repeat_flag;
        }

        public AppointmentColorBean getColor() {
            return color;
        }

        public void setColor(AppointmentColorBean color) {
            this.color = color;
        }

        /**
         * transient keeps these out of Java serialization and out of JSON from converters that
         * skip transient fields. The parcel still carries them, so they survive parcelling.
         */
        private transient int show_hour;
        private transient int show_minute;
        private transient String show_flag;
        private transient String bed_lamp_key;

        public int getShow_hour() {
            return show_hour;
        }

        public void setShow_hour(int show_hour) {
            this.show_hour = show_hour;
        }

        public int getShow_minute() {
            return show_minute;
        }

        public void setShow_minute(int show_minute) {
            this.show_minute = show_minute;
        }

        public String getShow_flag() {
            return show_flag;
        }

        public void setShow_flag(String show_flag) {
            this.show_flag = show_flag;
        }

        public String getBed_lamp_key() {
            return bed_lamp_key;
        }

        public void setBed_lamp_key(String bed_lamp_key) {
            this.bed_lamp_key = bed_lamp_key;
        }

        public AppointmentInfoBean() {
        }

        /**
         * Same field order as writeToParcel: stored values, then colour, then the four local-only
         * values.
         */
        protected AppointmentInfoBean(Parcel in) {
            appointment_id = in.readString();
            appointment_hour = in.readInt();
            appointment_minute = in.readInt();
            repeat_flag = in.readString();
            color = in.readParcelable(AppointmentColorBean.class.getClassLoader());
            show_hour = in.readInt();
            show_minute = in.readInt();
            show_flag = in.readString();
            bed_lamp_key = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(appointment_id);
            dest.writeInt(appointment_hour);
            dest.writeInt(appointment_minute);
            dest.writeString(repeat_flag);
            // flags are passed on so the nested write follows the same rules as the outer write.
            dest.writeParcelable(color, flags);
            dest.writeInt(show_hour);
            dest.writeInt(show_minute);
            dest.writeString(show_flag);
            dest.writeString(bed_lamp_key);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Found by readParcelable in the outer bean through this class's class loader.
         */
        public static final Creator<AppointmentInfoBean> CREATOR = new Creator<AppointmentInfoBean>() {
            @Override
            public AppointmentInfoBean createFromParcel(Parcel in) {
                return new AppointmentInfoBean(in);
            }

            @Override
            public AppointmentInfoBean[] newArray(int size) {
                return new AppointmentInfoBean[size];
            }
        };
    }

    /** 灯的颜色：白、红、绿、蓝 */
    public static class AppointmentColorBean implements Parcelable {
        private int white;
        private int red;
        private int green;
        private int blue;

        public int getWhite() {
            return white;
        }

        public int getRed() {
            return red;
        }

        public int getGreen() {
            return green;
        }

        public int getBlue() {
            return blue;
        }

        /**
         * Stores the four channel values as given, with no range check. There is no no-argument
         * constructor, so every instance made in code must supply all four.
         */
        public AppointmentColorBean(int white, int red, int green, int blue) {
            this.white = white;
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        /**
         * The order white, red, green, blue must match writeToParcel, or the channels swap after a
         * round trip.
         */
        protected AppointmentColorBean(Parcel in) {
            white = in.readInt();
            red = in.readInt();
            green = in.readInt();
            blue = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(white);
            dest.writeInt(red);
            dest.writeInt(green);
            dest.writeInt(blue);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets readParcelable in AppointmentInfoBean rebuild the colour.
         */
        public static final Creator<AppointmentColorBean> CREATOR = new Creator<AppointmentColorBean>() {
            @Override
            public AppointmentColorBean createFromParcel(Parcel in) {
                return new AppointmentColorBean(in);
            }

            @Override
            public AppointmentColorBean[] newArray(int size) {
                return new AppointmentColorBean[size];
            }
        };
    }
}
