/*
 * Holds one robot's record as a mutable bean and flattens it into an Android Parcel so it can pass
 * between components. The record covers contact, two status values, permission flags, avatar
 * bytes, identity and region strings, family and room ids, and several version strings. Every
 * setter stores its argument without checks, so nulls and out-of-range numbers are kept as given.
 * The Parcel constructor and writeToParcel must handle the same fields in the same order with the
 * same types, because a Parcel carries no field names. CREATOR connects the Parcel constructor to
 * the framework, which calls it when rebuilding an instance.
 */
package com.soltavan.roundball.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class RobotInfo implements Parcelable {
    private Contact mContact = null;
    /**
     * Integer status code, kept apart from the mRobotStatus object below: setting one never
     * updates the other, so callers must keep them consistent themselves.
     */
    private int mRobotStatu = 0;
    private int mUserRight = 0;
    private boolean mDoorMangicRight = false;
    /**
     * Both avatar arrays are stored by reference. Setters keep the caller's array and getters
     * return that same array, so any later change a caller makes to its contents shows up here and
     * is what gets parcelled.
     */
    private byte[] smallAvatar = null;
    private byte[] bigAvatar = null;
    private RobotStatus mRobotStatus = null;
    private boolean isSimpleWifi = false; //是否是简易wifi配置

    private boolean displayAnim = false;  //是否展示动画


    /**
     * Free text paired with current_status_percentage. Neither setter validates, so a percentage
     * such as -5 or 250 is stored and parcelled unchanged.
     */
    private String working_status_str;
    /**
     * 当前状态的百分比
     */
    private int current_status_percentage;
    public String getWorking_status_str() {
        return working_status_str;
    }

    public void setWorking_status_str(String working_status_str) {
        this.working_status_str = working_status_str;
    }

    public int getCurrent_status_percentage() {
        return current_status_percentage;
    }

    public void setCurrent_status_percentage(int current_status_percentage) {
        this.current_status_percentage = current_status_percentage;
    }


    public String getIdentity_Id() {
        return Identity_Id;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public String getRegion_Info() {
        return Region_Info;
    }

    public void setRegion_Info(String region_Info) {
        Region_Info = region_Info;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    public String getThing_Region() {
        return Thing_Region;
    }

    public void setThing_Region(String thing_Region) {
        Thing_Region = thing_Region;
    }

    public boolean getIsAwsRobot() {
        return IsAwsRobot;
    }

    public void setIsAwsRobot(boolean IsAwsRobot) {
        this.IsAwsRobot = IsAwsRobot;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    /**
     * Until their setters run, these strings stay null and the booleans stay false. None of the
     * constructors sets them.
     */
    private String Identity_Id;
    private String Region_Info;
    private String Thing_Name;
    private String Thing_Region;
    private boolean IsAwsRobot;
    private String sub_type;
    private String Image_Url;
    private String family_id;
    private String room_id;

    public boolean isCommonThing() {
        return isCommonThing;
    }

    public void setCommonThing(boolean commonThing) {
        isCommonThing = commonThing;
    }

    private boolean isCommonThing;

    public String getFirmware_version() {
        return firmware_version;
    }

    public void setFirmware_version(String firmware_version) {
        this.firmware_version = firmware_version;
    }

    private String firmware_version;
    private String soltavan_software_version;
    private String vendor_software_version;

    public String getSoltavan_software_version() {
        return soltavan_software_version;
    }

    public void setSoltavan_software_version(String soltavan_software_version) {
        this.soltavan_software_version = soltavan_software_version;
    }

    public String getVendor_software_version() {
        return vendor_software_version;
    }

    public void setVendor_software_version(String vendor_software_version) {
        this.vendor_software_version = vendor_software_version;
    }

    public String getVendor_firmware_version() {
        return vendor_firmware_version;
    }

    public void setVendor_firmware_version(String vendor_firmware_version) {
        this.vendor_firmware_version = vendor_firmware_version;
    }

    public String getVendor_system_version() {
        return vendor_system_version;
    }

    public void setVendor_system_version(String vendor_system_version) {
        this.vendor_system_version = vendor_system_version;
    }

    private String vendor_firmware_version;
    private String vendor_system_version;

    /**
     * is simple wifi or not
     */
    public boolean isSimpleWifi() {
        return isSimpleWifi;
    }

    /**
     * set simple wifi or not
     */
    public void setSimpleWifi(boolean simpleWifi) {
        isSimpleWifi = simpleWifi;
    }

    /**
     * 是否展示动画
     */
    public boolean isDisplayAnim() {
        return displayAnim;
    }

    /**
     * 设置是否展示动画
     */
    public void setDisplayAnim(boolean displayAnim) {
        this.displayAnim = displayAnim;
    }

    /**
     * constructor
     * @param simpleWifi 是否简易wifi配置
     */
    public RobotInfo(boolean simpleWifi) {
        super();
        this.isSimpleWifi = simpleWifi;
    }

    /**
     * constructor
     * @param simpleWifi 是否简易wifi配置
     * @param contact contact info
     */
    public RobotInfo(boolean simpleWifi, Contact contact) {
        // Fields other than the two arguments keep their defaults: 0 for the ints, false for the
        // other flags, and null for arrays, objects and strings.
        super();
        this.isSimpleWifi = simpleWifi;
        this.mContact = contact;
    }

    /**
     * constructor
     * @param contact contact info
     */
    public RobotInfo(Contact contact) {
        super();
        this.mContact = contact;
    }

    /**
     * 获取联系人对象
     */
    public Contact getContact() {
        return mContact;
    }

    /**
     * 设置联系人对象
     * @param mContact 联系人对象
     */
    public void setContact(Contact mContact) {
        this.mContact = mContact;
    }

    /**
     * 获取机器人的当前状态
     */
    public int getRobotStatu() {
        return mRobotStatu;
    }

    /**
     * 设置机器人的当前状态
     */
    public void setRobotStatu(int mRobotStatu) {
        this.mRobotStatu = mRobotStatu;
    }

    public int getUserRight() {
        return mUserRight;
    }

    public void setUserRight(int mUserRight) {
        this.mUserRight = mUserRight;
    }

    /**
     * 获取机器人的小头像
     * @return  机器人头像字节数组
     */
    public byte[] getSmallAvatar() {
        return smallAvatar;
    }

    /**
     * 设置机器人的小头像
     * @param avatarbytes 机器人头像字节数组
     */
    public void setSmallAvatar(byte[] avatarbytes) {
        this.smallAvatar = avatarbytes;
    }

    /**
     * 获取机器人的大头像
     * @return  机器人头像字节数组
     */
    public byte[] getBigAvatar() {
        return bigAvatar;
    }

    /**
     * 设置机器人的大头像
     * @param avatarbytes 机器人头像字节数组
     */
    public void setBigAvatar(byte[] avatarbytes) {
        this.bigAvatar = avatarbytes;
    }

    public RobotStatus getmRobotStatus() {
        return mRobotStatus;
    }

    public void setmRobotStatus(RobotStatus mRobotStatus) {
        this.mRobotStatus = mRobotStatus;
    }

    public String getImage_Url () {
        return Image_Url;
    }

    public void setImage_Url (String Image_Url) {
        this.Image_Url = Image_Url;
    }

    public String getSub_type () {
        return sub_type;
    }

    public void setSub_type (String sub_type) {
        this.sub_type = sub_type;
    }

    public String getFamily_id () {
        return family_id;
    }

    public void setFamily_id (String family_id) {
        this.family_id = family_id;
    }

    /**
     * constructor
     */
    public RobotInfo(){
        super();
    }

    @Override
    public String toString() {
        // Arrays.toString prints every byte of both avatars, so a 10,000-byte avatar adds roughly
        // 40,000 characters to the result. A null array prints as "null" instead of throwing.
        return "RobotInfo{" +
                "mContact=" + mContact +
                ", mRobotStatu=" + mRobotStatu +
                ", mUserRight=" + mUserRight +
                ", mDoorMangicRight=" + mDoorMangicRight +
                ", smallAvatar=" + Arrays.toString(smallAvatar) +
                ", bigAvatar=" + Arrays.toString(bigAvatar) +
                ", mRobotStatus=" + mRobotStatus +
                ", isSimpleWifi=" + isSimpleWifi +
                ", displayAnim=" + displayAnim +
                ", working_status_str='" + working_status_str + '\'' +
                ", current_status_percentage=" + current_status_percentage +
                ", Identity_Id='" + Identity_Id + '\'' +
                ", Region_Info='" + Region_Info + '\'' +
                ", Thing_Name='" + Thing_Name + '\'' +
                ", Thing_Region='" + Thing_Region + '\'' +
                ", IsAwsRobot=" + IsAwsRobot +
                ", sub_type='" + sub_type + '\'' +
                ", Image_Url='" + Image_Url + '\'' +
                ", family_id='" + family_id + '\'' +
                ", room_id='" + room_id + '\'' +
                ", isCommonThing=" + isCommonThing +
                ", firmware_version='" + firmware_version + '\'' +
                ", soltavan_software_version='" + soltavan_software_version + '\'' +
                ", vendor_software_version='" + vendor_software_version + '\'' +
                ", vendor_firmware_version='" + vendor_firmware_version + '\'' +
                ", vendor_system_version='" + vendor_system_version + '\'' +
                '}';
    }

    public boolean isDoorMangicRight() {
        return mDoorMangicRight;
    }

    public void setDoorMangicRight(boolean mDoorMangicRight) {
        this.mDoorMangicRight = mDoorMangicRight;
    }

    protected RobotInfo(Parcel in) {
        // Reads must match writeToParcel step for step. If a field is added, removed or reordered
        // in only one of the two, every later read is shifted and returns the wrong value or type.
        // The Contact class loader lets the framework locate the nested Parcelable class when it
        // rebuilds it.
        mContact = in.readParcelable(Contact.class.getClassLoader());
        mRobotStatu = in.readInt();
        mUserRight = in.readInt();
        // Booleans travel as one byte. Any nonzero byte reads as true, while writeToParcel only
        // ever writes 1 or 0.
        mDoorMangicRight = in.readByte() != 0;
        // createByteArray returns null when a null array was written, and a freshly allocated
        // array otherwise. The parcelled object therefore never shares avatar arrays with the
        // sender.
        smallAvatar = in.createByteArray();
        bigAvatar = in.createByteArray();
        mRobotStatus = in.readParcelable(RobotStatus.class.getClassLoader());
        isSimpleWifi = in.readByte() != 0;
        displayAnim = in.readByte() != 0;
        // A null string written by writeString reads back as null, so unset text fields survive
        // the round trip unchanged.
        working_status_str = in.readString();
        current_status_percentage = in.readInt();
        Identity_Id = in.readString();
        Region_Info = in.readString();
        Thing_Name = in.readString();
        Thing_Region = in.readString();
        IsAwsRobot = in.readByte() != 0;
        sub_type = in.readString();
        Image_Url = in.readString();
        family_id = in.readString();
        room_id = in.readString();
        isCommonThing = in.readByte() != 0;
        firmware_version = in.readString();
        soltavan_software_version = in.readString();
        vendor_software_version = in.readString();
        vendor_firmware_version = in.readString();
        vendor_system_version = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is passed through to the nested Parcelables. A null contact or status
        // is written as a null marker and comes back as null.
        dest.writeParcelable(mContact, flags);
        dest.writeInt(mRobotStatu);
        dest.writeInt(mUserRight);
        dest.writeByte((byte) (mDoorMangicRight ? 1 : 0));
        // This must stay directly after the mDoorMangicRight byte and before bigAvatar, matching
        // the two createByteArray calls in the Parcel constructor.
        dest.writeByteArray(smallAvatar);
        dest.writeByteArray(bigAvatar);
        dest.writeParcelable(mRobotStatus, flags);
        dest.writeByte((byte) (isSimpleWifi ? 1 : 0));
        dest.writeByte((byte) (displayAnim ? 1 : 0));
        dest.writeString(working_status_str);
        // An int is written here between two strings. The Parcel constructor reads it with readInt
        // at the same position, and switching either side to a different type breaks every later
        // field.
        dest.writeInt(current_status_percentage);
        dest.writeString(Identity_Id);
        dest.writeString(Region_Info);
        dest.writeString(Thing_Name);
        dest.writeString(Thing_Region);
        dest.writeByte((byte) (IsAwsRobot ? 1 : 0));
        dest.writeString(sub_type);
        dest.writeString(Image_Url);
        dest.writeString(family_id);
        dest.writeString(room_id);
        dest.writeByte((byte) (isCommonThing ? 1 : 0));
        dest.writeString(firmware_version);
        dest.writeString(soltavan_software_version);
        dest.writeString(vendor_software_version);
        dest.writeString(vendor_firmware_version);
        dest.writeString(vendor_system_version);
    }

    @Override
    public int describeContents() {
        // 0 tells the framework that the parcelled data holds no file descriptors.
        return 0;
    }

    /**
     * Android's Parcelable machinery looks this field up by the name CREATOR, so it must stay
     * public, static and final under that name.
     */
    public static final Creator<RobotInfo> CREATOR = new Creator<RobotInfo>() {
        @Override
        public RobotInfo createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes exactly the values that
            // writeToParcel produced.
            return new RobotInfo(in);
        }

        @Override
        public RobotInfo[] newArray(int size) {
            // Returns an array of the requested length with every slot null. Callers fill it
            // afterwards.
            return new RobotInfo[size];
        }
    };

    /**
     * Returns the single shared CREATOR instance rather than building a new one.
     */
    public static Creator<RobotInfo> getCREATOR() {
        return CREATOR;
    }
}
