/*
 * Each method is one remote call. The method name selects the function, so renaming a method calls
 * a different function. The reply is mapped onto the declared return type, so changing that type
 * changes which reply keys are read. Several functions share request types: one query request
 * serves both schedule and countdown queries, one delete request serves both deletions, and one
 * version request serves both version checks.
 */
package com.soltavan.roundball.model.lambda;

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction;

/**
 * 云端 Lambda 函数：方法名即函数名，参数与返回值以 JSON 传递（LambdaInvokerFactory.build）
 */
public interface LambdaFunctionInterface {

    @LambdaFunction
    BaseLambdaResponse Dealdig_User_Submit_IdentityId_Info(RequestSubmitIdentity request);

    /**
     * Declared with BaseLambdaRequest, whose only field is Identity_Id.
     */
    @LambdaFunction
    QueryAllThingResult Dealdig_User_Query_All_Thing(BaseLambdaRequest request);

    @LambdaFunction
    QueryThingMessageResponse Dealdig_User_Query_Thing_Message(BaseLambdaRequest request);

    @LambdaFunction
    BaseLambdaResponse Dealdig_User_Delete_Thing_Message(DeleteThingMessage request);

    @LambdaFunction
    DeviceMessageResult User_Get_Device_Message(DeviceMessageRequest request);

    @LambdaFunction
    DeleteMessageResult User_Del_Device_Message(DeleteMessageRequest request);

    @LambdaFunction
    ConfigThingResultInfo Device_Manager(ConfigThingInfo request);

    @LambdaFunction
    BaseLambdaResponse Dealdig_User_Update_ThingInfo_By_Room(UpdateThingInfo request);

    @LambdaFunction
    BaseLambdaResponse Dealdig_User_Delete_Thing_By_Room(DeleteThingByRoom request);

    /**
     * There are two share functions: this one takes ShareThingToContact, while Admin_Share_Device
     * below takes ShareDeviceRequestInfo, which adds region fields, and returns
     * BaseLambdaResultInfo.
     */
    @LambdaFunction
    BaseLambdaResponse Dealdig_Admin_Share_Thing(ShareThingToContact request);

    @LambdaFunction
    BaseLambdaResultInfo Admin_Share_Device(ShareDeviceRequestInfo request);

    @LambdaFunction
    QueryThingContactResult Dealdig_Admin_Query_Thing_Contact(QueryThingContact request);

    @LambdaFunction
    BaseLambdaResponse Dealdig_Admin_Delete_Thing_Contact(DeleteThingContact request);

    /**
     * Schedule and countdown queries take the same QueryBespokeRequest but return
     * QueryBespokeResult and QueryCountdownResult, whose Auto lists hold different element types.
     */
    @LambdaFunction
    QueryBespokeResult Dealdig_User_Query_Auto_By_Thing(QueryBespokeRequest request);

    @LambdaFunction
    BaseLambdaResultInfo Dealdig_User_Add_Auto_By_Thing(AddBespokeRequest request);

    @LambdaFunction
    BaseLambdaResultInfo Dealdig_User_Update_Auto_By_AutoId(ModifierBespokeRequest request);

    /**
     * The same DeleteBespokeRequest also serves the countdown deletion; only the function name
     * decides which kind of entry is deleted.
     */
    @LambdaFunction
    BaseLambdaResultInfo Dealdig_User_Delete_Auto_By_AutoId(DeleteBespokeRequest request);

    @LambdaFunction
    QueryCountdownResult Dealdig_User_Query_Countdown_By_Thing(QueryBespokeRequest request);

    @LambdaFunction
    BaseLambdaResultInfo Dealdig_User_Add_Countdown_By_Thing(AddCountdownRequest request);

    @LambdaFunction
    BaseLambdaResultInfo Dealdig_User_Update_Countdown_By_AutoId(ModifierCountdownRequest request);

    @LambdaFunction
    BaseLambdaResultInfo Dealdig_User_Delete_Countdown_By_AutoId(DeleteBespokeRequest request);

    /**
     * Both version checks take UpVersionRequestInfo; the V4 one returns CheckVersionResponse,
     * which adds Current_Version to the upgrade flag.
     */
    @LambdaFunction
    UpVersionResult Dealdig_Thing_Upgrade_Version_Detection(UpVersionRequestInfo request);

    @LambdaFunction
    CheckVersionResponse Thing_Upgrade_Version_Detection_V4(UpVersionRequestInfo request);

    @LambdaFunction
    BaseLambdaResultInfo Dealdig_SetTopBox_Bind_User(BindSTBoxRequest request);
}
