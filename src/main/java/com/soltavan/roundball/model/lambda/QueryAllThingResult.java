/*
 * Read-only reply listing a user's things, nested as family, then a Room list, then each room's
 * Thing list. Lists are null when the reply lacks the key, and booleans read false when absent, so
 * Default_Room and Is_CommonlyUsed_Thing cannot tell a missing key from false.
 */
package com.soltavan.roundball.model.lambda;

import java.util.List;

/**
 * 用户的全部设备：家庭下按房间分组
 */
public class QueryAllThingResult extends BaseLambdaResponse {
    private String Family_Id;
    private List<RoomBean> Room;

    public String getFamily_Id() {
        return Family_Id;
    }

    public List<RoomBean> getRoom() {
        return Room;
    }

    public static class RoomBean {
        private String Room_Id;
        private boolean Default_Room;
        private List<ThingBean> Thing;

        public String getRoom_Id() {
            return Room_Id;
        }

        public boolean isDefault_Room() {
            return Default_Room;
        }

        public List<ThingBean> getThing() {
            return Thing;
        }

        public static class ThingBean {
            private String Thing_Name;
            private String Thing_Nick_Name;
            private String Thing_Image_Url;
            /**
             * The JSON key is the field name, so renaming the isIs_ getter is harmless but
             * renaming the field stops it being filled.
             */
            private boolean Is_CommonlyUsed_Thing;

            public String getThing_Name() {
                return Thing_Name;
            }

            public String getThing_Nick_Name() {
                return Thing_Nick_Name;
            }

            public String getThing_Image_Url() {
                return Thing_Image_Url;
            }

            public boolean isIs_CommonlyUsed_Thing() {
                return Is_CommonlyUsed_Thing;
            }
        }
    }
}
