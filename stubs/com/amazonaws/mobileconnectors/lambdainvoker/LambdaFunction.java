// Stand-in for com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction (aws-android-sdk-lambda, not served):
// marks an interface method as a call of the Lambda function of the same name.
package com.amazonaws.mobileconnectors.lambdainvoker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This stub declares no elements; the SDK annotation has functionName and invocationType.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LambdaFunction {
}
