/*
 * Callback pair that receives a version check result, one method for success and one for failure.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.CheckVersionResponse;

public interface CheckVersionListener {

    void onVersionChecked(ResponseBean<CheckVersionResponse> versionResponse);

    void onVersionCheckFailed(ResponseBean<CheckVersionResponse> failed);
}
