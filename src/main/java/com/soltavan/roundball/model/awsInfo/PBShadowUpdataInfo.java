package com.soltavan.roundball.model.awsInfo;

/**
 * 插座的影子更新文档 {"state":{"desired":{"sock1_status":...}}}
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
            private String sock1_status;

            public void setSock1_status(String sock1_status) {
                this.sock1_status = sock1_status;
            }
        }
    }
}
