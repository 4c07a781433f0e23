/*
 * Fetches device messages from the cloud and turns each into a NotifyMessage for NewsFragment.
 * NewsFragment runs it through TaskRunner: sendRequest performs the query, and onSuccess converts
 * the returned beans by message type. onSuccess then collects them in the owner's pendingMessages
 * and passes those, together with the owner's dbMessages, to applyMessages. Each bean's type
 * decides which fields become the text type, text and per-channel texts, and beans missing the
 * field their type needs are skipped. onFail leaves the owner's lists and refresh state unchanged.
 */
package app.robot.list;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.NotifyMessage;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.CurrentStatusBean;
import com.soltavan.roundball.model.lambda.MessageBean;
import com.soltavan.roundball.model.lambda.QueryThingMessageResponse;
import com.soltavan.roundball.xmpp.packet.MessageTextFactory;

import app.aws.RobotCloud;
import app.protocol.NotifyMsgType;
import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;

import java.util.List;

class QueryMessagesCallback extends ResponseCallback<QueryThingMessageResponse> {
    final NewsFragment owner;

    QueryMessagesCallback(NewsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ResponseBean<QueryThingMessageResponse> result) {
        List<MessageBean> messages = result.getObject().getMessage();
        NotifyMessage message;
        // Cleared first, so each response replaces the previous cloud results instead of adding to
        // them.
        owner.pendingMessages.clear();
        // A null or empty list skips the loop but still reaches applyMessages below, which then
        // shows only the stored messages and ends the refresh.
        if (messages != null && messages.size() > 0) {
            for (MessageBean messageBean : messages) {
                // Type 0 marks a real message, as opposed to the type 1 date headers. The cloud
                // time is in seconds, so for example 60 becomes 60000 ms.
                message = new NotifyMessage(0, messageBean.getMessage_Time() * 1000L);
                String error;
                CurrentStatusBean statusBean;
                String type = messageBean.getMessage_Type();
                // Each known type fills its own fields. Any other type still produces a message,
                // with only the time, names and ID set.
                if (type.equals("device_error")) {
                    error = messageBean.getError_Info();
                    // Error beans without error info are dropped entirely rather than shown blank.
                    if (error == null) {
                        continue;
                    }
                    message.setTextType(NotifyMsgType.NOTIFY_MSG_TYPE_ROBOT_MALFUNCTION_NOTIFY.ordinal());
                    // The parsed error code serves both as the content type and as input to the
                    // shown error text.
                    message.setContentType(RobotUtil.parseErrorCode(error));
                    message.setText(MessageTextFactory.buildErrorText(RobotUtil.parseErrorCode(error),
                            owner.context.getResources().getString(R.string.robot_status_error)));
                } else if (type.equals("device_admin_change")) {
                    String newAdmin = messageBean.getNew_Admin();
                    if (newAdmin == null) {
                        continue;
                    }
                    message.setTextType(NotifyMsgType.NOTIFY_MSG_TYPE_ADMIN_CHANGE.ordinal());
                    // The new admin's name is inserted into the localized admin_changed_to
                    // template.
                    message.setText(String.format(
                            TApplication.getAppContext().getResources()
                                    .getString(R.string.admin_changed_to),
                            newAdmin));
                } else if (type.equals("lamp_working_status_change")) {
                    // Lamp changes reuse the error variable to hold the working status, which
                    // becomes the text unchanged.
                    error = messageBean.getCurrent_Status().getWorking_status();
                    if (error == null) {
                        continue;
                    }
                    message.setTextType(NotifyMsgType.NOTIFY_MSG_TYPE_LAMP_STATUS_CHANGE.ordinal());
                    message.setText(error);
                } else if (type.equals("switch_status_change")) {
                    // Switch changes use the overall working status as the text when it is
                    // present, plus one text for each of up to eight channels. Null channels are
                    // left unset.
                    message.setTextType(NotifyMsgType.NOTIFY_MSG_TYPE_SOCK_STATUS_CHANGE.ordinal());
                    statusBean = messageBean.getCurrent_Status();
                    error = statusBean.getWorking_status();
                    String channel_1 = statusBean.getChannel_1_working_status();
                    String channel_2 = statusBean.getChannel_2_working_status();
                    String channel_3 = statusBean.getChannel_3_working_status();
                    String channel_4 = statusBean.getChannel_4_working_status();
                    String channel_5 = statusBean.getChannel_5_working_status();
                    String channel_6 = statusBean.getChannel_6_working_status();
                    String channel_7 = statusBean.getChannel_7_working_status();
                    String channel_8 = statusBean.getChannel_8_working_status();
                    if (error != null) {
                        message.setText(error);
                    }
                    if (channel_1 != null) {
                        String switchText;
                        // Only the exact value "on" counts as open; any other non-null value shows
                        // the close string. For example, channel 3 with "off" formats
                        // switch_channel_state with 3 and the close text.
                        if (channel_1.equals("on")) {
                            switchText = String.format(owner.getString(R.string.switch_channel_state), 1, owner.getString(R.string.sock_open));
                        } else {
                            switchText = String.format(owner.getString(R.string.switch_channel_state), 1, owner.getString(R.string.close));
                        }
                        message.setChinal_1(switchText);
                    }
                    // Channels 2 to 8 repeat the channel 1 pattern, each with its own number and
                    // setter.
                    if (channel_2 != null) {
                        String switchText;
                        if (channel_2.equals("on")) {
                            switchText = String.format(owner.getString(R.string.switch_channel_state), 2, owner.getString(R.string.sock_open));
                        } else {
                            switchText = String.format(owner.getString(R.string.switch_channel_state), 2, owner.getString(R.string.close));
                        }
                        message.setChinal_2(switchText);
                    }
                    if (channel_3 != null) {
                        String switchText;
                        if (channel_3.equals("on")) {
                            switchText = String.format(owner.getString(R.string.switch_channel_state), 3, owner.getString(R.string.sock_open));
                        } else {
                            switchText = String.format(owner.getString(R.string.switch_channel_state), 3, owner.getString(R.string.close));
                        }
                        message.setChinal_3(switchText);
                    }
                    if (channel_4 != null) {
                        String switchText;
                        if (channel_4.equals("on")) {
                            switchText = String.format(owner.getString(R.string.switch_channel_state), 4, owner.getString(R.string.sock_open));
                        } else {
                            switchText = String.format(owner.getString(R.string.switch_channel_state), 4, owner.getString(R.string.close));
                        }
                        message.setChinal_4(switchText);
                    }
                    if (channel_5 != null) {
                        String switchText;
                        if (channel_5.equals("on")) {
                            switchText = String.format(owner.getString(R.string.switch_channel_state), 5, owner.getString(R.string.sock_open));
                        } else {
                            switchText = String.format(owner.getString(R.string.switch_channel_state), 5, owner.getString(R.string.close));
                        }
                        message.setChinal_5(switchText);
                    }
                    if (channel_6 != null) {
                        String switchText;
                        if (channel_6.equals("on")) {
                            switchText = String.format(owner.getString(R.string.switch_channel_state), 6, owner.getString(R.string.sock_open));
                        } else {
                            switchText = String.format(owner.getString(R.string.switch_channel_state), 6, owner.getString(R.string.close));
                        }
                        message.setChinal_6(switchText);
                    }
                    if (channel_7 != null) {
                        String switchText;
                        if (channel_7.equals("on")) {
                            switchText = String.format(owner.getString(R.string.switch_channel_state), 7, owner.getString(R.string.sock_open));
                        } else {
                            switchText = String.format(owner.getString(R.string.switch_channel_state), 7, owner.getString(R.string.close));
                        }
                        message.setChinal_7(switchText);
                    }
                    if (channel_8 != null) {
                        String switchText;
                        if (channel_8.equals("on")) {
                            switchText = String.format(owner.getString(R.string.switch_channel_state), 8, owner.getString(R.string.sock_open));
                        } else {
                            switchText = String.format(owner.getString(R.string.switch_channel_state), 8, owner.getString(R.string.close));
                        }
                        message.setChinal_8(switchText);
                    }
                }
                String nickname = messageBean.getThing_Nick_Name();
                // Falls back to the thing name when there is no nickname. fillContactInfo may
                // later replace this when the sender matches a known robot or contact.
                if (nickname != null) {
                    message.setNickName(nickname);
                } else {
                    message.setNickName(messageBean.getThing_Name());
                }
                // The thing name becomes the sender, which is what fillContactInfo and the popup
                // action lookups match on.
                message.setFrom(messageBean.getThing_Name());
                // This ID is what DeleteItemListener sends for deletion and marks as read.
                message.setMessageId(messageBean.getMessage_Id());
                owner.pendingMessages.add(message);
            }
        }
        // Runs for every successful response, including an empty one, so the loading view and the
        // refresh indicator are always cleared.
        owner.applyMessages(owner.dbMessages, owner.pendingMessages);
    }

    @Override
    public void onFail(ResponseBean<QueryThingMessageResponse> result) {

    }

    @Override
    public ResponseBean<QueryThingMessageResponse> sendRequest() {
        Logger.d("开始请求错误消息", "");
        return RobotCloud.queryThingMessages();
    }
}
