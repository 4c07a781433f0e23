/*
 * Base of every request sent to a Lambda function; subclasses add their own fields, and all of
 * them share Identity_Id.
 */
package com.soltavan.roundball.model.lambda;

/**
 * Lambda 请求的公共部分：调用者的身份 ID（JSON 键与字段名相同）
 */
public class BaseLambdaRequest {
    private String Identity_Id;

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    @Override
    public String toString() {
        // getSimpleName() names the runtime subclass, but only Identity_Id is printed, so
        // subclasses that do not override this show none of their own fields.
        return getClass().getSimpleName() + "{Identity_Id='" + Identity_Id + "'}";
    }
}
