// Stand-in for the live-room engine: a client of the in-memory live service (impl.room.LiveService).
// sharedInstance() is the local user; createClient(userId) (the one member beyond what the project
// calls) makes another client, logged in as another user, so that tests can play the other side.
package com.tencent.cloud.tuikit.engine.room;

import android.content.Context;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.common.TUIVideoView;
import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager;
import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager;
import com.tencent.cloud.tuikit.engine.extension.TUILiveGiftManager;
import com.tencent.cloud.tuikit.engine.extension.TUILiveLayoutManager;
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager;
import com.tencent.cloud.tuikit.engine.extension.TUIRoomDeviceManager;
import com.tencent.cloud.tuikit.engine.impl.room.LiveService;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.trtc.TRTCCloud;

import java.util.HashMap;
import java.util.List;

public class TUIRoomEngine {
    private static TUIRoomEngine shared;
    private final LiveService s = new LiveService();
    private final TUILiveListManager listManager = new TUILiveListManager(s);
    private final TUILiveGiftManager giftManager = new TUILiveGiftManager(s);
    private final TUILiveLayoutManager layoutManager = new TUILiveLayoutManager(s);
    private final TUILiveConnectionManager connectionManager = new TUILiveConnectionManager(s);
    private final TUILiveBattleManager battleManager = new TUILiveBattleManager(s);
    private final TUIRoomDeviceManager deviceManager = new TUIRoomDeviceManager();
    private final TXBeautyManager beautyManager = new TXBeautyManager();

    protected TUIRoomEngine() {
    }

    public static synchronized TUIRoomEngine sharedInstance() {
        if (shared == null) shared = new TUIRoomEngine();
        return shared;
    }

    /** Another client of the same live service, logged in as userId: it plays another user. */
    public static TUIRoomEngine createClient(String userId) {
        TUIRoomEngine e = new TUIRoomEngine();
        e.s.login(userId, null);
        return e;
    }

    public static TUIRoomDefine.UserInfo getSelfInfo() {
        return sharedInstance().s.selfInfo();
    }

    /**
     * The context, sdkAppId and userSig arguments are ignored and only userId reaches the
     * in-memory service, unlike the real engine, which authenticates the login with the app ID and
     * the user signature.
     */
    public static void login(Context context, int sdkAppId, String userId, String userSig, TUIRoomDefine.ActionCallback cb) {
        sharedInstance().s.login(userId, cb);
    }

    public static void logout(TUIRoomDefine.ActionCallback cb) {
        sharedInstance().s.logout(cb);
    }

    public Object getExtension(TUICommonDefine.ExtensionType type) {
        switch (type) {
            case LIVE_LIST_MANAGER: return listManager;
            case LIVE_GIFT_MANAGER: return giftManager;
            case LIVE_LAYOUT_MANAGER: return layoutManager;
            default: return null;
        }
    }

    public TUILiveBattleManager getLiveBattleManager() {
        return battleManager;
    }

    public TUILiveConnectionManager getLiveConnectionManager() {
        return connectionManager;
    }

    public TUIRoomDeviceManager getMediaDeviceManager() {
        return deviceManager;
    }

    public TRTCCloud getTRTCCloud() {
        return TRTCCloud.sharedInstance(null);
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public void addObserver(TUIRoomObserver o) {
        s.addObserver(o);
    }

    public void removeObserver(TUIRoomObserver o) {
        s.removeObserver(o);
    }

    public void callExperimentalAPI(String json, TUIRoomDefine.ExperimentalAPIResponseCallback cb) {
        s.callExperimentalApi(json, cb);
    }

    public void getSeatList(TUIRoomDefine.GetSeatListCallback cb) {
        s.getSeatList(cb);
    }

    public void getSeatApplicationList(TUIRoomDefine.RequestListCallback cb) {
        s.getSeatApplicationList(cb);
    }

    public TUIRoomDefine.Request takeSeat(int seatIndex, int timeout, TUIRoomDefine.RequestCallback cb) {
        return s.takeSeat(seatIndex, timeout, cb);
    }

    public TUIRoomDefine.Request takeUserOnSeatByAdmin(int seatIndex, String userId, int timeout,
                                                       TUIRoomDefine.RequestCallback cb) {
        return s.invite(seatIndex, userId, timeout, cb);
    }

    public void cancelRequest(String requestId, TUIRoomDefine.ActionCallback cb) {
        s.cancelRequest(requestId, cb);
    }

    public void responseRemoteRequest(String requestId, boolean agree, TUIRoomDefine.ActionCallback cb) {
        s.respond(requestId, agree, cb);
    }

    public void leaveSeat(TUIRoomDefine.ActionCallback cb) {
        s.leaveSeat(cb);
    }

    public void moveToSeat(int index, TUIRoomDefine.ActionCallback cb) {
        s.moveToSeat(index, cb);
    }

    public void moveUserToSeatByAdmin(String userId, int index, TUIRoomDefine.MoveSeatPolicy policy,
                                      TUIRoomDefine.ActionCallback cb) {
        s.moveUser(userId, index, policy, cb);
    }

    public void kickUserOffSeatByAdmin(int seatIndex, String userId, TUIRoomDefine.ActionCallback cb) {
        s.kickOffSeat(seatIndex, userId, cb);
    }

    public void lockSeatByAdmin(int seatIndex, TUIRoomDefine.SeatLockParams params, TUIRoomDefine.ActionCallback cb) {
        s.lockSeat(seatIndex, params, cb);
    }

    public void muteLocalAudio() {
        s.muteMicrophone(true, null);
    }

    public void unmuteLocalAudio(TUIRoomDefine.ActionCallback cb) {
        s.muteMicrophone(false, cb);
    }

    public void openLocalCamera(boolean isFront, TUIRoomDefine.VideoQuality quality, TUIRoomDefine.ActionCallback cb) {
        deviceManager.switchCamera(isFront);
        s.openCamera(isFront, quality, cb);
    }

    public void closeLocalCamera() {
        s.closeCamera();
    }

    /**
     * The quality argument is dropped here, whereas the real engine applies the requested audio
     * quality when it opens the microphone.
     */
    public void openLocalMicrophone(TUIRoomDefine.AudioQuality quality, TUIRoomDefine.ActionCallback cb) {
        s.openMicrophone(cb);
    }

    public void closeLocalMicrophone() {
        s.closeMicrophone();
    }

    public void updateVideoQuality(TUIRoomDefine.VideoQuality quality) {
        s.setVideoQuality(quality);
    }

    public void muteLocalVideo(TUIRoomDefine.StreamSource source) {
        s.closeCamera();
    }

    public void startScreenSharing() {
        s.screenSharing(true);
    }

    public void stopScreenSharing() {
        s.screenSharing(false);
    }

    public void setLocalVideoView(TUIVideoView view) {
        s.setLocalView(view);
    }

    public void setRemoteVideoView(String userId, TUIRoomDefine.VideoStreamType type, TUIVideoView view) {
        s.setRemoteView(userId, type, view);
    }

    public void startPlayRemoteVideo(String userId, TUIRoomDefine.VideoStreamType type, TUIRoomDefine.PlayCallback cb) {
        s.startPlay(userId, type, cb);
    }

    public void stopPlayRemoteVideo(String userId, TUIRoomDefine.VideoStreamType type) {
        s.stopPlay(userId, type);
    }

    public void muteRemoteAudioStream(String userId, boolean mute) {
        s.muteRemoteAudio(userId, mute);
    }

    public void setLocalVideoMuteImage(android.graphics.Bitmap image) {
        s.setLocalMuteImage(image);
    }

    /**
     * nextSequence is not passed on, so paging by sequence has no effect in this stub, unlike the
     * real engine, which returns the user list page by page from that sequence.
     */
    public void getUserList(long nextSequence, TUIRoomDefine.GetUserListCallback cb) {
        s.getUserList(cb);
    }

    public void changeUserRole(String userId, TUIRoomDefine.Role role, TUIRoomDefine.ActionCallback cb) {
        s.changeUserRole(userId, role, cb);
    }

    public void kickRemoteUserOutOfRoom(String userId, TUIRoomDefine.ActionCallback cb) {
        s.kickOut(userId, cb);
    }

    public void disableSendingMessageByAdmin(String userId, boolean disable, TUIRoomDefine.ActionCallback cb) {
        s.disableMessage(userId, disable, cb);
    }

    public void sendTextMessage(TUIRoomDefine.RoomTextMessage message, TUIRoomDefine.SendTextMessageCallback cb) {
        s.sendText(message, cb);
    }

    public void sendCustomMessage(TUIRoomDefine.RoomCustomMessage message, TUIRoomDefine.SendCustomMessageCallback cb) {
        s.sendCustom(message, cb);
    }

    public void getRoomMetadata(List<String> keys, TUIRoomDefine.GetRoomMetadataCallback cb) {
        s.getRoomMetadata(keys, cb);
    }

    public void setRoomMetadataByAdmin(HashMap<String, String> metadata, TUIRoomDefine.ActionCallback cb) {
        s.setRoomMetadata(metadata, cb);
    }
}
