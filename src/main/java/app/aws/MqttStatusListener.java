/*
 * Status callback for the MQTT connection that AwsServiceManager opens. It keeps the connected
 * flag current, restores subscriptions after each connect and reconnects after a lost connection.
 */
package app.aws;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.soltavan.roundball.model.EventBean;

import app.core.base.util.Logger;

import de.greenrobot.event.EventBus;

final class MqttStatusListener implements AWSIotMqttClientStatusCallback {

    MqttStatusListener() {

    }

    @Override
    public void onStatusChanged(AWSIotMqttClientStatus awsIotMqttClientStatus, Throwable throwable) {
        Logger.debug("话题监听状态改变", "" + awsIotMqttClientStatus.name());
        // Subscriptions are redone on every Connected status because each reset builds a fresh
        // client.
        if (AWSIotMqttClientStatus.Connected == awsIotMqttClientStatus) {
            EventBus.getDefault().post(new EventBean(2004));
            AwsServiceManager.mqttConnected = true;
            AwsServiceManager.autoReconnect = true;
            AwsServiceManager.resubscribeThingTopics();
        } else if (AWSIotMqttClientStatus.ConnectionLost == awsIotMqttClientStatus) {
            // releaseAwsClients() clears autoReconnect, so a loss after release does not
            // reconnect. Statuses other than Connected and ConnectionLost are only logged.
            if (AwsServiceManager.autoReconnect) {
                AwsServiceManager.connectMqtt();
            }
            AwsServiceManager.mqttConnected = false;
        }
    }

}
