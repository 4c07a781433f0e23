/*
 * MQTT message callback shared by every subscription; it passes each topic and payload unchanged
 * to AwsServiceManager.onMessageArrived().
 */
package app.aws;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;

final class MqttMessageListener implements AWSIotMqttNewMessageCallback {

    MqttMessageListener() {

    }

    @Override
    public void onMessageArrived(String topic, byte[] data) {
        AwsServiceManager.onMessageArrived(topic, data);
    }

}
