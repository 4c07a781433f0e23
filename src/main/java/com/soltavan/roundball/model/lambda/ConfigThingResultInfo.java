package com.soltavan.roundball.model.lambda;

/**
 * Device_Manager 的返回
 */
public class ConfigThingResultInfo extends BaseLambdaResponse {

}
