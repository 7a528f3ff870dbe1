// Stand-in for the live-room engine's server side: one in-process, in-memory live service shared by all
// clients (engine instances). Each LiveService object is one client session (one user); the static
// world holds rooms, seats, users, requests, connections, battles, gifts, likes and metadata.
// Results and events are posted to the Android main looper, never delivered inside the call.
package com.tencent.cloud.tuikit.engine.impl.room;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine.Error;
import com.tencent.cloud.tuikit.engine.common.TUIVideoView;
import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager;
import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager.BattleInfo;
import com.tencent.cloud.tuikit.engine.extension.TUILiveBattleManager.BattleUser;
import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager;
import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager.ConnectionCode;
import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager.ConnectionUser;
import com.tencent.cloud.tuikit.engine.extension.TUILiveGiftManager;
import com.tencent.cloud.tuikit.engine.extension.TUILiveLayoutManager;
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager;
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager.LiveInfo;
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager.LiveModifyFlag;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine.ActionCallback;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine.Request;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine.RequestAction;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine.Role;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine.SeatInfo;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine.UserInfo;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine.VideoStreamType;
import com.tencent.cloud.tuikit.engine.room.TUIRoomObserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class LiveService {
    static final int CANVAS_W = 720, CANVAS_H = 1280, MAX_CONNECTED_ROOMS = 9, DEFAULT_SEATS = 9;

    static final class Room {
        LiveInfo info;
        SeatInfo[] seats;
        final Map<String, UserInfo> users = new LinkedHashMap<>();
        final Set<String> managers = new HashSet<>(), muted = new HashSet<>(), viewers = new HashSet<>();
        final Set<String> giftSenders = new HashSet<>();
        final HashMap<String, String> metadata = new HashMap<>();
        final Map<String, Req> requests = new LinkedHashMap<>();
        List<Room> group; // the rooms connected with this one (shared list), or null
        List<String> lastView = new ArrayList<>();
        long likes, giftCoins, seq;
        int gifts, messages;
    }

    static final class Req {
        Request request = new Request();
        Room room;
        int seat;
        LiveService from;
        String target; // the invitee, or "" for an application that any admin answers
        TUIRoomDefine.RequestCallback cb;
    }

    static final class Invite {
        Room from, to;
        String extension;
    }

    static final class Battle {
        BattleInfo info = new BattleInfo();
        final List<String> pending = new ArrayList<>(), members = new ArrayList<>();
        final Map<String, BattleUser> users = new LinkedHashMap<>();
        boolean started, ended;
    }

    static final Map<String, Room> rooms = new LinkedHashMap<>();
    static final List<LiveService> clients = new CopyOnWriteArrayList<>();
    static final List<Invite> invites = new ArrayList<>();
    static final Map<String, Battle> battles = new LinkedHashMap<>();
    static final Map<String, String> settings = new HashMap<>();
    static int nextId;
    static Object app;

    final List<Object> observers = new CopyOnWriteArrayList<>();
    final UserInfo self = new UserInfo();
    boolean loggedIn, camera, mic, micMuted = true, screen;
    String roomId;
    final Map<String, TUIVideoView> views = new HashMap<>();
    final Set<String> playing = new HashSet<>(), mutedRemoteAudio = new HashSet<>();
    TUIVideoView localView;
    Object videoQuality, localMuteImage;

    public LiveService() {
        clients.add(this);
    }

    // ---------- plumbing ----------

    static final class Fail extends RuntimeException {
        final Error code;

        Fail(Error code, String message) {
            super(message);
            this.code = code;
        }
    }

    static void check(boolean ok, Error code, String message) {
        if (!ok) throw new Fail(code, message);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * In this stub, request, connection and battle timeouts are main-looper delays in the client
     * process. They fire only while that looper runs, which under Robolectric means when its clock
     * is advanced. The real service times requests out by itself.
     */
    static void later(int seconds, Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, Math.max(seconds, 0) * 1000L);
    }

    static void ok(ActionCallback cb) {
        if (cb != null) post(cb::onSuccess);
    }

    /** Runs a call's body; a rule it breaks (a Fail) goes to the callback's error method, later. */
    static void run(Object cb, Runnable body) {
        try {
            body.run();
        } catch (Fail f) {
            fail(cb, f);
        }
    }

    static void fail(Object cb, Fail f) {
        if (cb == null) return;
        Error e = f.code;
        String m = f.getMessage();
        post(() -> {
            if (cb instanceof ActionCallback) ((ActionCallback) cb).onError(e, m);
            else if (cb instanceof TUIRoomDefine.GetSeatListCallback) ((TUIRoomDefine.GetSeatListCallback) cb).onError(e, m);
            else if (cb instanceof TUIRoomDefine.GetUserListCallback) ((TUIRoomDefine.GetUserListCallback) cb).onError(e, m);
            else if (cb instanceof TUIRoomDefine.RequestListCallback) ((TUIRoomDefine.RequestListCallback) cb).onError(e, m);
            else if (cb instanceof TUIRoomDefine.RequestCallback) ((TUIRoomDefine.RequestCallback) cb).onError("", "", e, m);
            else if (cb instanceof TUIRoomDefine.SendTextMessageCallback) ((TUIRoomDefine.SendTextMessageCallback) cb).onError(e, m);
            else if (cb instanceof TUIRoomDefine.SendCustomMessageCallback) ((TUIRoomDefine.SendCustomMessageCallback) cb).onError(e, m);
            else if (cb instanceof TUIRoomDefine.GetRoomMetadataCallback) ((TUIRoomDefine.GetRoomMetadataCallback) cb).onError(e, m);
            else if (cb instanceof TUIRoomDefine.PlayCallback) ((TUIRoomDefine.PlayCallback) cb).onPlayError("", e, m);
            else if (cb instanceof TUILiveListManager.LiveInfoCallback) ((TUILiveListManager.LiveInfoCallback) cb).onError(e, m);
            else if (cb instanceof TUILiveListManager.LiveInfoListCallback) ((TUILiveListManager.LiveInfoListCallback) cb).onError(e, m);
            else if (cb instanceof TUILiveListManager.StopLiveCallback) ((TUILiveListManager.StopLiveCallback) cb).onError(e, m);
            else if (cb instanceof TUILiveConnectionManager.ConnectionRequestCallback) ((TUILiveConnectionManager.ConnectionRequestCallback) cb).onError(e, m);
            else if (cb instanceof TUILiveBattleManager.BattleRequestCallback) ((TUILiveBattleManager.BattleRequestCallback) cb).onError(e, m);
            else if (cb instanceof TUILiveGiftManager.GetGiftListCallback) ((TUILiveGiftManager.GetGiftListCallback) cb).onError(e, m);
        });
    }

    /** Posts an event to this client's observers of the given kind, as registered when it runs. */
    <T> void emit(Class<T> kind, Consumer<T> event) {
        post(() -> {
            for (Object o : observers) if (kind.isInstance(o)) event.accept(kind.cast(o));
        });
    }

    static <T> void emitRoom(Room r, Class<T> kind, Consumer<T> event) {
        if (r == null) return;
        for (LiveService c : clients) if (r.info.roomId.equals(c.roomId)) c.emit(kind, event);
    }

    /** Sends camera, screen and audio state events (where st is true) about a user to one client. */
    static void sendStreams(LiveService to, String id, boolean[] st, boolean on, TUIRoomDefine.ChangeReason why) {
        if (st[0]) to.emit(TUIRoomObserver.class, o -> o.onUserVideoStateChanged(id, VideoStreamType.CAMERA_STREAM, on, why));
        if (st[1]) to.emit(TUIRoomObserver.class, o -> o.onUserVideoStateChanged(id, VideoStreamType.SCREEN_STREAM, on, why));
        if (st[2]) to.emit(TUIRoomObserver.class, o -> o.onUserAudioStateChanged(id, on, why));
    }

    /** Sends this client's streams st, as on or off, to the other clients of r and of its connected rooms. */
    void announce(Room r, boolean[] st, boolean on, TUIRoomDefine.ChangeReason why) {
        for (Room x : r.group != null ? r.group : List.of(r)) {
            for (LiveService c : clients) if (c != this && x.info.roomId.equals(c.roomId)) sendStreams(c, self.userId, st, on, why);
        }
    }

    /** Tells this client which users of these rooms already publish audio or video. */
    void tellStates(List<Room> rs) {
        for (LiveService c : clients) {
            Room at = c.roomId == null ? null : rooms.get(c.roomId);
            if (c != this && at != null && rs.contains(at)) sendStreams(this, c.self.userId, c.streams(), true, TUIRoomDefine.ChangeReason.CHANGED_BY_SELF);
        }
    }

    public void addObserver(Object o) {
        if (o != null && !observers.contains(o)) observers.add(o);
    }

    public void removeObserver(Object o) {
        observers.remove(o);
    }

    /** A new application (a new test under Robolectric) starts with an empty world. */
    static void sync() {
        Object a = null;
        try {
            a = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception ignored) {
        }
        // Only a change of application object clears the world. The clients stay registered and
        // are reset to logged out, outside any room, with devices off. The real engine's rooms
        // live on its service and are not cleared by a new app process. This check runs only at
        // the start of login, startLive and joinLive.
        if (a == app) return;
        app = a;
        rooms.clear();
        invites.clear();
        battles.clear();
        settings.clear();
        for (LiveService c : clients) {
            c.roomId = null;
            c.loggedIn = false;
            c.camera = c.mic = c.screen = false;
            c.micMuted = true;
        }
    }

    static LiveService client(String userId) {
        for (LiveService c : clients) if (c.loggedIn && c.self.userId.equals(userId)) return c;
        return null;
    }

    static UserInfo copy(UserInfo u) {
        UserInfo c = new UserInfo();
        c.userId = u.userId;
        c.userName = u.userName;
        c.avatarUrl = u.avatarUrl;
        c.userRole = u.userRole;
        return c;
    }

    static String id(String prefix) {
        return prefix + "_" + (++nextId);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    Room myRoom() {
        check(loggedIn, Error.NOT_LOGGED_IN, "not logged in");
        Room r = roomId == null ? null : rooms.get(roomId);
        check(r != null, Error.NOT_IN_ROOM, "not in a room");
        return r;
    }

    Role role(Room r, String userId) {
        return r.info.ownerId.equals(userId) ? Role.ROOM_OWNER : r.managers.contains(userId) ? Role.MANAGER : Role.GENERAL_USER;
    }

    Room adminRoom() {
        Room r = myRoom();
        check(role(r, self.userId) != Role.GENERAL_USER, Error.NOT_OWNER, "needs the owner or a manager");
        return r;
    }

    Room ownerRoom() {
        Room r = myRoom();
        check(r.info.ownerId.equals(self.userId), Error.NOT_OWNER, "needs the owner");
        return r;
    }

    UserInfo me() {
        UserInfo u = copy(self);
        Room r = roomId == null ? null : rooms.get(roomId);
        if (r != null) u.userRole = role(r, self.userId);
        return u;
    }

    // ---------- login ----------

    public void login(String userId, ActionCallback cb) {
        sync();
        if (userId == null || userId.isEmpty()) {
            fail(cb, new Fail(Error.INVALID_PARAMETER, "empty user id"));
            return;
        }
        LiveService other = client(userId);
        if (other != null && other != this) {
            other.leave();
            other.loggedIn = false;
            other.emit(TUIRoomObserver.class, o -> o.onKickedOffLine("logged in on another client"));
        }
        if (!userId.equals(self.userId)) {
            self.userName = userId;
            self.avatarUrl = "";
        }
        self.userId = userId;
        loggedIn = true;
        ok(cb);
    }

    public void logout(ActionCallback cb) {
        leave();
        loggedIn = false;
        self.userId = self.userName = self.avatarUrl = "";
        ok(cb);
    }

    public UserInfo selfInfo() {
        return copy(self);
    }

    // ---------- lives ----------

    static LiveInfo liveInfo(Room r) {
        LiveInfo c = copy(r.info);
        c.viewCount = r.viewers.size() - (r.viewers.contains(r.info.ownerId) ? 1 : 0);
        return c;
    }

    /** A copy of a live's info whose roomInfo mirrors its room fields; null strings become "". */
    static LiveInfo copy(LiveInfo i) {
        LiveInfo c = new LiveInfo();
        c.roomId = i.roomId; c.name = i.name; c.notice = i.notice; c.coverUrl = i.coverUrl;
        c.backgroundUrl = i.backgroundUrl; c.ownerId = i.ownerId; c.ownerName = i.ownerName;
        c.ownerAvatarUrl = i.ownerAvatarUrl; c.isMessageDisableForAllUser = i.isMessageDisableForAllUser;
        c.isPublicVisible = i.isPublicVisible; c.isSeatEnabled = i.isSeatEnabled; c.keepOwnerOnSeat = i.keepOwnerOnSeat;
        c.maxSeatCount = i.maxSeatCount; c.seatLayoutTemplateId = i.seatLayoutTemplateId;
        c.activityStatus = i.activityStatus; c.viewCount = i.viewCount; c.createTime = i.createTime;
        c.categoryList = i.categoryList == null ? new ArrayList<>() : new ArrayList<>(i.categoryList);
        c.seatMode = i.seatMode == null ? TUIRoomDefine.SeatMode.APPLY_TO_TAKE : i.seatMode;
        for (String f : new String[]{"roomId", "name", "notice", "coverUrl", "backgroundUrl", "ownerId", "ownerName", "ownerAvatarUrl"}) nonNull(c, f);
        TUIRoomDefine.RoomInfo ri = c.roomInfo;
        ri.roomId = c.roomId; ri.ownerId = c.ownerId; ri.ownerName = c.ownerName; ri.ownerAvatarUrl = c.ownerAvatarUrl;
        ri.name = c.name; ri.isMessageDisableForAllUser = c.isMessageDisableForAllUser; ri.isSeatEnabled = c.isSeatEnabled;
        ri.keepOwnerOnSeat = c.keepOwnerOnSeat; ri.maxSeatCount = c.maxSeatCount; ri.seatMode = c.seatMode;
        ri.createTime = c.createTime;
        return c;
    }

    public void startLive(LiveInfo in, TUILiveListManager.LiveInfoCallback cb) {
        run(cb, () -> {
            sync();
            check(loggedIn, Error.NOT_LOGGED_IN, "not logged in");
            check(in != null && in.roomId != null && !in.roomId.isEmpty(), Error.INVALID_PARAMETER, "empty room id");
            check(!rooms.containsKey(in.roomId), Error.ROOM_ALREADY_EXISTS, "room already exists");
            leave();
            Room r = new Room();
            r.info = copy(in);
            r.info.ownerId = self.userId;
            r.info.ownerName = self.userName;
            r.info.ownerAvatarUrl = self.avatarUrl;
            r.info.createTime = System.currentTimeMillis();
            if (r.info.maxSeatCount <= 0) r.info.maxSeatCount = DEFAULT_SEATS;
            r.seats = new SeatInfo[r.info.maxSeatCount];
            for (int i = 0; i < r.seats.length; i++) {
                r.seats[i] = new SeatInfo();
                r.seats[i].index = i;
                r.seats[i].roomId = in.roomId;
            }
            rooms.put(in.roomId, r);
            enter(r);
            sit(r, 0, this);
            LiveInfo answer = liveInfo(r);
            if (cb != null) post(() -> cb.onSuccess(answer));
            seatsChanged(r);
        });
    }

    static void nonNull(Object o, String field) {
        try {
            java.lang.reflect.Field f = o.getClass().getField(field);
            if (f.get(o) == null) f.set(o, "");
        } catch (ReflectiveOperationException ignored) {
        }
    }

    void enter(Room r) {
        roomId = r.info.roomId;
        UserInfo u = me();
        r.users.put(self.userId, u);
        r.viewers.add(self.userId);
        int count = r.users.size();
        for (LiveService c : clients) {
            if (c != this && roomId.equals(c.roomId)) c.emit(TUIRoomObserver.class, o -> o.onRemoteUserEnterRoom(roomId, copy(u)));
        }
        emitRoom(r, TUIRoomObserver.class, o -> o.onRoomUserCountChanged(r.info.roomId, count));
    }

    public void joinLive(String id, TUILiveListManager.LiveInfoCallback cb) {
        run(cb, () -> {
            sync();
            check(loggedIn, Error.NOT_LOGGED_IN, "not logged in");
            Room r = id == null ? null : rooms.get(id);
            check(r != null, Error.ROOM_NOT_FOUND, "no such room");
            boolean entering = !id.equals(roomId);
            if (entering) {
                leave();
                enter(r);
            }
            LiveInfo answer = liveInfo(r);
            if (cb != null) post(() -> cb.onSuccess(answer));
            // The streams already published reach the new user after the join has answered.
            if (entering) post(() -> tellStates(r.group != null ? r.group : List.of(r)));
        });
    }

    public void leaveLive(ActionCallback cb) {
        run(cb, () -> {
            myRoom();
            leave();
            ok(cb);
        });
    }

    /** Leaves the current room: the seat, pending requests, then the user list. */
    void leave() {
        Room r = roomId == null ? null : rooms.get(roomId);
        boolean[] st = streams();
        roomId = null;
        if (r == null) return;
        announce(r, st, false, TUIRoomDefine.ChangeReason.CHANGED_BY_SELF);
        for (Req q : new ArrayList<>(r.requests.values())) {
            if (q.from == this || self.userId.equals(q.target)) dropRequest(q, false);
        }
        boolean seated = false;
        for (SeatInfo s : r.seats) {
            if (self.userId.equals(s.userId)) {
                free(s);
                seated = true;
            }
        }
        UserInfo u = r.users.remove(self.userId);
        int count = r.users.size();
        if (u != null) emitRoom(r, TUIRoomObserver.class, o -> o.onRemoteUserLeaveRoom(r.info.roomId, copy(u)));
        emitRoom(r, TUIRoomObserver.class, o -> o.onRoomUserCountChanged(r.info.roomId, count));
        if (seated) seatsChanged(r);
    }

    public void stopLive(TUILiveListManager.StopLiveCallback cb) {
        run(cb, () -> {
            Room r = ownerRoom();
            String id = r.info.roomId;
            if (r.group != null) leaveGroup(r);
            TUILiveListManager.LiveStatisticsData data = new TUILiveListManager.LiveStatisticsData();
            data.liveDurationSeconds = (System.currentTimeMillis() - r.info.createTime) / 1000;
            data.totalViewers = Math.max(r.viewers.size() - 1, 0);
            data.totalGiftsSent = r.gifts;
            data.totalGiftCoins = r.giftCoins;
            data.totalUniqueGiftSenders = r.giftSenders.size();
            data.totalLikesReceived = r.likes;
            data.totalMessagesSent = r.messages;
            for (Req q : new ArrayList<>(r.requests.values())) dropRequest(q, false);
            invites.removeIf(i -> i.from == r || i.to == r);
            roomId = null;
            rooms.remove(id);
            for (LiveService c : clients) {
                if (id.equals(c.roomId)) {
                    c.roomId = null;
                    c.emit(TUIRoomObserver.class, o -> o.onRoomDismissed(id, TUIRoomDefine.RoomDismissedReason.BY_OWNER));
                }
            }
            if (cb != null) post(() -> cb.onSuccess(data));
        });
    }

    public void fetchLiveList(String cursor, int count, TUILiveListManager.LiveInfoListCallback cb) {
        List<Room> visible = new ArrayList<>();
        for (Room r : rooms.values()) if (r.info.isPublicVisible) visible.add(r);
        int from = 0;
        try {
            if (cursor != null && !cursor.isEmpty()) from = Integer.parseInt(cursor);
        } catch (NumberFormatException ignored) {
        }
        int to = Math.min(visible.size(), from + Math.max(count, 1));
        TUILiveListManager.LiveInfoListResult result = new TUILiveListManager.LiveInfoListResult();
        for (int i = from; i < to; i++) result.liveInfoList.add(liveInfo(visible.get(i)));
        result.cursor = to < visible.size() ? String.valueOf(to) : "";
        if (cb != null) post(() -> cb.onSuccess(result));
    }

    public void setLiveInfo(LiveInfo in, List<LiveModifyFlag> flags, ActionCallback cb) {
        run(cb, () -> {
            Room r = adminRoom();
            check(in != null && (in.roomId == null || in.roomId.isEmpty() || in.roomId.equals(r.info.roomId)),
                    Error.ROOM_NOT_FOUND, "not the current room");
            LiveInfo i = r.info;
            for (LiveModifyFlag f : flags) {
                switch (f) {
                    case NAME: i.name = in.name; break;
                    case NOTICE: i.notice = in.notice; break;
                    case DISABLE_MESSAGE: i.isMessageDisableForAllUser = in.isMessageDisableForAllUser; break;
                    case PUBLISH: i.isPublicVisible = in.isPublicVisible; break;
                    case TAKE_SEAT_MODE: i.seatMode = in.seatMode == null ? i.seatMode : in.seatMode; break;
                    case SEAT_LAYOUT_TEMPLATE_ID: i.seatLayoutTemplateId = in.seatLayoutTemplateId; break;
                    case COVER_URL: i.coverUrl = in.coverUrl; break;
                    case BACKGROUND_URL: i.backgroundUrl = in.backgroundUrl; break;
                    case CATEGORY: i.categoryList = in.categoryList == null ? new ArrayList<>() : new ArrayList<>(in.categoryList); break;
                    case ACTIVITY_STATUS: i.activityStatus = in.activityStatus; break;
                }
            }
            ok(cb);
            LiveInfo changed = liveInfo(r);
            List<LiveModifyFlag> fl = new ArrayList<>(flags);
            emitRoom(r, TUILiveListManager.Observer.class, o -> o.onLiveInfoChanged(changed, fl));
            if (fl.contains(LiveModifyFlag.DISABLE_MESSAGE)) {
                emitRoom(r, TUIRoomObserver.class, o -> o.onSendMessageForAllUserDisableChanged(i.roomId, i.isMessageDisableForAllUser));
            }
            if (fl.contains(LiveModifyFlag.SEAT_LAYOUT_TEMPLATE_ID)) seatsChanged(r);
        });
    }

    public void getRoomMetadata(List<String> keys, TUIRoomDefine.GetRoomMetadataCallback cb) {
        run(cb, () -> {
            Room r = myRoom();
            HashMap<String, String> out = new HashMap<>();
            for (Map.Entry<String, String> e : r.metadata.entrySet()) {
                if (keys == null || keys.isEmpty() || keys.contains(e.getKey())) out.put(e.getKey(), e.getValue());
            }
            if (cb != null) post(() -> cb.onSuccess(out));
        });
    }

    public void setRoomMetadata(Map<String, String> map, ActionCallback cb) {
        run(cb, () -> {
            adminRoom().metadata.putAll(map);
            ok(cb);
        });
    }

    /**
     * Nothing is played into the view in this stub. The view is only kept under a preload: key,
     * and onLoading then onPlaying are reported for the owner at once, whereas the real extension
     * pulls the live's stream and renders it there.
     */
    public void startPreload(String id, TUIVideoView view, TUIRoomDefine.PlayCallback cb) {
        Room r = id == null ? null : rooms.get(id);
        if (r == null) {
            if (cb != null) post(() -> cb.onPlayError(id, Error.ROOM_NOT_FOUND, "no such room"));
            return;
        }
        views.put("preload:" + id, view);
        String owner = r.info.ownerId;
        if (cb != null) post(() -> {
            cb.onLoading(owner);
            cb.onPlaying(owner);
        });
    }

    public void stopPreload(String id) {
        views.remove("preload:" + id);
    }

    // ---------- users ----------

    public void getUserList(TUIRoomDefine.GetUserListCallback cb) {
        run(cb, () -> {
            Room r = myRoom();
            TUIRoomDefine.UserListResult result = new TUIRoomDefine.UserListResult();
            for (UserInfo u : r.users.values()) {
                UserInfo c = copy(u);
                c.userRole = role(r, u.userId);
                result.userInfoList.add(c);
            }
            if (cb != null) post(() -> cb.onSuccess(result));
        });
    }

    public void changeUserRole(String userId, Role newRole, ActionCallback cb) {
        run(cb, () -> {
            Room r = ownerRoom();
            check(r.users.containsKey(userId), Error.USER_NOT_FOUND, "user not in the room");
            if (newRole == Role.ROOM_OWNER) {
                r.info.ownerId = userId;
                r.info.ownerName = r.users.get(userId).userName;
                r.info.ownerAvatarUrl = r.users.get(userId).avatarUrl;
                r.managers.remove(userId);
            } else if (newRole == Role.MANAGER) {
                r.managers.add(userId);
            } else {
                r.managers.remove(userId);
            }
            r.users.get(userId).userRole = role(r, userId);
            ok(cb);
        });
    }

    public void kickOut(String userId, ActionCallback cb) {
        run(cb, () -> {
            Room r = adminRoom();
            check(r.users.containsKey(userId) && !userId.equals(r.info.ownerId), Error.USER_NOT_FOUND, "user not in the room");
            LiveService target = client(userId);
            ok(cb);
            if (target != null) {
                target.leave();
                String id = r.info.roomId;
                target.emit(TUIRoomObserver.class, o -> o.onKickedOutOfRoom(id, TUIRoomDefine.KickedOutOfRoomReason.BY_ADMIN, "kicked out by " + self.userId));
            }
        });
    }

    public void disableMessage(String userId, boolean disable, ActionCallback cb) {
        run(cb, () -> {
            Room r = adminRoom();
            if (disable) r.muted.add(userId); else r.muted.remove(userId);
            ok(cb);
        });
    }

    // ---------- barrage ----------

    Room messageRoom(String id) {
        Room r = myRoom();
        check(id == null || id.isEmpty() || id.equals(r.info.roomId), Error.NOT_IN_ROOM, "not in that room");
        boolean admin = role(r, self.userId) != Role.GENERAL_USER;
        check(admin || !r.info.isMessageDisableForAllUser, Error.MESSAGE_DISABLED, "messages are disabled for all users");
        check(!r.muted.contains(self.userId), Error.MESSAGE_DISABLED, "messages are disabled for this user");
        r.messages++;
        return r;
    }

    public void sendText(TUIRoomDefine.RoomTextMessage m, TUIRoomDefine.SendTextMessageCallback cb) {
        run(cb, () -> {
            Room r = messageRoom(m.roomId);
            m.roomId = r.info.roomId;
            m.sender = me();
            m.sequence = ++r.seq;
            m.timestampInSecond = now();
            if (m.textContent == null) m.textContent = "";
            if (m.extensionInfo == null) m.extensionInfo = new HashMap<>();
            if (cb != null) post(() -> cb.onSuccess(m));
            emitRoom(r, TUIRoomObserver.class, o -> o.onReceiveTextMessage(m));
        });
    }

    public void sendCustom(TUIRoomDefine.RoomCustomMessage m, TUIRoomDefine.SendCustomMessageCallback cb) {
        run(cb, () -> {
            Room r = messageRoom(m.roomId);
            m.roomId = r.info.roomId;
            m.sender = me();
            m.sequence = ++r.seq;
            m.timestampInSecond = now();
            if (m.businessId == null) m.businessId = "";
            if (m.data == null) m.data = "";
            if (cb != null) post(() -> cb.onSuccess(m));
            emitRoom(r, TUIRoomObserver.class, o -> o.onReceiveCustomMessage(m));
        });
    }

    // ---------- seats ----------

    /** Seats a user; a user who was not seated before starts publishing the open devices. */
    static void sit(Room r, int index, LiveService who) {
        boolean was = seatOf(r, who.self.userId) != null;
        SeatInfo s = r.seats[index];
        s.userId = who.self.userId;
        s.userName = who.self.userName;
        s.nameCard = who.self.userName;
        s.avatarUrl = who.self.avatarUrl;
        if (!was && r.info.roomId.equals(who.roomId)) who.announce(r, who.streams(), true, TUIRoomDefine.ChangeReason.CHANGED_BY_SELF);
    }

    /** Frees a seat; its user stops publishing. */
    static void unseat(Room r, SeatInfo s, TUIRoomDefine.ChangeReason why) {
        LiveService u = client(s.userId);
        boolean[] st = u == null ? null : u.streams();
        free(s);
        if (u != null) u.announce(r, st, false, why);
    }

    static void free(SeatInfo s) {
        s.userId = s.userName = s.nameCard = s.avatarUrl = "";
    }

    static SeatInfo seatOf(Room r, String userId) {
        for (SeatInfo s : r.seats) if (userId != null && userId.equals(s.userId)) return s;
        return null;
    }

    static int pickSeat(Room r, int index) {
        if (index >= 0) {
            check(index < r.seats.length, Error.SEAT_NOT_FOUND, "no such seat");
            check(!r.seats[index].isLocked, Error.SEAT_LOCKED, "seat locked");
            check(r.seats[index].userId.isEmpty(), Error.SEAT_OCCUPIED, "seat taken");
            return index;
        }
        for (SeatInfo s : r.seats) if (s.userId.isEmpty() && !s.isLocked) return s.index;
        throw new Fail(Error.NO_FREE_SEAT, "no free seat");
    }

    static SeatInfo copy(SeatInfo s) {
        SeatInfo c = new SeatInfo();
        c.index = s.index; c.userId = s.userId; c.userName = s.userName; c.nameCard = s.nameCard;
        c.avatarUrl = s.avatarUrl; c.roomId = s.roomId; c.isLocked = s.isLocked;
        c.isAudioLocked = s.isAudioLocked; c.isVideoLocked = s.isVideoLocked;
        return c;
    }

    /** The seats a client of this room sees: its own, then the taken seats of connected rooms. */
    static List<SeatInfo> seatView(Room r) {
        List<SeatInfo> out = new ArrayList<>();
        for (SeatInfo s : r.seats) out.add(copy(s));
        if (r.group != null) {
            for (Room o : r.group) if (o != r) for (SeatInfo s : o.seats) if (!s.userId.isEmpty()) out.add(copy(s));
        }
        return out;
    }

    static String key(SeatInfo s) {
        return s.roomId + "/" + s.index + "/" + s.userId;
    }

    /** Sends seat list (and seat layout) events to the clients of this room and the rooms connected with it. */
    static void seatsChanged(Room changed) {
        List<Room> targets = changed.group != null ? new ArrayList<>(changed.group) : List.of(changed);
        for (Room r : targets) {
            if (!rooms.containsKey(r.info.roomId)) continue;
            List<SeatInfo> all = seatView(r), seated = new ArrayList<>(), left = new ArrayList<>();
            List<String> keys = new ArrayList<>();
            for (SeatInfo s : all) {
                keys.add(key(s));
                if (!s.userId.isEmpty() && !r.lastView.contains(key(s))) seated.add(s);
            }
            for (String k : r.lastView) {
                String[] p = k.split("/", 3);
                if (p.length == 3 && !p[2].isEmpty() && !keys.contains(k)) {
                    SeatInfo s = new SeatInfo();
                    s.roomId = p[0];
                    s.index = Integer.parseInt(p[1]);
                    s.userId = p[2];
                    left.add(s);
                }
            }
            r.lastView = keys;
            emitRoom(r, TUIRoomObserver.class, o -> o.onSeatListChanged(all, seated, left));
            int template = r.info.seatLayoutTemplateId;
            if (template < 1 || template > 199) {
                TUILiveLayoutManager.SeatLayout layout = layout(r);
                emitRoom(r, TUILiveLayoutManager.Observer.class, o -> o.onSeatLayoutChanged(r.info.roomId, layout));
            }
        }
    }

    static TUIRoomDefine.DeviceStatus status(boolean on, boolean locked) {
        return locked ? TUIRoomDefine.DeviceStatus.CLOSED_BY_ADMIN : on ? TUIRoomDefine.DeviceStatus.OPEN
                : TUIRoomDefine.DeviceStatus.CLOSED_BY_SELF;
    }

    /** The canvas is split in columns, one per connected room; a room's first taken seat fills its column. */
    static TUILiveLayoutManager.SeatLayout layout(Room r) {
        TUILiveLayoutManager.SeatLayout l = new TUILiveLayoutManager.SeatLayout();
        l.templateId = r.info.seatLayoutTemplateId;
        l.canvasWidth = CANVAS_W;
        l.canvasHeight = CANVAS_H;
        List<Room> cols = new ArrayList<>();
        cols.add(r);
        if (r.group != null) for (Room o : r.group) if (o != r) cols.add(o);
        int w = CANVAS_W / cols.size(), h = cols.size() == 1 ? CANVAS_H : CANVAS_H / 2, y0 = (CANVAS_H - h) / 2;
        for (int c = 0; c < cols.size(); c++) {
            Room room = cols.get(c);
            int small = 0;
            for (SeatInfo s : room.seats) {
                if (room != r && s.userId.isEmpty()) continue;
                TUIRoomDefine.SeatFullInfo f = new TUIRoomDefine.SeatFullInfo();
                f.roomId = s.roomId; f.userId = s.userId; f.userName = s.userName; f.userAvatar = s.avatarUrl;
                f.seatIndex = s.index; f.isSeatLocked = s.isLocked;
                LiveService u = s.userId.isEmpty() ? null : client(s.userId);
                boolean[] st = u == null ? new boolean[3] : u.streams();
                f.userMicrophoneStatus = status(st[2], s.isAudioLocked);
                f.userCameraStatus = status(st[0], s.isVideoLocked);
                if (s.index == 0) {
                    f.x = c * w; f.y = y0; f.width = w; f.height = h;
                } else {
                    int side = w / 4;
                    f.x = c * w + w - side; f.y = y0 + side * small++; f.width = side; f.height = side; f.zorder = 1;
                }
                l.seatList.add(f);
            }
        }
        return l;
    }

    public void getSeatList(TUIRoomDefine.GetSeatListCallback cb) {
        run(cb, () -> {
            List<SeatInfo> list = seatView(myRoom());
            if (cb != null) post(() -> cb.onSuccess(list));
        });
    }

    public void getSeatApplicationList(TUIRoomDefine.RequestListCallback cb) {
        run(cb, () -> {
            Room r = adminRoom();
            List<Request> list = new ArrayList<>();
            for (Req q : r.requests.values()) if (q.target.isEmpty()) list.add(q.request);
            if (cb != null) post(() -> cb.onSuccess(list));
        });
    }

    Request newRequest(Req q, RequestAction action, UserInfo user) {
        Request req = q.request;
        req.requestId = id("request");
        req.requestAction = action;
        req.userId = user.userId;
        req.userName = user.userName;
        req.avatarUrl = user.avatarUrl;
        Request answer = new Request();
        answer.requestId = req.requestId;
        answer.requestAction = action;
        answer.userId = user.userId;
        answer.userName = user.userName;
        answer.avatarUrl = user.avatarUrl;
        return answer;
    }

    String requestTarget(Req q) {
        return q.target.isEmpty() ? q.room.info.ownerId : q.target;
    }

    void schedule(Req q, int timeoutSec) {
        if (timeoutSec <= 0) return;
        later(timeoutSec, () -> {
            if (q.room.requests.remove(q.request.requestId) == null) return;
            String id = q.request.requestId, target = requestTarget(q);
            if (q.cb != null) post(() -> q.cb.onTimeout(id, target));
            UserInfo op = q.from.me();
            for (LiveService c : receivers(q)) c.emit(TUIRoomObserver.class, o -> o.onRequestCancelled(q.request, op));
        });
    }

    List<LiveService> receivers(Req q) {
        List<LiveService> out = new ArrayList<>();
        for (LiveService c : clients) {
            if (!q.room.info.roomId.equals(c.roomId) || c == q.from) continue;
            if (q.target.isEmpty() ? role(q.room, c.self.userId) != Role.GENERAL_USER : q.target.equals(c.self.userId)) out.add(c);
        }
        return out;
    }

    public Request takeSeat(int index, int timeoutSec, TUIRoomDefine.RequestCallback cb) {
        Req q = new Req();
        try {
            Room r = myRoom();
            check(seatOf(r, self.userId) == null, Error.ALREADY_ON_SEAT, "already on a seat");
            int seat = pickSeat(r, index);
            q.room = r; q.seat = seat; q.from = this; q.target = ""; q.cb = cb;
            Request answer = newRequest(q, RequestAction.REQUEST_TO_TAKE_SEAT, self);
            if (r.info.seatMode == TUIRoomDefine.SeatMode.FREE_TO_TAKE || role(r, self.userId) != Role.GENERAL_USER) {
                sit(r, seat, this);
                String owner = r.info.ownerId;
                if (cb != null) post(() -> cb.onAccepted(answer.requestId, owner));
                seatsChanged(r);
            } else {
                r.requests.put(answer.requestId, q);
                for (LiveService c : receivers(q)) c.emit(TUIRoomObserver.class, o -> o.onRequestReceived(q.request));
                schedule(q, timeoutSec);
            }
            return answer;
        } catch (Fail f) {
            fail(cb, f);
            Request answer = new Request();
            answer.userId = self.userId;
            return answer;
        }
    }

    public Request invite(int index, String userId, int timeoutSec, TUIRoomDefine.RequestCallback cb) {
        Req q = new Req();
        Request answer = new Request();
        answer.userId = userId == null ? "" : userId;
        answer.userName = answer.userId;
        answer.requestAction = RequestAction.REQUEST_REMOTE_USER_ONMIC;
        try {
            Room r = adminRoom();
            UserInfo invitee = r.users.get(userId);
            check(invitee != null, Error.USER_NOT_FOUND, "user not in the room");
            check(seatOf(r, userId) == null, Error.ALREADY_ON_SEAT, "already on a seat");
            q.room = r; q.seat = pickSeat(r, index); q.from = this; q.target = userId; q.cb = cb;
            newRequest(q, RequestAction.REQUEST_REMOTE_USER_ONMIC, self);
            answer.requestId = q.request.requestId;
            answer.userName = invitee.userName;
            answer.avatarUrl = invitee.avatarUrl;
            r.requests.put(answer.requestId, q);
            for (LiveService c : receivers(q)) c.emit(TUIRoomObserver.class, o -> o.onRequestReceived(q.request));
            schedule(q, timeoutSec);
        } catch (Fail f) {
            fail(cb, f);
        }
        return answer;
    }

    Req findRequest(Room r, String requestId) {
        Req q = requestId == null ? null : r.requests.get(requestId);
        check(q != null, Error.REQUEST_NOT_FOUND, "no such request");
        return q;
    }

    /** Removes a pending request; with notify its sender's callback hears onCancelled. */
    void dropRequest(Req q, boolean notify) {
        if (q.room.requests.remove(q.request.requestId) == null) return;
        UserInfo op = me();
        String id = q.request.requestId, target = requestTarget(q);
        if (notify && q.cb != null) post(() -> q.cb.onCancelled(id, target));
        for (LiveService c : receivers(q)) c.emit(TUIRoomObserver.class, o -> o.onRequestCancelled(q.request, op));
    }

    public void cancelRequest(String requestId, ActionCallback cb) {
        run(cb, () -> {
            Req q = findRequest(myRoom(), requestId);
            check(q.from == this, Error.REQUEST_NOT_FOUND, "not this user's request");
            dropRequest(q, true);
            ok(cb);
        });
    }

    public void respond(String requestId, boolean agree, ActionCallback cb) {
        run(cb, () -> {
            Room r = myRoom();
            Req q = findRequest(r, requestId);
            check(receivers(q).contains(this), Error.NOT_OWNER, "not a receiver of this request");
            LiveService seated = q.target.isEmpty() ? q.from : this;
            if (agree) {
                check(seatOf(r, seated.self.userId) == null, Error.ALREADY_ON_SEAT, "already on a seat");
                q.seat = r.seats[q.seat].userId.isEmpty() && !r.seats[q.seat].isLocked ? q.seat : pickSeat(r, -1);
            }
            r.requests.remove(requestId);
            String me = self.userId;
            if (q.cb != null) post(() -> {
                if (agree) q.cb.onAccepted(requestId, me);
                else q.cb.onRejected(requestId, me, "rejected");
            });
            UserInfo op = me();
            for (LiveService c : receivers(q)) {
                if (c != this) c.emit(TUIRoomObserver.class, o -> o.onRequestProcessed(q.request, op));
            }
            ok(cb);
            if (agree) {
                sit(r, q.seat, seated);
                seatsChanged(r);
            }
        });
    }

    public void leaveSeat(ActionCallback cb) {
        run(cb, () -> {
            Room r = myRoom();
            SeatInfo s = seatOf(r, self.userId);
            check(s != null, Error.NOT_ON_SEAT, "not on a seat");
            unseat(r, s, TUIRoomDefine.ChangeReason.CHANGED_BY_SELF);
            ok(cb);
            seatsChanged(r);
        });
    }

    public void moveToSeat(int index, ActionCallback cb) {
        run(cb, () -> {
            Room r = myRoom();
            SeatInfo s = seatOf(r, self.userId);
            check(s != null, Error.NOT_ON_SEAT, "not on a seat");
            int to = pickSeat(r, index);
            sit(r, to, this);
            free(s);
            ok(cb);
            seatsChanged(r);
        });
    }

    public void moveUser(String userId, int index, TUIRoomDefine.MoveSeatPolicy policy, ActionCallback cb) {
        run(cb, () -> {
            Room r = adminRoom();
            LiveService u = client(userId);
            check(u != null && r.users.containsKey(userId), Error.USER_NOT_FOUND, "user not in the room");
            check(index >= 0 && index < r.seats.length, Error.SEAT_NOT_FOUND, "no such seat");
            SeatInfo from = seatOf(r, userId), to = r.seats[index];
            check(!to.isLocked, Error.SEAT_LOCKED, "seat locked");
            if (from != to) {
                LiveService occupant = to.userId.isEmpty() ? null : client(to.userId);
                check(occupant == null || policy != TUIRoomDefine.MoveSeatPolicy.ABORT_WHEN_OCCUPIED, Error.SEAT_OCCUPIED, "seat taken");
                if (occupant != null && policy == TUIRoomDefine.MoveSeatPolicy.SWAP_POSITION && from != null) {
                    sit(r, from.index, occupant);
                    sit(r, index, u);
                } else {
                    if (occupant != null) {
                        unseat(r, to, TUIRoomDefine.ChangeReason.CHANGED_BY_ADMIN);
                        UserInfo op = me();
                        occupant.emit(TUIRoomObserver.class, o -> o.onKickedOffSeat(index, op));
                    }
                    sit(r, index, u);
                    if (from != null) free(from);
                }
            }
            ok(cb);
            seatsChanged(r);
        });
    }

    public void kickOffSeat(int index, String userId, ActionCallback cb) {
        run(cb, () -> {
            Room r = adminRoom();
            SeatInfo s = userId != null && !userId.isEmpty() ? seatOf(r, userId)
                    : index >= 0 && index < r.seats.length ? r.seats[index] : null;
            check(s != null && !s.userId.isEmpty(), Error.NOT_ON_SEAT, "user not on a seat");
            LiveService u = client(s.userId);
            int at = s.index;
            unseat(r, s, TUIRoomDefine.ChangeReason.CHANGED_BY_ADMIN);
            UserInfo op = me();
            if (u != null) u.emit(TUIRoomObserver.class, o -> o.onKickedOffSeat(at, op));
            ok(cb);
            seatsChanged(r);
        });
    }

    public void lockSeat(int index, TUIRoomDefine.SeatLockParams p, ActionCallback cb) {
        run(cb, () -> {
            Room r = adminRoom();
            check(index >= 0 && index < r.seats.length, Error.SEAT_NOT_FOUND, "no such seat");
            SeatInfo s = r.seats[index];
            LiveService u = s.userId.isEmpty() ? null : client(s.userId);
            Runnable lock = () -> {
                s.isLocked = p.lockSeat;
                s.isAudioLocked = p.lockAudio;
                s.isVideoLocked = p.lockVideo;
            };
            ok(cb);
            if (u != null) u.change(lock, TUIRoomDefine.ChangeReason.CHANGED_BY_ADMIN); else lock.run();
            seatsChanged(r);
        });
    }

    // ---------- devices ----------

    SeatInfo mySeat() {
        Room r = roomId == null ? null : rooms.get(roomId);
        return r == null ? null : seatOf(r, self.userId);
    }

    /** The streams this client publishes (camera, screen, audio): only from a seat, and none that the seat locks. */
    boolean[] streams() {
        SeatInfo s = mySeat();
        if (s == null) return new boolean[3];
        return new boolean[]{camera && !s.isVideoLocked, screen, mic && !micMuted && !s.isAudioLocked};
    }

    boolean hasAudio() {
        return streams()[2];
    }

    /**
     * Applies a device or lock change. A seated user's published streams that change go to every client of
     * the room and of its connected rooms; an unseated user hears of its own devices alone.
     */
    void change(Runnable apply, TUIRoomDefine.ChangeReason why) {
        boolean seated = mySeat() != null;
        boolean[] before = seated ? streams() : new boolean[]{camera, screen, mic && !micMuted};
        apply.run();
        boolean[] after = seated ? streams() : new boolean[]{camera, screen, mic && !micMuted};
        for (int i = 0; i < 3; i++) {
            if (before[i] == after[i]) continue;
            boolean[] st = new boolean[3];
            st[i] = true;
            sendStreams(this, self.userId, st, after[i], why);
            if (seated) announce(rooms.get(roomId), st, after[i], why);
        }
        if (seated && !java.util.Arrays.equals(before, after)) seatsChanged(rooms.get(roomId));
    }

    /**
     * In this stub the front flag is ignored and no camera is opened; only the quality and the
     * camera flag are recorded. The real engine opens the front or back camera as asked.
     */
    public void openCamera(boolean front, Object quality, ActionCallback cb) {
        SeatInfo s = mySeat();
        if (s != null && s.isVideoLocked) {
            fail(cb, new Fail(Error.OPEN_CAMERA_NEED_PERMISSION_FROM_ADMIN, "video locked by admin"));
            return;
        }
        videoQuality = quality;
        ok(cb);
        change(() -> camera = true, TUIRoomDefine.ChangeReason.CHANGED_BY_SELF);
    }

    public void closeCamera() {
        change(() -> camera = false, TUIRoomDefine.ChangeReason.CHANGED_BY_SELF);
    }

    /**
     * No microphone is captured in this stub. The call only sets the mic-on and unmuted flags that
     * streams() reads, where the real engine starts capturing audio.
     */
    public void openMicrophone(ActionCallback cb) {
        ok(cb);
        change(() -> mic = !(micMuted = false), TUIRoomDefine.ChangeReason.CHANGED_BY_SELF);
    }

    public void closeMicrophone() {
        change(() -> mic = false, TUIRoomDefine.ChangeReason.CHANGED_BY_SELF);
    }

    public void muteMicrophone(boolean mute, ActionCallback cb) {
        SeatInfo s = mySeat();
        if (!mute && s != null && s.isAudioLocked) {
            fail(cb, new Fail(Error.OPEN_MICROPHONE_NEED_PERMISSION_FROM_ADMIN, "audio locked by admin"));
            return;
        }
        ok(cb);
        change(() -> micMuted = mute, TUIRoomDefine.ChangeReason.CHANGED_BY_SELF);
    }

    /**
     * In this stub only the flag flips: nothing is captured and no capture consent is asked for.
     * On Android the real engine's screen sharing needs the user's consent to screen capture.
     */
    public void screenSharing(boolean on) {
        change(() -> screen = on, TUIRoomDefine.ChangeReason.CHANGED_BY_SELF);
    }

    /**
     * The view is only kept; no camera preview is drawn into it, unlike in the real engine.
     */
    public void setLocalView(TUIVideoView view) {
        localView = view;
    }

    public void setLocalMuteImage(Object image) {
        localMuteImage = image;
    }

    public void setVideoQuality(Object quality) {
        videoQuality = quality;
    }

    public void setRemoteView(String userId, VideoStreamType type, TUIVideoView view) {
        if (view == null) views.remove(userId + ":" + type); else views.put(userId + ":" + type, view);
    }

    /**
     * In this stub no video reaches the view set by setRemoteView. The user ID and stream type are
     * recorded, and onPlaying follows onLoading only if that stream is on at this moment. The real
     * engine renders the remote stream into the view.
     */
    public void startPlay(String userId, VideoStreamType type, TUIRoomDefine.PlayCallback cb) {
        LiveService u = client(userId);
        Room r = roomId == null ? null : rooms.get(roomId);
        boolean visible = u != null && r != null && u.roomId != null
                && (u.roomId.equals(roomId) || (r.group != null && r.group.contains(rooms.get(u.roomId))));
        if (!visible) {
            if (cb != null) post(() -> cb.onPlayError(userId, Error.USER_NOT_FOUND, "user not in this or a connected room"));
            return;
        }
        playing.add(userId + ":" + type);
        boolean on = u.streams()[type == VideoStreamType.SCREEN_STREAM ? 1 : 0];
        if (cb != null) post(() -> {
            cb.onLoading(userId);
            if (on) cb.onPlaying(userId);
        });
    }

    public void stopPlay(String userId, VideoStreamType type) {
        playing.remove(userId + ":" + type);
    }

    /**
     * Only recorded: this stub plays no audio, so nothing audible changes, while the real engine
     * stops or resumes playing that user's audio.
     */
    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) mutedRemoteAudio.add(userId); else mutedRemoteAudio.remove(userId);
    }

    /**
     * Nothing is applied in this stub. For the four accepted API names, the params are only stored
     * in settings under api.key, and of those only setCurrentLanguage.language is ever read, to
     * name the gift category. The real engine acts on these settings. Any other name, or JSON that
     * does not parse, answers with code INVALID_PARAMETER.
     */
    public void callExperimentalApi(String json, TUIRoomDefine.ExperimentalAPIResponseCallback cb) {
        String api = "", answer;
        try {
            JSONObject o = new JSONObject(json);
            api = o.optString("api");
            JSONObject p = o.optJSONObject("params");
            boolean known = api.equals("enableLiveQos") || api.equals("enableUnlimitedRoom")
                    || api.equals("setCoHostLayoutTemplateId") || api.equals("setCurrentLanguage");
            if (known && p != null) {
                for (java.util.Iterator<String> it = p.keys(); it.hasNext(); ) {
                    String k = it.next();
                    settings.put(api + "." + k, String.valueOf(p.get(k)));
                }
            }
            answer = new JSONObject().put("api", api).put("code", known ? 0 : Error.INVALID_PARAMETER.getValue()).toString();
        } catch (Exception e) {
            answer = "{\"api\":\"" + api + "\",\"code\":" + Error.INVALID_PARAMETER.getValue() + "}";
        }
        String result = answer;
        if (cb != null) post(() -> cb.onResponse(result));
    }

    // ---------- gifts and likes ----------

    static final String[][] CATALOGUE = {
            {"flower", "Flower", "1"}, {"heart", "Heart", "5"}, {"cake", "Cake", "20"},
            {"rocket", "Rocket", "100"}, {"castle", "Castle", "500"}};

    static TUILiveGiftManager.GiftInfo gift(String[] g) {
        TUILiveGiftManager.GiftInfo i = new TUILiveGiftManager.GiftInfo();
        i.giftId = g[0];
        i.name = g[1];
        i.desc = g[1];
        i.coins = Integer.parseInt(g[2]);
        i.level = i.coins >= 100 ? 2 : 1;
        i.iconUrl = "gift://" + g[0] + ".png";
        i.resourceUrl = i.coins >= 100 ? "gift://" + g[0] + ".svga" : "";
        return i;
    }

    public void getGiftList(String id, TUILiveGiftManager.GetGiftListCallback cb) {
        if (id == null || !rooms.containsKey(id)) {
            fail(cb, new Fail(Error.ROOM_NOT_FOUND, "no such room"));
            return;
        }
        TUILiveGiftManager.GiftCategory c = new TUILiveGiftManager.GiftCategory();
        c.categoryId = "default";
        c.name = "zh".equals(settings.get("setCurrentLanguage.language")) ? "礼物" : "Gifts";
        c.desc = c.name;
        for (String[] g : CATALOGUE) c.giftList.add(gift(g));
        List<TUILiveGiftManager.GiftCategory> list = new ArrayList<>(List.of(c));
        if (cb != null) post(() -> cb.onSuccess(list));
    }

    public void sendGift(String id, String giftId, int count, ActionCallback cb) {
        run(cb, () -> {
            Room r = myRoom();
            check(r.info.roomId.equals(id), Error.NOT_IN_ROOM, "not in that room");
            String[] found = null;
            for (String[] g : CATALOGUE) if (g[0].equals(giftId)) found = g;
            check(found != null, Error.GIFT_NOT_FOUND, "no such gift");
            check(count > 0, Error.INVALID_PARAMETER, "count must be positive");
            TUILiveGiftManager.GiftInfo g = gift(found);
            r.gifts += count;
            r.giftCoins += (long) g.coins * count;
            r.giftSenders.add(self.userId);
            UserInfo sender = me();
            ok(cb);
            emitRoom(r, TUILiveGiftManager.Observer.class, o -> o.onReceiveGiftMessage(id, g, count, sender));
            addScore(r, g.coins * count);
        });
    }

    public void sendLike(String id, int count, ActionCallback cb) {
        run(cb, () -> {
            Room r = myRoom();
            check(r.info.roomId.equals(id), Error.NOT_IN_ROOM, "not in that room");
            r.likes += Math.max(count, 0);
            long total = r.likes;
            UserInfo sender = me();
            ok(cb);
            emitRoom(r, TUILiveGiftManager.Observer.class, o -> o.onReceiveLikesMessage(id, total, sender));
        });
    }

    // ---------- connections ----------

    static ConnectionUser host(Room r) {
        ConnectionUser u = new ConnectionUser();
        u.roomId = r.info.roomId;
        u.userId = r.info.ownerId;
        u.userName = r.info.ownerName;
        u.avatarUrl = r.info.ownerAvatarUrl;
        return u;
    }

    static LiveService owner(Room r) {
        LiveService c = client(r.info.ownerId);
        return c != null && r.info.roomId.equals(c.roomId) ? c : null;
    }

    static void emitOwner(Room r, Consumer<TUILiveConnectionManager.Observer> event) {
        LiveService c = owner(r);
        if (c != null) c.emit(TUILiveConnectionManager.Observer.class, event);
    }

    static Invite invite(Room from, Room to) {
        for (Invite i : invites) if (i.from == from && i.to == to) return i;
        return null;
    }

    public void requestConnection(List<String> ids, int timeoutSec, String extension,
                                  TUILiveConnectionManager.ConnectionRequestCallback cb) {
        run(cb, () -> {
            Room me = ownerRoom();
            Map<String, ConnectionCode> result = new LinkedHashMap<>();
            List<Room> sent = new ArrayList<>();
            int size = me.group == null ? 1 : me.group.size();
            for (String id : ids) {
                Room to = rooms.get(id);
                ConnectionCode code = ConnectionCode.SUCCESS;
                if (to == null || to == me || owner(to) == null) code = ConnectionCode.ROOM_NOT_EXISTS;
                else if (invite(me, to) != null || invite(to, me) != null || (me.group != null && me.group.contains(to))) code = ConnectionCode.CONNECTING;
                else if (to.group != null) code = ConnectionCode.CONNECTING_OTHER_ROOM;
                else if (size + sent.size() + 1 > MAX_CONNECTED_ROOMS) code = ConnectionCode.CONNECTION_FULL;
                result.put(id, code);
                if (code == ConnectionCode.SUCCESS) sent.add(to);
            }
            List<ConnectionUser> invitees = new ArrayList<>();
            for (Room to : sent) invitees.add(host(to));
            ConnectionUser inviter = host(me);
            for (Room to : sent) {
                Invite i = new Invite();
                i.from = me;
                i.to = to;
                i.extension = extension == null ? "" : extension;
                invites.add(i);
                emitOwner(to, o -> o.onConnectionRequestReceived(inviter, invitees, i.extension));
                if (timeoutSec > 0) later(timeoutSec, () -> {
                    if (!invites.remove(i)) return;
                    ConnectionUser invitee = host(to);
                    emitOwner(me, o -> o.onConnectionRequestTimeout(inviter, invitee));
                    emitOwner(to, o -> o.onConnectionRequestTimeout(inviter, invitee));
                });
            }
            if (cb != null) post(() -> cb.onSuccess(result));
        });
    }

    public void cancelConnection(List<String> ids, ActionCallback cb) {
        run(cb, () -> {
            Room me = ownerRoom();
            boolean any = false;
            for (String id : ids) {
                Invite i = invite(me, rooms.get(id));
                if (i == null) continue;
                any = true;
                invites.remove(i);
                ConnectionUser inviter = host(me);
                emitOwner(i.to, o -> o.onConnectionRequestCancelled(inviter));
            }
            check(any, Error.REQUEST_NOT_FOUND, "no such connection request");
            ok(cb);
        });
    }

    public void respondConnection(String fromId, boolean agree, ActionCallback cb) {
        run(cb, () -> {
            Room me = ownerRoom();
            Room from = rooms.get(fromId);
            Invite i = from == null ? null : invite(from, me);
            check(i != null, Error.REQUEST_NOT_FOUND, "no such connection request");
            invites.remove(i);
            ConnectionUser invitee = host(me);
            ok(cb);
            if (!agree) {
                emitOwner(from, o -> o.onConnectionRequestReject(invitee));
                return;
            }
            emitOwner(from, o -> o.onConnectionRequestAccept(invitee));
            List<Room> group = from.group != null ? from.group : new ArrayList<>(List.of(from));
            List<ConnectionUser> joined = new ArrayList<>();
            if (from.group == null) joined.add(host(from));
            joined.add(invitee);
            if (me.group != null) leaveGroup(me);
            group.add(me);
            for (Room r : group) r.group = group;
            groupChanged(group, joined, new ArrayList<>());
            for (LiveService c : clients) if (c.roomId != null && group.contains(rooms.get(c.roomId))) c.tellStates(group);
            seatsChanged(me);
        });
    }

    static void groupChanged(List<Room> group, List<ConnectionUser> joined, List<ConnectionUser> left) {
        List<ConnectionUser> connected = new ArrayList<>();
        if (group.size() > 1) for (Room r : group) connected.add(host(r));
        for (Room r : group) {
            emitRoom(r, TUILiveConnectionManager.Observer.class, o -> o.onConnectionUserListChanged(connected, joined, left));
        }
    }

    /** Takes a room out of its connection group; a group left with one room dissolves. */
    static void leaveGroup(Room r) {
        List<Room> group = r.group;
        for (Battle b : new ArrayList<>(battles.values())) {
            if (!b.ended && b.users.containsKey(r.info.ownerId)) exitBattle(b, r.info.ownerId);
        }
        group.remove(r);
        r.group = null;
        List<ConnectionUser> left = new ArrayList<>(List.of(host(r))), selfLeft = new ArrayList<>(left);
        emitRoom(r, TUILiveConnectionManager.Observer.class, o -> o.onConnectionUserListChanged(new ArrayList<>(), new ArrayList<>(), selfLeft));
        if (group.size() == 1) {
            left.add(host(group.get(0)));
            group.get(0).group = null;
        }
        groupChanged(group, new ArrayList<>(), left);
        seatsChanged(r);
        if (!group.isEmpty()) seatsChanged(group.get(0));
    }

    public void disconnect(ActionCallback cb) {
        run(cb, () -> {
            Room me = myRoom();
            check(me.group != null, Error.NOT_CONNECTED, "not connected");
            leaveGroup(me);
            ok(cb);
        });
    }

    // ---------- battles ----------

    static BattleUser battleUser(Room r) {
        BattleUser u = new BattleUser();
        u.roomId = r.info.roomId;
        u.userId = r.info.ownerId;
        u.userName = r.info.ownerName;
        u.avatarUrl = r.info.ownerAvatarUrl;
        return u;
    }

    static BattleUser copy(BattleUser b) {
        BattleUser u = new BattleUser();
        u.roomId = b.roomId;
        u.userId = b.userId;
        u.userName = b.userName;
        u.avatarUrl = b.avatarUrl;
        u.score = b.score;
        return u;
    }

    static void emitBattle(Battle b, Consumer<TUILiveBattleManager.Observer> event) {
        for (BattleUser u : b.users.values()) emitRoom(rooms.get(u.roomId), TUILiveBattleManager.Observer.class, event);
    }

    static void emitUser(String userId, Consumer<TUILiveBattleManager.Observer> event) {
        LiveService c = client(userId);
        if (c != null) c.emit(TUILiveBattleManager.Observer.class, event);
    }

    static Battle battleOf(String userId) {
        for (Battle b : battles.values()) if (!b.ended && b.users.containsKey(userId)) return b;
        return null;
    }

    public void requestBattle(TUILiveBattleManager.BattleConfig config, List<String> userIds, int timeoutSec,
                              TUILiveBattleManager.BattleRequestCallback cb) {
        run(cb, () -> {
            Room me = ownerRoom();
            check(battleOf(self.userId) == null, Error.INVALID_PARAMETER, "already in a battle");
            Battle b = new Battle();
            b.info.battleId = id("battle");
            b.info.config = config == null ? new TUILiveBattleManager.BattleConfig() : config;
            b.info.inviter = battleUser(me);
            b.users.put(self.userId, b.info.inviter);
            b.members.add(self.userId);
            Map<String, TUILiveBattleManager.BattleCode> codes = new LinkedHashMap<>();
            for (String id : userIds) {
                LiveService c = client(id);
                Room r = c == null || c.roomId == null ? null : rooms.get(c.roomId);
                TUILiveBattleManager.BattleCode code = TUILiveBattleManager.BattleCode.SUCCESS;
                if (r == null || !id.equals(r.info.ownerId)) code = TUILiveBattleManager.BattleCode.ROOM_NOT_EXISTS;
                else if (me.group == null || !me.group.contains(r)) code = TUILiveBattleManager.BattleCode.NOT_CONNECTED;
                else if (battleOf(id) != null) code = TUILiveBattleManager.BattleCode.BATTLING_OTHER_ROOM;
                codes.put(id, code);
                if (code != TUILiveBattleManager.BattleCode.SUCCESS) continue;
                BattleUser u = battleUser(r);
                b.info.inviteeList.add(u);
                b.users.put(id, u);
                b.pending.add(id);
            }
            if (!b.pending.isEmpty()) battles.put(b.info.battleId, b);
            BattleInfo info = b.info;
            if (cb != null) post(() -> cb.onSuccess(info, codes));
            if (b.pending.isEmpty()) return;
            if (!b.info.config.needResponse) {
                b.members.addAll(b.pending);
                b.pending.clear();
                startBattle(b);
                return;
            }
            for (String id : b.pending) {
                BattleUser invitee = b.users.get(id);
                emitUser(id, o -> o.onBattleRequestReceived(info, info.inviter, invitee));
            }
            if (timeoutSec > 0) later(timeoutSec, () -> {
                for (String id : new ArrayList<>(b.pending)) {
                    BattleUser invitee = b.users.get(id);
                    resolve(b, id, o -> o.onBattleRequestTimeout(info, info.inviter, invitee));
                }
            });
        });
    }

    /** An invitee's answer (or timeout) is sent to the inviter and the invitee; once none is pending the battle starts or is dropped. */
    static void resolve(Battle b, String userId, Consumer<TUILiveBattleManager.Observer> event) {
        if (!b.pending.remove(userId)) return;
        emitUser(b.info.inviter.userId, event);
        emitUser(userId, event);
        if (!b.pending.isEmpty()) return;
        b.users.keySet().retainAll(b.members);
        if (b.members.size() > 1) startBattle(b);
        else battles.remove(b.info.battleId);
    }

    static void startBattle(Battle b) {
        b.started = true;
        b.info.startTime = now();
        b.info.endTime = b.info.startTime + b.info.config.duration;
        b.info.inviteeList.removeIf(u -> !b.members.contains(u.userId));
        BattleInfo info = b.info;
        // the started battle's info names all its users; joins are for users who come later
        emitBattle(b, o -> o.onBattleStarted(info));
        if (b.info.config.duration > 0) later(b.info.config.duration, () -> endBattle(b, TUILiveBattleManager.BattleStoppedReason.TIME_OVER));
    }

    static void endBattle(Battle b, TUILiveBattleManager.BattleStoppedReason reason) {
        if (b.ended) return;
        b.ended = true;
        battles.remove(b.info.battleId);
        BattleInfo info = b.info;
        for (BattleUser u : b.users.values()) emitRoom(rooms.get(u.roomId), TUILiveBattleManager.Observer.class, o -> o.onBattleEnded(info, reason));
    }

    Battle battle(String battleId) {
        Battle b = battleId == null ? null : battles.get(battleId);
        check(b != null && !b.ended, Error.BATTLE_NOT_FOUND, "no such battle");
        return b;
    }

    public void respondBattle(String battleId, boolean agree, ActionCallback cb) {
        run(cb, () -> {
            Battle b = battle(battleId);
            check(b.pending.contains(self.userId), Error.REQUEST_NOT_FOUND, "no battle request for this user");
            BattleInfo info = b.info;
            BattleUser invitee = b.users.get(self.userId);
            if (agree) b.members.add(self.userId);
            ok(cb);
            resolve(b, self.userId, agree ? o -> o.onBattleRequestAccept(info, info.inviter, invitee)
                    : o -> o.onBattleRequestReject(info, info.inviter, invitee));
        });
    }

    public void cancelBattle(String battleId, List<String> userIds, ActionCallback cb) {
        run(cb, () -> {
            Battle b = battle(battleId);
            check(b.info.inviter.userId.equals(self.userId), Error.NOT_OWNER, "not the inviter");
            check(!b.started, Error.INVALID_PARAMETER, "battle already started");
            BattleInfo info = b.info;
            ok(cb);
            for (String id : userIds) {
                BattleUser invitee = b.users.get(id);
                if (invitee != null) resolve(b, id, o -> o.onBattleRequestCancelled(info, info.inviter, invitee));
            }
        });
    }

    static void exitBattle(Battle b, String userId) {
        BattleUser u = b.users.get(userId);
        if (u == null) return;
        emitBattle(b, o -> o.onUserExitBattle(b.info.battleId, copy(u)));
        b.members.remove(userId);
        if (b.members.size() < 2) endBattle(b, TUILiveBattleManager.BattleStoppedReason.OTHER_EXIT);
    }

    public void exitBattle(String battleId, ActionCallback cb) {
        run(cb, () -> {
            Battle b = battle(battleId);
            check(b.started && b.members.contains(self.userId), Error.BATTLE_NOT_FOUND, "not in this battle");
            ok(cb);
            exitBattle(b, self.userId);
        });
    }

    /** Gifts sent in a room during a battle add their coins to that room's host score. */
    static void addScore(Room r, int coins) {
        Battle b = battleOf(r.info.ownerId);
        if (b == null || !b.started || !b.members.contains(r.info.ownerId)) return;
        b.users.get(r.info.ownerId).score += coins;
        List<BattleUser> list = new ArrayList<>();
        for (String id : b.members) list.add(copy(b.users.get(id)));
        emitBattle(b, o -> o.onBattleScoreChanged(b.info.battleId, list));
    }
}
