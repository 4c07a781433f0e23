/*
 * Sends one batch of message entries to the cloud delete call, using the list given at
 * construction when the request runs. The success and failure results are both ignored, so this
 * callback never updates the fragment.
 */
package app.robot.list;

import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.BaseLambdaResponse;

import lib.common.base.net.ResponseCallback;

import app.aws.RobotCloud;

import java.util.ArrayList;

class MessageBatchRequest extends ResponseCallback<BaseLambdaResponse> {
    final NewsFragment fragment;
    final ArrayList requestList;

    MessageBatchRequest(NewsFragment fragment, ArrayList requestList) {

        this.fragment = fragment;
        this.requestList = requestList;
    }

    @Override
    public ResponseBean<BaseLambdaResponse> sendRequest() {
        return RobotCloud.deleteThingMessages(this.requestList);
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResponse> response) {

    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResponse> response) {

    }
}
