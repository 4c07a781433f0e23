/*
 * Built only for writing: a caller nests a DesiredBean in a StateBean, puts that in this object
 * and serializes it; there are no getters, so nothing reads the values back.
 */
package com.soltavan.roundball.model.awsInfo;

import com.google.gson.annotations.SerializedName;

/**
 * 插座的影子更新文档 {"state":{"desired":{"working_status":...}}}
 */
public class PBShadowUpdataInfo {
    private StateBean state;

    public void setState(StateBean state) {
        this.state = state;
    }

    public static class StateBean {
        private DesiredBean desired;

        public void setDesired(DesiredBean desired) {
            this.desired = desired;
        }

        public static class DesiredBean {
            /**
             * The Java field is sock1_status but the JSON key comes from this annotation, so
             * renaming the field leaves the wire format alone, while changing the annotation
             * changes the key that is sent.
             */
            @SerializedName("working_status")
            private String sock1_status;

            public void setSock1_status(String sock1_status) {
                this.sock1_status = sock1_status;
            }
        }
    }
}
