/*
 * Mutable record of the AWS identity details a client needs: identity pool id, identity id,
 * region, IoT endpoint, a developer login token and the developer provider name. All fields are
 * plain strings filled through setters with no validation, so each may be null until it is set.
 */
package com.soltavan.roundball.model;

/**
 * AWS 身份信息：身份池、身份 ID、区域、IoT 端点与开发者登录令牌
 */
public class IdentityInfo {
    private String identityPoolId;
    private String identityId;
    private String region;
    private String endPoin;
    private String token;
    private String developer_provider_name;

    public String getIdentityPoolId() {
        return identityPoolId;
    }

    public void setIdentityPoolId(String identityPoolId) {
        this.identityPoolId = identityPoolId;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getEndPoin() {
        return endPoin;
    }

    public void setEndPoin(String endPoin) {
        this.endPoin = endPoin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeveloper_provider_name() {
        return developer_provider_name;
    }

    public void setDeveloper_provider_name(String developer_provider_name) {
        this.developer_provider_name = developer_provider_name;
    }

    @Override
    public String toString() {
        // Builds a debug string from every field except token, so logging the object leaves the
        // login token out of the output.
        return "IdentityInfo{identityPoolId='" + identityPoolId + "', identityId='" + identityId + "', region='" + region
                + "', endPoin='" + endPoin + "', developer_provider_name='" + developer_provider_name + "'}";
    }
}
