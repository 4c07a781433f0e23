package com.soltavan.roundball.model.lambda;

/**
 * 修改倒计时的请求（Dealdig_User_Update_Countdown_By_AutoId），字段同新增倒计时
 */
public class ModifierCountdownRequest extends AddCountdownRequest {

}
