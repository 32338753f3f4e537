/*
 * Shares face detection results between the two sides of a call through pass-through P2P messages.
 * notifyFaceDetection sends this side's result to the other party on the current call's channel as
 * a detectSuccess value of 1 or 0, and posts the same result on the default EventBus.
 * acceptMessage filters incoming results and keeps the newest accepted send time in the static
 * lastMsgTimeStamp, which resetTimeStamp sets back to 0. isOppositeVersionSupported checks the
 * other party's platform and version.
 */
package com.lormetor.video.facetime.faceeffect;

import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.FaceTimeState;
import com.lormetor.video.facetime.P2PMessageHandler;
import com.lormetor.video.facetime.sdk.CallInfo;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 通过透传消息在通话双方之间同步人脸识别结果
 */

public class FaceDetectionHandler {

    /**
     * Send time of the last accepted message; it carries over between calls until resetTimeStamp
     * clears it.
     */
    private static long lastMsgTimeStamp = 0;

    /**
     * 重置最后一条消息的时间戳
     */
    public static void resetTimeStamp() {
        lastMsgTimeStamp = 0;
    }

    public static void notifyFaceDetection(boolean isSuccess) {

        // With no current call nothing is sent and no local event is posted.
        CallInfo info = FaceTimeFragment.getCurrentCall();
        if (info == null) {
            MyLog.verbose("Meshing.FaceDetectionHandler", "当前CallInfo为空 忽略");
            return;
        }
        // 把自己的识别结果发给对方
        JSONObject json = Utils.buildJson("detectSuccess", isSuccess ? 1 : 0);
        P2PMessageHandler.getInstance().sendMessage(info.getOpposite().id, info.channelId, 10010, json);

        // 通知本地自己的识别结果变化
        EventBus.getDefault().post(new OnSelfFaceDetectionChangeEvent(isSuccess));
    }

    /**
     * 检查收到的对方消息是否有效
     */
    public static boolean acceptMessage(P2PMessageHandler.P2PReceiveMsgEvent event) {

        // 陌生人场景，才有人脸识别的通知
        if (FaceTimeFragment.getState() != FaceTimeState.STRANGER_CHATTING) {
            MyLog.verbose("Meshing.FaceDetectionHandler", "不是陌生人场景 忽略");
            return false;
        }
        CallInfo info = FaceTimeFragment.getCurrentCall();
        if (info == null) {
            MyLog.verbose("Meshing.FaceDetectionHandler", "当前CallInfo为空 忽略");
            return false;
        }
        if(Utils.isBlank(info.channelId)) {
            MyLog.verbose("Meshing.FaceDetectionHandler", "当前channelId为空 忽略");
            return false;
        }
        if (!info.channelId.equals(event.getChannelId())) {
            MyLog.verbose("Meshing.FaceDetectionHandler", "当前channelId和消息的channelId不一致 忽略 " +
                    "curchannelId："+ info.channelId +";eventChannelId():"+ event.getChannelId());
            return false;
        }

        // The comparison is strict: with a stored 1000, a message sent at 999 is dropped but one
        // sent at 1000 is accepted. Only accepted messages move the stamp forward.
        if (event.sendTime < lastMsgTimeStamp) {
            MyLog.verbose("Meshing.FaceDetectionHandler", "过期的消息， 忽略 sLastMsgTimeStamp：" + lastMsgTimeStamp + ";curTime:" + event.sendTime);
            return false;
        }
        lastMsgTimeStamp = event.sendTime;

        return true;
    }

    /**
     * 判断对方的版本是否支持这个功能.
     */
    public static boolean isOppositeVersionSupported() {
        // No current call, or no opposite user, counts as supported.
        CallInfo info = FaceTimeFragment.getCurrentCall();
        if (info != null) {
            User user = info.getOpposite();
            if (user != null) {
                MyLog.verbose("Meshing.FaceDetectionHandler", "检测到的对方的版本信息：" + user.ver + ";平台信息：" + user.pf);

                // Needs Android 10560 or later, or iOS 10600 or later; for example Android 10559
                // returns false, and a user that is neither Android nor iOS returns false.
                if (!(user.isAndroid() && user.ver >= 10560) && !(user.isIos() && user.ver >= 10600)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 自己人脸识别状态变化
     */
    public static class OnSelfFaceDetectionChangeEvent {
        boolean detected;

        public OnSelfFaceDetectionChangeEvent(boolean detected) {
            this.detected = detected;
        }

        public boolean isDetected() {
            return detected;
        }
    }

}
