/*
 * Declares one Lambda invocation that takes no input and returns a string.
 */
package app.auth.lambda;

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction;

public interface LambdaService {
    @LambdaFunction
    String invoke();
}
