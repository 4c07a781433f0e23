/*
 * Contact-list reply read through getters; because it extends BaseLambdaResultInfo, it also has
 * Request_Result and Fail_Reason.
 */
package com.soltavan.roundball.model.lambda;

import java.util.List;

/**
 * 设备的联系人列表（每人的账号与身份 ID）
 */
public class QueryThingContactResult extends BaseLambdaResultInfo {
    /**
     * The field name is the JSON key as spelled, so changing its spelling would stop it being
     * filled.
     */
    private List<RequestCotentBean> Request_Cotent;

    public List<RequestCotentBean> getRequest_Cotent() {
        return Request_Cotent;
    }

    public static class RequestCotentBean {
        private String User_Account;
        private String Identity_Id;

        public String getUser_Account() {
            return User_Account;
        }

        public String getIdentity_Id() {
            return Identity_Id;
        }
    }
}
