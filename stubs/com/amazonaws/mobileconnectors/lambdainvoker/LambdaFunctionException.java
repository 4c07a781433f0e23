// Stand-in for com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunctionException (aws-android-sdk-lambda,
// not served): thrown when the invoked function reports an error; getDetails() holds the function's reply.
package com.amazonaws.mobileconnectors.lambdainvoker;

import com.amazonaws.AmazonClientException;

public class LambdaFunctionException extends AmazonClientException {
    private final String details;

    public LambdaFunctionException(String message, String details) {
        super(message);
        this.details = details;
    }

    public String getDetails() {
        return details;
    }
}
