/*
 * Holds a snapshot of one device's reported status as a flat set of mutable fields, filled through
 * setters and read back through getters, with no validation or derived values between them. The
 * object can cross Android component boundaries as a Parcelable. writeToParcel flattens every
 * field into a Parcel in one fixed order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same order. toString renders every field for logging. The write
 * sequence and the read sequence form a shared contract, so any field that is added, removed or
 * retyped must change on both sides at the same position.
 */
package com.soltavan.roundball.model.awsInfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is private and reachable only through its accessor pair or through the parcel round
 * trip. There is no equals or hashCode override, so two instances holding identical values still
 * compare by identity.
 */
public class AwsRobotStatus implements Parcelable {
    /**
     * The first value written to and read from the parcel, so it must stay at the head of the
     * sequence on both sides.
     */
    private String robotType;    //机器人类型
    /**
     * Stored as a boolean but carried through the parcel as a single byte, 1 for true and 0 for
     * false.
     */
    private boolean isOnline;  //是否在线
    private boolean isAdmin;  //是否管理员
    private String thing_Name;  //机器人名字
    private String thing_nick_name; //机器人备注
    private String sub_type;   //机器人型号
    /**
     * Kept as a raw int code. Nothing in this class maps it to text or derives working_status_str
     * from it, so the two can disagree unless callers set both.
     */
    private int working_status;  //机器人工作状态
    /**
     * A plain int that nothing clamps, so an out-of-range reading is kept and parcelled exactly as
     * received.
     */
    private int battery_level; // 机器人电量
    private int fan_status;  //机器人风扇状态
    private int error_info;  //机器人错误信息
    private String lamp_status;  //灯状态
    private int red_value;  //红
    private int green_value;  //绿
    private int blue_value;  //蓝
    private int white_value;  //白
    private String sock1_status;  //插座1状态
    private String sock2_status;  //插座2状态
    private String sock3_status;  //插座3状态
    private String temper_status;  //温控开关
    /**
     * Temperatures and calibration values are doubles, so they go through writeDouble and
     * readDouble. The energy and electrical readings further down are whole ints.
     */
    private double set_tem; //温控设置温度
    private double air_tem; //当前室内温度
    private String control_mode;  //温控模式
    private String safe_lock;  //安全锁
    private double floor_tem;  //地板温度
    private String workmode;  //工作模式
    private String freeze_protect;  //防冻保护
    private double outer_sen_top;  //外部传感器温度
    private double inter_sen_cal; //内部传感器校准值
    private double outer_sen_cal; //外部传感器校准值
    /**
     * bgl has no inline note and is handled like the other string fields: it can be null, is
     * written with writeString and is printed quoted in toString.
     */
    private String bgl;
    private String poweron_state;  //上电状态
    /**
     * formType is a plain int that defaults to 0 until set. It is parcelled with writeInt between
     * poweron_state and total_use_W_h.
     */
    private int formType;
    /**
     * These counters are ints, so their units live only in the names. A setter stores whatever it
     * is given, including negative values.
     */
    private int total_use_W_h;  //总共耗电量
    private int total_save_W_h;  //总共节电量
    private int today_use_W_h;  //今日耗电量
    private int today_save_W_h;  //今日节电量
    private int voltage_V;  //电压
    private int current_mA;  //电流
    private int power_W;  //功率
    private String energy_info;  //能耗信息
    private String main_light_status;  //主灯状态
    private String rgb_light_status;  //彩灯状态
    private String night_light_status;  //夜灯状态
    private String rgb_mode;  //彩灯模式
    /**
     * bed_greed_value keeps this spelling in its getter, setter, toString label and parcel slot,
     * so renaming it means updating all four together.
     */
    private int bed_red_value;  //红色值
    private int bed_greed_value;  //绿色值
    private int bed_blue_value;  //蓝色值
    private int bed_brightness;  //亮度
    private int bed_saturation;  //饱和度
    private String firmware_version;  //固件版本
    private String soltavan_software_version;  //软件自定义版本号
    private String vendor_software_version; //机器人软件版本号
    private String vendor_firmware_version; //机器人固件版本号
    private String vendor_system_version;  //机器人系统版本号
    /**
     * A plain int with no check that limits it to a 0 to 100 range.
     */
    private int current_status_percentage; //扫地机区域打扫百分比
    private String working_status_str;  //状态描述
    /**
     * The coordinates are held as strings rather than numbers, so no parsing or range check
     * happens here, and a caller that needs arithmetic must convert them.
     */
    private String robotX; //机器人位置X即机器人坐标
    private String robotY; //机器人位置Y即机器人坐标
    private int pointNum; //机器人地图点数
    private int cleanTime;//扫地机当前这次工作时长



    /**
     * Leaves every field at its Java default: strings null, ints 0, doubles 0.0 and both booleans
     * false. An instance built this way and parcelled at once writes null strings and zeros.
     */
    public AwsRobotStatus() {
    }

    /**
     * Getters return fields directly with no copying or conversion. Because Strings are immutable,
     * handing them out cannot change this object's state.
     */
    public double getAir_tem() {
        return air_tem;
    }

    public int getBattery_level() {
        return battery_level;
    }

    public int getBed_blue_value() {
        return bed_blue_value;
    }

    public int getBed_brightness() {
        return bed_brightness;
    }

    public int getBed_greed_value() {
        return bed_greed_value;
    }

    public int getBed_red_value() {
        return bed_red_value;
    }

    public int getBed_saturation() {
        return bed_saturation;
    }

    public String getBgl() {
        return bgl;
    }

    public int getBlue_value() {
        return blue_value;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public String getControl_mode() {
        return control_mode;
    }

    public int getCurrent_mA() {
        return current_mA;
    }

    public int getCurrent_status_percentage() {
        return current_status_percentage;
    }

    public String getEnergy_info() {
        return energy_info;
    }

    public int getError_info() {
        return error_info;
    }

    public int getFan_status() {
        return fan_status;
    }

    public String getFirmware_version() {
        return firmware_version;
    }

    public double getFloor_tem() {
        return floor_tem;
    }

    public int getFormType() {
        return formType;
    }

    public String getFreeze_protect() {
        return freeze_protect;
    }

    public int getGreen_value() {
        return green_value;
    }

    public double getInter_sen_cal() {
        return inter_sen_cal;
    }

    public String getLamp_status() {
        return lamp_status;
    }

    public String getMain_light_status() {
        return main_light_status;
    }

    public String getNight_light_status() {
        return night_light_status;
    }

    public double getOuter_sen_cal() {
        return outer_sen_cal;
    }

    public double getOuter_sen_top() {
        return outer_sen_top;
    }

    public int getPointNum() {
        return pointNum;
    }

    public int getPower_W() {
        return power_W;
    }

    public String getPoweron_state() {
        return poweron_state;
    }

    public int getRed_value() {
        return red_value;
    }

    public String getRgb_light_status() {
        return rgb_light_status;
    }

    public String getRgb_mode() {
        return rgb_mode;
    }

    public String getRobotType() {
        return robotType;
    }

    public String getRobotX() {
        return robotX;
    }

    public String getRobotY() {
        return robotY;
    }

    public String getSafe_lock() {
        return safe_lock;
    }

    public double getSet_tem() {
        return set_tem;
    }

    public String getSock1_status() {
        return sock1_status;
    }

    public String getSock2_status() {
        return sock2_status;
    }

    public String getSock3_status() {
        return sock3_status;
    }

    public String getSub_type() {
        return sub_type;
    }

    public String getTemper_status() {
        return temper_status;
    }

    public String getThing_Name() {
        return thing_Name;
    }

    public String getThing_nick_name() {
        return thing_nick_name;
    }

    public int getToday_save_W_h() {
        return today_save_W_h;
    }

    public int getToday_use_W_h() {
        return today_use_W_h;
    }

    public int getTotal_save_W_h() {
        return total_save_W_h;
    }

    public int getTotal_use_W_h() {
        return total_use_W_h;
    }

    public String getVendor_firmware_version() {
        return vendor_firmware_version;
    }

    public String getVendor_software_version() {
        return vendor_software_version;
    }

    public String getVendor_system_version() {
        return vendor_system_version;
    }

    public int getVoltage_V() {
        return voltage_V;
    }

    public int getWhite_value() {
        return white_value;
    }

    public int getWorking_status() {
        return working_status;
    }

    public String getWorking_status_str() {
        return working_status_str;
    }

    public String getWorkmode() {
        return workmode;
    }

    public String getSoltavan_software_version() {
        return soltavan_software_version;
    }

    /**
     * The boolean accessors follow the is-prefix bean style, so the flags are read with isAdmin()
     * and isOnline() rather than get-methods, and their setters drop the prefix.
     */
    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * The parameter is named admin while the field keeps the is-prefix, so the assignment needs no
     * this qualifier.
     */
    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    /**
     * Setters store the argument as is, with no range or null checks. For example,
     * setBattery_level(-5) keeps -5, and that value then travels unchanged through toString and
     * the parcel.
     */
    public void setAir_tem(double air_tem) {
        this.air_tem = air_tem;
    }

    public void setBattery_level(int battery_level) {
        this.battery_level = battery_level;
    }

    public void setBed_blue_value(int bed_blue_value) {
        this.bed_blue_value = bed_blue_value;
    }

    public void setBed_brightness(int bed_brightness) {
        this.bed_brightness = bed_brightness;
    }

    public void setBed_greed_value(int bed_greed_value) {
        this.bed_greed_value = bed_greed_value;
    }

    public void setBed_red_value(int bed_red_value) {
        this.bed_red_value = bed_red_value;
    }

    public void setBed_saturation(int bed_saturation) {
        this.bed_saturation = bed_saturation;
    }

    public void setBgl(String bgl) {
        this.bgl = bgl;
    }

    public void setBlue_value(int blue_value) {
        this.blue_value = blue_value;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public void setControl_mode(String control_mode) {
        this.control_mode = control_mode;
    }

    public void setCurrent_mA(int current_mA) {
        this.current_mA = current_mA;
    }

    public void setCurrent_status_percentage(int current_status_percentage) {
        this.current_status_percentage = current_status_percentage;
    }

    public void setEnergy_info(String energy_info) {
        this.energy_info = energy_info;
    }

    public void setError_info(int error_info) {
        this.error_info = error_info;
    }

    public void setFan_status(int fan_status) {
        this.fan_status = fan_status;
    }

    public void setFirmware_version(String firmware_version) {
        this.firmware_version = firmware_version;
    }

    public void setFloor_tem(double floor_tem) {
        this.floor_tem = floor_tem;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public void setFreeze_protect(String freeze_protect) {
        this.freeze_protect = freeze_protect;
    }

    public void setGreen_value(int green_value) {
        this.green_value = green_value;
    }

    public void setInter_sen_cal(double inter_sen_cal) {
        this.inter_sen_cal = inter_sen_cal;
    }

    public void setLamp_status(String lamp_status) {
        this.lamp_status = lamp_status;
    }

    public void setMain_light_status(String main_light_status) {
        this.main_light_status = main_light_status;
    }

    public void setNight_light_status(String night_light_status) {
        this.night_light_status = night_light_status;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setOuter_sen_cal(double outer_sen_cal) {
        this.outer_sen_cal = outer_sen_cal;
    }

    public void setOuter_sen_top(double outer_sen_top) {
        this.outer_sen_top = outer_sen_top;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    public void setPower_W(int power_W) {
        this.power_W = power_W;
    }

    public void setPoweron_state(String poweron_state) {
        this.poweron_state = poweron_state;
    }

    public void setRed_value(int red_value) {
        this.red_value = red_value;
    }

    public void setRgb_light_status(String rgb_light_status) {
        this.rgb_light_status = rgb_light_status;
    }

    public void setRgb_mode(String rgb_mode) {
        this.rgb_mode = rgb_mode;
    }

    public void setRobotType(String robotType) {
        this.robotType = robotType;
    }

    public void setRobotX(String robotX) {
        this.robotX = robotX;
    }

    public void setRobotY(String robotY) {
        this.robotY = robotY;
    }

    public void setSafe_lock(String safe_lock) {
        this.safe_lock = safe_lock;
    }

    public void setSet_tem(double set_tem) {
        this.set_tem = set_tem;
    }

    public void setSock1_status(String sock1_status) {
        this.sock1_status = sock1_status;
    }

    public void setSock2_status(String sock2_status) {
        this.sock2_status = sock2_status;
    }

    public void setSock3_status(String sock3_status) {
        this.sock3_status = sock3_status;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public void setTemper_status(String temper_status) {
        this.temper_status = temper_status;
    }

    public void setThing_Name(String thing_Name) {
        this.thing_Name = thing_Name;
    }

    public void setThing_nick_name(String thing_nick_name) {
        this.thing_nick_name = thing_nick_name;
    }

    public void setToday_save_W_h(int today_save_W_h) {
        this.today_save_W_h = today_save_W_h;
    }

    public void setToday_use_W_h(int today_use_W_h) {
        this.today_use_W_h = today_use_W_h;
    }

    public void setTotal_save_W_h(int total_save_W_h) {
        this.total_save_W_h = total_save_W_h;
    }

    public void setTotal_use_W_h(int total_use_W_h) {
        this.total_use_W_h = total_use_W_h;
    }

    public void setVendor_firmware_version(String vendor_firmware_version) {
        this.vendor_firmware_version = vendor_firmware_version;
    }

    public void setVendor_software_version(String vendor_software_version) {
        this.vendor_software_version = vendor_software_version;
    }

    public void setVendor_system_version(String vendor_system_version) {
        this.vendor_system_version = vendor_system_version;
    }

    public void setVoltage_V(int voltage_V) {
        this.voltage_V = voltage_V;
    }

    public void setWhite_value(int white_value) {
        this.white_value = white_value;
    }

    public void setWorking_status(int working_status) {
        this.working_status = working_status;
    }

    public void setWorking_status_str(String working_status_str) {
        this.working_status_str = working_status_str;
    }

    public void setWorkmode(String workmode) {
        this.workmode = workmode;
    }

    public void setSoltavan_software_version(String soltavan_software_version) {
        this.soltavan_software_version = soltavan_software_version;
    }

    /**
     * Builds one string with every field in declaration order. String fields are wrapped in single
     * quotes and numbers are not, so a null string prints as 'null' while an unset int prints as
     * 0.
     */
    @Override
    public String toString() {
        return "AwsRobotStatus{" +
                "robotType='" + robotType + '\'' +
                ", isOnline=" + isOnline +
                ", isAdmin=" + isAdmin +
                ", thing_Name='" + thing_Name + '\'' +
                ", thing_nick_name='" + thing_nick_name + '\'' +
                ", sub_type='" + sub_type + '\'' +
                ", working_status=" + working_status +
                ", battery_level=" + battery_level +
                ", fan_status=" + fan_status +
                ", error_info=" + error_info +
                ", lamp_status='" + lamp_status + '\'' +
                ", red_value=" + red_value +
                ", green_value=" + green_value +
                ", blue_value=" + blue_value +
                ", white_value=" + white_value +
                ", sock1_status='" + sock1_status + '\'' +
                ", sock2_status='" + sock2_status + '\'' +
                ", sock3_status='" + sock3_status + '\'' +
                ", temper_status='" + temper_status + '\'' +
                ", set_tem=" + set_tem +
                ", air_tem=" + air_tem +
                ", control_mode='" + control_mode + '\'' +
                ", safe_lock='" + safe_lock + '\'' +
                ", floor_tem=" + floor_tem +
                ", workmode='" + workmode + '\'' +
                ", freeze_protect='" + freeze_protect + '\'' +
                ", outer_sen_top=" + outer_sen_top +
                ", inter_sen_cal=" + inter_sen_cal +
                ", outer_sen_cal=" + outer_sen_cal +
                ", bgl='" + bgl + '\'' +
                ", poweron_state='" + poweron_state + '\'' +
                ", formType=" + formType +
                ", total_use_W_h=" + total_use_W_h +
                ", total_save_W_h=" + total_save_W_h +
                ", today_use_W_h=" + today_use_W_h +
                ", today_save_W_h=" + today_save_W_h +
                ", voltage_V=" + voltage_V +
                ", current_mA=" + current_mA +
                ", power_W=" + power_W +
                ", energy_info='" + energy_info + '\'' +
                ", main_light_status='" + main_light_status + '\'' +
                ", rgb_light_status='" + rgb_light_status + '\'' +
                ", night_light_status='" + night_light_status + '\'' +
                ", rgb_mode='" + rgb_mode + '\'' +
                ", bed_red_value=" + bed_red_value +
                ", bed_greed_value=" + bed_greed_value +
                ", bed_blue_value=" + bed_blue_value +
                ", bed_brightness=" + bed_brightness +
                ", bed_saturation=" + bed_saturation +
                ", firmware_version='" + firmware_version + '\'' +
                ", soltavan_software_version='" + soltavan_software_version + '\'' +
                ", vendor_software_version='" + vendor_software_version + '\'' +
                ", vendor_firmware_version='" + vendor_firmware_version + '\'' +
                ", vendor_system_version='" + vendor_system_version + '\'' +
                ", current_status_percentage=" + current_status_percentage +
                ", working_status_str='" + working_status_str + '\'' +
                ", robotX='" + robotX + '\'' +
                ", robotY='" + robotY + '\'' +
                ", pointNum=" + pointNum +
                ", cleanTime=" + cleanTime +
                '}';
    }

    /**
     * Returns 0 because the parcel written below holds only strings, bytes, ints and doubles, with
     * no file descriptors that would call for the CONTENTS_FILE_DESCRIPTOR flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all fields one after another with no tags or names, so the reader identifies each
     * value purely by its position. The flags argument is not consulted. This sequence must match
     * the Parcel constructor line for line in both order and type, or every value after the first
     * mismatch is read from the wrong place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString returns null for it, so unset string fields
        // come back as null rather than as empty text.
        dest.writeString(this.robotType);
        // Each boolean becomes one byte. The reader treats any nonzero byte as true, so writing 1
        // for true and 0 for false round-trips exactly.
        dest.writeByte(this.isOnline ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAdmin ? (byte) 1 : (byte) 0);
        dest.writeString(this.thing_Name);
        dest.writeString(this.thing_nick_name);
        dest.writeString(this.sub_type);
        dest.writeInt(this.working_status);
        dest.writeInt(this.battery_level);
        dest.writeInt(this.fan_status);
        dest.writeInt(this.error_info);
        dest.writeString(this.lamp_status);
        dest.writeInt(this.red_value);
        dest.writeInt(this.green_value);
        dest.writeInt(this.blue_value);
        dest.writeInt(this.white_value);
        dest.writeString(this.sock1_status);
        dest.writeString(this.sock2_status);
        dest.writeString(this.sock3_status);
        dest.writeString(this.temper_status);
        // These are the first doubles in the sequence. Reading one of them with readInt, or the
        // reverse, would shift every later read and garble the rest of the object.
        dest.writeDouble(this.set_tem);
        dest.writeDouble(this.air_tem);
        dest.writeString(this.control_mode);
        dest.writeString(this.safe_lock);
        dest.writeDouble(this.floor_tem);
        dest.writeString(this.workmode);
        dest.writeString(this.freeze_protect);
        dest.writeDouble(this.outer_sen_top);
        dest.writeDouble(this.inter_sen_cal);
        dest.writeDouble(this.outer_sen_cal);
        dest.writeString(this.bgl);
        dest.writeString(this.poweron_state);
        // A run of ints goes from here through power_W, and the matching reads in the constructor
        // must keep this same order.
        dest.writeInt(this.formType);
        dest.writeInt(this.total_use_W_h);
        dest.writeInt(this.total_save_W_h);
        dest.writeInt(this.today_use_W_h);
        dest.writeInt(this.today_save_W_h);
        dest.writeInt(this.voltage_V);
        dest.writeInt(this.current_mA);
        dest.writeInt(this.power_W);
        dest.writeString(this.energy_info);
        dest.writeString(this.main_light_status);
        dest.writeString(this.rgb_light_status);
        dest.writeString(this.night_light_status);
        dest.writeString(this.rgb_mode);
        dest.writeInt(this.bed_red_value);
        dest.writeInt(this.bed_greed_value);
        dest.writeInt(this.bed_blue_value);
        dest.writeInt(this.bed_brightness);
        dest.writeInt(this.bed_saturation);
        dest.writeString(this.firmware_version);
        dest.writeString(this.soltavan_software_version);
        dest.writeString(this.vendor_software_version);
        dest.writeString(this.vendor_firmware_version);
        dest.writeString(this.vendor_system_version);
        dest.writeInt(this.current_status_percentage);
        dest.writeString(this.working_status_str);
        dest.writeString(this.robotX);
        dest.writeString(this.robotY);
        dest.writeInt(this.pointNum);
        // The last value written, so a new field appended after it must also be read after
        // cleanTime in the constructor.
        dest.writeInt(this.cleanTime);
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel emitted them. It
     * is protected, so outside code normally goes through CREATOR. For example, if the parcel
     * holds the bytes 1 then 0 after robotType, isOnline becomes (1 != 0) = true and isAdmin
     * becomes (0 != 0) = false.
     */
    protected AwsRobotStatus(Parcel in) {
        this.robotType = in.readString();
        this.isOnline = in.readByte() != 0;
        this.isAdmin = in.readByte() != 0;
        this.thing_Name = in.readString();
        this.thing_nick_name = in.readString();
        this.sub_type = in.readString();
        this.working_status = in.readInt();
        this.battery_level = in.readInt();
        this.fan_status = in.readInt();
        this.error_info = in.readInt();
        // lamp_status is read as a string between error_info and red_value, the same slot it holds
        // in writeToParcel.
        this.lamp_status = in.readString();
        this.red_value = in.readInt();
        this.green_value = in.readInt();
        this.blue_value = in.readInt();
        this.white_value = in.readInt();
        this.sock1_status = in.readString();
        this.sock2_status = in.readString();
        this.sock3_status = in.readString();
        this.temper_status = in.readString();
        // set_tem and air_tem come back as doubles here, matching the two writeDouble calls that
        // follow temper_status in writeToParcel.
        this.set_tem = in.readDouble();
        this.air_tem = in.readDouble();
        this.control_mode = in.readString();
        this.safe_lock = in.readString();
        this.floor_tem = in.readDouble();
        this.workmode = in.readString();
        this.freeze_protect = in.readString();
        this.outer_sen_top = in.readDouble();
        this.inter_sen_cal = in.readDouble();
        this.outer_sen_cal = in.readDouble();
        this.bgl = in.readString();
        this.poweron_state = in.readString();
        this.formType = in.readInt();
        this.total_use_W_h = in.readInt();
        this.total_save_W_h = in.readInt();
        this.today_use_W_h = in.readInt();
        this.today_save_W_h = in.readInt();
        this.voltage_V = in.readInt();
        this.current_mA = in.readInt();
        this.power_W = in.readInt();
        this.energy_info = in.readString();
        this.main_light_status = in.readString();
        this.rgb_light_status = in.readString();
        this.night_light_status = in.readString();
        this.rgb_mode = in.readString();
        this.bed_red_value = in.readInt();
        this.bed_greed_value = in.readInt();
        this.bed_blue_value = in.readInt();
        this.bed_brightness = in.readInt();
        this.bed_saturation = in.readInt();
        this.firmware_version = in.readString();
        this.soltavan_software_version = in.readString();
        this.vendor_software_version = in.readString();
        this.vendor_firmware_version = in.readString();
        this.vendor_system_version = in.readString();
        this.current_status_percentage = in.readInt();
        this.working_status_str = in.readString();
        this.robotX = in.readString();
        this.robotY = in.readString();
        this.pointNum = in.readInt();
        // Reading cleanTime last mirrors its place as the final write. Nothing here checks whether
        // the parcel held extra or missing data.
        this.cleanTime = in.readInt();
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling, so renaming
     * it or making it non-static breaks reconstruction.
     */
    public static final Creator<AwsRobotStatus> CREATOR = new Creator<AwsRobotStatus>() {
        @Override
        public AwsRobotStatus createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which expects the parcel's read position to sit
            // at the first value that writeToParcel wrote.
            return new AwsRobotStatus(in);
        }

        @Override
        public AwsRobotStatus[] newArray(int size) {
            // Returns an array of the requested size with every slot null. The framework fills the
            // slots itself when unparcelling arrays of this type.
            return new AwsRobotStatus[size];
        }
    };
}
