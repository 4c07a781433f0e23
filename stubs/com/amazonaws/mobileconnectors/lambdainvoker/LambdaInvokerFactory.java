// Stand-in for com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory (aws-android-sdk-lambda, not served).
// build(Class) returns a proxy that sends each @LambdaFunction call as an AWS Lambda Invoke request
// (POST /2015-03-31/functions/<method name>/invocations, argument and reply as JSON through Gson), signed with
// AWS Signature V4 by aws-android-sdk-core. The endpoint is the region's Lambda endpoint unless the system property
// "com.amazonaws.mobileconnectors.lambdainvoker.endpoint" (e.g. "http://127.0.0.1:8080") names another.
package com.amazonaws.mobileconnectors.lambdainvoker;

import android.content.Context;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.AmazonWebServiceResponse;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.DefaultRequest;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.http.ExecutionContext;
import com.amazonaws.http.HttpMethodName;
import com.amazonaws.http.HttpResponse;
import com.amazonaws.http.HttpResponseHandler;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.util.IOUtils;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public class LambdaInvokerFactory {
    private static final String ENDPOINT_PROPERTY = "com.amazonaws.mobileconnectors.lambdainvoker.endpoint";

    private final LambdaClient client;
    private final AWSCredentialsProvider provider;
    private final Gson gson = new Gson();

    /**
     * The Context is ignored in this stub, so no client context goes with the calls; the SDK
     * builds one from it and sends it with each invocation.
     */
    public LambdaInvokerFactory(Context context, Regions region, AWSCredentialsProvider provider) {
        this(region, provider, new ClientConfiguration());
    }

    private LambdaInvokerFactory(Regions region, AWSCredentialsProvider provider, ClientConfiguration config) {
        this.provider = provider;
        client = new LambdaClient(config, region);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    public <T> T build(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                if (method.getAnnotation(LambdaFunction.class) == null) {
                    throw new UnsupportedOperationException(method.getName() + " is not a @LambdaFunction");
                }
                // The function name is always the Java method name and only the first argument is
                // sent, any others dropped; in the SDK the annotation's functionName can name
                // another function, and a method with more than one parameter is refused.
                String reply = invokeFunction(method.getName(), args == null || args.length == 0 ? "" : gson.toJson(args[0]));
                return method.getReturnType() == void.class ? null : gson.fromJson(reply, method.getGenericReturnType());
            }
        });
    }

    private String invokeFunction(String name, String payload) {
        DefaultRequest<Void> request = new DefaultRequest<Void>("AWSLambda");
        request.setHttpMethod(HttpMethodName.POST);
        request.setEndpoint(client.endpoint());
        request.setResourcePath("/2015-03-31/functions/" + name + "/invocations");
        byte[] body = payload.getBytes(com.amazonaws.util.StringUtils.UTF8);
        request.setContent(new ByteArrayInputStream(body));
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Content-Length", String.valueOf(body.length));
        // Fixed at RequestResponse here, where the SDK takes the type from the annotation's
        // invocationType.
        request.addHeader("X-Amz-Invocation-Type", "RequestResponse");
        ExecutionContext context = client.context();
        context.setCredentials(provider.getCredentials());
        com.amazonaws.Response<String> response = client.run(request, context);
        String reply = response.getAwsResponse();
        for (Map.Entry<String, String> header : response.getHttpResponse().getHeaders().entrySet()) {
            if ("X-Amz-Function-Error".equalsIgnoreCase(header.getKey())) {
                throw new LambdaFunctionException(header.getValue(), reply);
            }
        }
        return reply;
    }

    /** Lambda client on the served SDK core: endpoint, SigV4 signer for "lambda" in the given region. */
    static class LambdaClient extends AmazonWebServiceClient {
        LambdaClient(ClientConfiguration config, Regions region) {
            super(config);
            setServiceNameIntern("lambda");
            String endpoint = System.getProperty(ENDPOINT_PROPERTY);
            setEndpoint(endpoint != null ? endpoint : Region.getRegion(region).getServiceEndpoint("lambda"));
            setSignerRegionOverride(region.getName());
        }

        java.net.URI endpoint() {
            return endpoint;
        }

        ExecutionContext context() {
            return new ExecutionContext(requestHandler2s, false, this);
        }

        com.amazonaws.Response<String> run(DefaultRequest<Void> request, ExecutionContext context) {
            return client.execute(request, new HttpResponseHandler<AmazonWebServiceResponse<String>>() {
                @Override
                public AmazonWebServiceResponse<String> handle(HttpResponse response) throws Exception {
                    AmazonWebServiceResponse<String> result = new AmazonWebServiceResponse<String>();
                    result.setResult(IOUtils.toString(response.getContent()));
                    return result;
                }

                @Override
                public boolean needsConnectionLeftOpen() {
                    return false;
                }
            }, new HttpResponseHandler<AmazonServiceException>() {
                @Override
                public AmazonServiceException handle(HttpResponse response) throws Exception {
                    AmazonServiceException e = new AmazonServiceException(IOUtils.toString(response.getContent()));
                    e.setStatusCode(response.getStatusCode());
                    e.setServiceName("AWSLambda");
                    return e;
                }

                @Override
                public boolean needsConnectionLeftOpen() {
                    return false;
                }
            }, context);
        }
    }

    public static class Builder {
        private Regions region;
        private AWSCredentialsProvider provider;
        private ClientConfiguration config = new ClientConfiguration();

        public Builder context(Context context) {
            return this;
        }

        public Builder region(Regions region) {
            this.region = region;
            return this;
        }

        public Builder credentialsProvider(AWSCredentialsProvider provider) {
            this.provider = provider;
            return this;
        }

        public Builder clientConfiguration(ClientConfiguration config) {
            this.config = config;
            return this;
        }

        public LambdaInvokerFactory build() {
            return new LambdaInvokerFactory(region, provider, config);
        }
    }
}
