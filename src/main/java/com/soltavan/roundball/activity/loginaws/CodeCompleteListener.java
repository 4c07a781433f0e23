/*
 * Submits the code only when the code view reports exactly six characters; any other length is
 * ignored.
 */
package com.soltavan.roundball.activity.loginaws;

import com.soltavan.roundball.view.CodeView;

class CodeCompleteListener implements CodeView.CodeInputListener{
    CodeCompleteListener(PwdCodeActivity activity) {
        this.activity = activity;
    }

    final PwdCodeActivity activity;

    @Override
    public void onPasChanged(String pasText) {
        if(6 == pasText.length()){
            activity.submitCode(pasText);
        }
    }
}
