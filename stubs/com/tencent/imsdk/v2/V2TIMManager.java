// Stand-in for the instant-messaging client SDK's entry point. Each instance is one client of the
// in-memory IMService: getInstance() (and the manager getters, which return it) is the local user; a
// test plays another user through a second client, new V2TIMManager(), logged in as that user.
package com.tencent.imsdk.v2;

import static com.tencent.imsdk.v2.IMService.*;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.tencent.imsdk.common.IMContext;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    private static V2TIMManager shared;

    String loginUser;
    final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMFriendshipListener> friendListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMConversationListener> convListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();

    /** The one member beyond the project's calls: another client of the same service, to play another user. */
    public V2TIMManager() { clients.add(this); }

    public static synchronized V2TIMManager getInstance() {
        if (shared == null) shared = new V2TIMManager();
        return shared;
    }

    public static V2TIMManager getMessageManager() { return getInstance(); }

    public static V2TIMManager getFriendshipManager() { return getInstance(); }

    public static V2TIMManager getGroupManager() { return getInstance(); }

    public static V2TIMManager getConversationManager() { return getInstance(); }

    private String me() {
        if (loginUser == null) throw new Fail(ERR_NOT_LOGIN, "not logged in");
        return loginUser;
    }

    private static <T> List<T> safe(List<T> l) { return l == null ? new ArrayList<>() : l; }

    // ---- SDK, login, profiles
    public boolean initSDK(Context ctx, int sdkAppID, V2TIMSDKConfig config) {
        if (ctx == null || sdkAppID <= 0) return false;
        IMContext.getInstance().setApplicationContext(ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
        inited = true;
        return true;
    }

    public void addIMSDKListener(V2TIMSDKListener l) { if (l != null && !sdkListeners.contains(l)) sdkListeners.add(l); }

    /**
     * userSig is never checked in this stub; the SDK has its server verify the signature and fails
     * the login when it is not valid.
     */
    public void login(String userID, String userSig, V2TIMCallback cb) {
        done(cb, () -> {
            if (!inited) throw new Fail(ERR_NOT_INIT, "SDK not initialized");
            if (empty(userID)) throw new Fail(ERR_INVALID, "empty userID");
            users.computeIfAbsent(userID, IMService::newUser);
            for (V2TIMManager c : clients) if (userID.equals(c.loginUser)) c.loginUser = null; // one client per user
            loginUser = userID;
        });
    }

    public void logout(V2TIMCallback cb) { done(cb, () -> { me(); loginUser = null; }); }

    public String getLoginUser() { return loginUser; }

    public long getServerTime() { return now(); }

    public void getUsersInfo(List<String> userIDs, V2TIMValueCallback<? super List<V2TIMUserFullInfo>> cb) {
        value(cb, () -> {
            me();
            List<V2TIMUserFullInfo> r = new ArrayList<>();
            for (String id : safe(userIDs)) if (users.containsKey(id)) r.add(copy(users.get(id)));
            return r;
        });
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback cb) {
        done(cb, () -> {
            V2TIMUserFullInfo p = user(me());
            if (info.nickName != null) p.nickName = info.nickName;
            if (info.faceUrl != null) p.faceUrl = info.faceUrl;
            if (info.selfSignature != null) p.selfSignature = info.selfSignature;
            if (info.gender != null) p.gender = info.gender;
            if (info.role != null) p.role = info.role;
            if (info.level != null) p.level = info.level;
            if (info.birthday != null) p.birthday = info.birthday;
            if (info.allowType != null) p.allowType = info.allowType;
            if (info.customInfo != null) p.customInfo = new java.util.HashMap<>(info.customInfo);
            V2TIMUserFullInfo s = copy(p);
            fire(loginUser, c -> c.sdkListeners, l -> l.onSelfInfoUpdated(s));
            for (String f : friends(p.userID).keySet()) { // friends see the new profile
                V2TIMFriendInfo fi = friendInfo(f, p.userID);
                fire(f, c -> c.friendListeners, l -> l.onFriendInfoChanged(list(fi)));
            }
        });
    }

    // ---- friends, blacklist, friend applications
    public void addFriendListener(V2TIMFriendshipListener l) { if (l != null && !friendListeners.contains(l)) friendListeners.add(l); }

    public void removeFriendListener(V2TIMFriendshipListener l) { friendListeners.remove(l); }

    public void getFriendList(V2TIMValueCallback<? super List<V2TIMFriendInfo>> cb) {
        value(cb, () -> {
            String u = me();
            List<V2TIMFriendInfo> r = new ArrayList<>();
            for (String id : friends(u).keySet()) r.add(friendInfo(u, id));
            return r;
        });
    }

    public void getFriendsInfo(List<String> userIDs, V2TIMValueCallback<? super List<V2TIMFriendInfoResult>> cb) {
        value(cb, () -> {
            String u = me();
            List<V2TIMFriendInfoResult> r = new ArrayList<>();
            for (String id : safe(userIDs)) {
                V2TIMFriendInfoResult x = new V2TIMFriendInfoResult();
                if (users.containsKey(id)) {
                    x.friendInfo = friendInfo(u, id);
                    // Relation is only ever 3 (friends both ways) or 0 here, because this stub
                    // forms friendships on both sides at once; the SDK can also report the one-way
                    // relations 1 and 2.
                    x.relation = friends(u).containsKey(id) ? 3 : 0;
                } else {
                    x.resultCode = ERR_NO_USER;
                    x.resultInfo = "unknown user " + id;
                }
                r.add(x);
            }
            return r;
        });
    }

    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback cb) {
        done(cb, () -> {
            String u = me();
            if (!friends(u).containsKey(info.userID)) throw new Fail(ERR_NOT_FRIEND, info.userID + " is not a friend");
            if (info.friendRemark != null) friends(u).put(info.userID, info.friendRemark);
            V2TIMFriendInfo f = friendInfo(u, info.userID);
            fire(u, c -> c.friendListeners, l -> l.onFriendInfoChanged(list(f)));
        });
    }

    /** Adds at once if the other user's allowType is 0, leaves an application if 1, is refused if 2. */
    public void addFriend(V2TIMFriendAddApplication app, V2TIMValueCallback<? super V2TIMFriendOperationResult> cb) {
        // app.addType is not read in this stub, so an add always makes both users friends of each
        // other; the SDK can also add the other user to one's own list only.
        value(cb, () -> {
            String u = me(), to = app.userID;
            V2TIMFriendOperationResult r = new V2TIMFriendOperationResult();
            r.userID = to;
            r.resultInfo = "";
            if (u.equals(to)) { r.resultCode = ERR_INVALID; r.resultInfo = "cannot add oneself"; }
            else if (!users.containsKey(to)) { r.resultCode = ERR_NO_USER; r.resultInfo = "unknown user " + to; }
            else if (friends(u).containsKey(to)) { r.resultCode = ERR_ALREADY_FRIEND; r.resultInfo = to + " is already a friend"; }
            else if (blacklist(u).contains(to) || blacklist(to).contains(u)) { r.resultCode = ERR_IN_BLACKLIST; r.resultInfo = "blacklisted"; }
            else if (users.get(to).getAllowType() == 2) { r.resultCode = ERR_FRIEND_DENIED; r.resultInfo = to + " accepts no friends"; }
            else if (users.get(to).getAllowType() == 0) befriend(u, app.friendRemark, to, "");
            else {
                V2TIMUserFullInfo p = users.get(u);
                V2TIMFriendApplication a = new V2TIMFriendApplication();
                a.userID = u; a.nickname = p.nickName; a.faceUrl = p.faceUrl; a.addWording = app.addWording == null ? "" : app.addWording;
                // Only the receiver gets the application, as type 1 (received); the SDK also lists
                // it for the sender as a sent application (type 2), which this stub never creates.
                a.addSource = app.addSource; a.friendRemark = app.friendRemark; a.addTime = now(); a.type = 1;
                friendApps(to).put(u, a);
                friendAppUnread.merge(to, 1, Integer::sum);
                V2TIMFriendApplication s = copy(a);
                fire(to, c -> c.friendListeners, l -> l.onFriendApplicationListAdded(list(s)));
            }
            return r;
        });
    }

    public void deleteFromFriendList(List<String> userIDs, int deleteType, V2TIMValueCallback<? super List<V2TIMFriendOperationResult>> cb) {
        // deleteType is not read in this stub, so the friendship is always removed on both sides,
        // like the SDK's two-way delete; the SDK's one-way delete, which leaves the other user's
        // list alone, does not happen here.
        value(cb, () -> {
            String u = me();
            List<V2TIMFriendOperationResult> r = new ArrayList<>();
            List<String> gone = new ArrayList<>();
            for (String id : safe(userIDs)) {
                V2TIMFriendOperationResult x = new V2TIMFriendOperationResult();
                x.userID = id;
                x.resultInfo = "";
                if (friends(u).remove(id) != null) {
                    friends(id).remove(u);
                    gone.add(id);
                    fire(id, c -> c.friendListeners, l -> l.onFriendListDeleted(list(u)));
                } else {
                    x.resultCode = ERR_NOT_FRIEND;
                    x.resultInfo = id + " is not a friend";
                }
                r.add(x);
            }
            if (!gone.isEmpty()) fire(u, c -> c.friendListeners, l -> l.onFriendListDeleted(gone));
            return r;
        });
    }

    /** resultType 3: mutual friends, 0: not friends. */
    public void checkFriend(List<String> userIDs, int checkType, V2TIMValueCallback<? super List<V2TIMFriendCheckResult>> cb) {
        // checkType is not read in this stub, so the check always behaves as two-way, and
        // resultType is never 1 or 2 (a one-way relation) as it can be with the SDK.
        value(cb, () -> {
            String u = me();
            List<V2TIMFriendCheckResult> r = new ArrayList<>();
            for (String id : safe(userIDs)) {
                V2TIMFriendCheckResult x = new V2TIMFriendCheckResult();
                x.userID = id;
                x.resultType = friends(u).containsKey(id) ? 3 : 0;
                r.add(x);
            }
            return r;
        });
    }

    public void getBlackList(V2TIMValueCallback<? super List<V2TIMFriendInfo>> cb) {
        value(cb, () -> {
            String u = me();
            List<V2TIMFriendInfo> r = new ArrayList<>();
            for (String id : blacklist(u)) r.add(friendInfo(u, id));
            return r;
        });
    }

    public void addToBlackList(List<String> userIDs, V2TIMValueCallback<? super List<V2TIMFriendOperationResult>> cb) {
        editBlacklist(userIDs, true, cb);
    }

    public void deleteFromBlackList(List<String> userIDs, V2TIMValueCallback<? super List<V2TIMFriendOperationResult>> cb) {
        editBlacklist(userIDs, false, cb);
    }

    private void editBlacklist(List<String> userIDs, boolean add, V2TIMValueCallback<? super List<V2TIMFriendOperationResult>> cb) {
        value(cb, () -> {
            String u = me();
            List<V2TIMFriendOperationResult> r = new ArrayList<>();
            List<String> done = new ArrayList<>();
            for (String id : safe(userIDs)) {
                V2TIMFriendOperationResult x = new V2TIMFriendOperationResult();
                x.userID = id;
                x.resultInfo = "";
                if (!users.containsKey(id)) { x.resultCode = ERR_NO_USER; x.resultInfo = "unknown user " + id; }
                else if (add ? blacklist(u).add(id) : blacklist(u).remove(id)) done.add(id);
                else { x.resultCode = ERR_INVALID; x.resultInfo = add ? "already blacklisted" : "not blacklisted"; }
                r.add(x);
            }
            if (done.isEmpty()) return r;
            if (!add) { fire(u, c -> c.friendListeners, l -> l.onBlackListDeleted(done)); return r; }
            List<V2TIMFriendInfo> infos = new ArrayList<>();
            for (String id : done) infos.add(friendInfo(u, id));
            fire(u, c -> c.friendListeners, l -> l.onBlackListAdd(infos));
            return r;
        });
    }

    public void getFriendApplicationList(V2TIMValueCallback<? super V2TIMFriendApplicationResult> cb) {
        value(cb, () -> {
            String u = me();
            V2TIMFriendApplicationResult r = new V2TIMFriendApplicationResult();
            r.unreadCount = friendAppUnread.getOrDefault(u, 0);
            r.friendApplicationList = new ArrayList<>();
            for (V2TIMFriendApplication a : friendApps(u).values()) r.friendApplicationList.add(copy(a));
            return r;
        });
    }

    public void acceptFriendApplication(V2TIMFriendApplication app, int responseType, V2TIMValueCallback<? super V2TIMFriendOperationResult> cb) {
        // responseType is not read in this stub, so accepting always makes both users friends; the
        // SDK can also accept without adding the applicant to one's own list.
        answer(app, true, cb);
    }

    public void refuseFriendApplication(V2TIMFriendApplication app, V2TIMValueCallback<? super V2TIMFriendOperationResult> cb) {
        answer(app, false, cb);
    }

    private void answer(V2TIMFriendApplication app, boolean accept, V2TIMValueCallback<? super V2TIMFriendOperationResult> cb) {
        value(cb, () -> {
            String u = me(), from = app.userID;
            V2TIMFriendApplication a = friendApps(u).remove(from);
            if (a == null) throw new Fail(ERR_INVALID, "no friend application from " + from);
            friendAppUnread.put(u, Math.min(friendAppUnread.getOrDefault(u, 0), friendApps(u).size()));
            fire(u, c -> c.friendListeners, l -> l.onFriendApplicationListDeleted(list(from)));
            if (accept) befriend(u, "", from, a.friendRemark);
            V2TIMFriendOperationResult r = new V2TIMFriendOperationResult();
            r.userID = from;
            r.resultInfo = "";
            return r;
        });
    }

    public void setFriendApplicationRead(V2TIMCallback cb) {
        done(cb, () -> {
            String u = me();
            friendAppUnread.put(u, 0);
            fire(u, c -> c.friendListeners, V2TIMFriendshipListener::onFriendApplicationListRead);
        });
    }

    // ---- groups
    public void addGroupListener(V2TIMGroupListener l) { if (l != null && !groupListeners.contains(l)) groupListeners.add(l); }

    public void removeGroupListener(V2TIMGroupListener l) { groupListeners.remove(l); }

    /** The creator is the owner (400); join option by type: Work 0 (invite only), Public 1 (approval), others 2. */
    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<? super String> cb) {
        value(cb, () -> {
            String u = me();
            String id = empty(info.groupID) ? "group" + (++counter) : info.groupID;
            if (groups.containsKey(id)) throw new Fail(ERR_INVALID, "group ID " + id + " is in use");
            for (V2TIMCreateGroupMemberInfo m : safe(memberList)) user(m.userID);
            Group g = new Group();
            V2TIMGroupInfo i = g.info = copy(info);
            i.groupID = id;
            i.groupType = empty(i.groupType) ? "Work" : i.groupType;
            i.groupName = i.groupName == null ? "" : i.groupName;
            i.faceUrl = i.faceUrl == null ? "" : i.faceUrl;
            i.notification = i.notification == null ? "" : i.notification;
            i.introduction = i.introduction == null ? "" : i.introduction;
            if (i.groupAddOpt == null) i.groupAddOpt = "Work".equals(i.groupType) ? 0 : "Public".equals(i.groupType) ? 1 : 2;
            if (i.groupApproveOpt == null) i.groupApproveOpt = 2;
            i.owner = u;
            groups.put(id, g);
            addMember(g, u, 400);
            List<String> added = new ArrayList<>();
            for (V2TIMCreateGroupMemberInfo m : safe(memberList))
                if (!g.members.containsKey(m.userID)) { addMember(g, m.userID, m.role == 300 ? 300 : 200); added.add(m.userID); }
            if (!added.isEmpty()) {
                List<V2TIMGroupMemberInfo> ms = members(g, added);
                groupEvent(added, l -> l.onMemberInvited(id, member(g, u), ms));
                tips(g, g.members.keySet(), u, 2, ms, null, null);
            }
            return id;
        });
    }

    public void getJoinedGroupList(V2TIMValueCallback<? super List<V2TIMGroupInfo>> cb) {
        value(cb, () -> {
            String u = me();
            List<V2TIMGroupInfo> r = new ArrayList<>();
            for (Group g : groups.values()) if (g.members.containsKey(u)) r.add(groupInfo(u, g));
            return r;
        });
    }

    public void getGroupsInfo(List<String> groupIDs, V2TIMValueCallback<? super List<V2TIMGroupInfoResult>> cb) {
        value(cb, () -> {
            String u = me();
            List<V2TIMGroupInfoResult> r = new ArrayList<>();
            for (String id : safe(groupIDs)) {
                V2TIMGroupInfoResult x = new V2TIMGroupInfoResult();
                Group g = groups.get(id);
                if (g != null) { x.groupInfo = groupInfo(u, g); x.resultMessage = ""; }
                else { x.resultCode = ERR_NO_GROUP; x.resultMessage = "unknown group " + id; }
                r.add(x);
            }
            return r;
        });
    }

    /** Owner or admin; changes only the fields that were set. */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback cb) {
        done(cb, () -> {
            String u = me();
            Group g = group(info.groupID);
            need(g, u, 300);
            V2TIMGroupInfo i = g.info;
            List<V2TIMGroupChangeInfo> ch = new ArrayList<>();
            if (info.groupName != null) { i.groupName = info.groupName; ch.add(change(1, i.groupName, false, 0)); }
            if (info.introduction != null) { i.introduction = info.introduction; ch.add(change(2, i.introduction, false, 0)); }
            if (info.notification != null) { i.notification = info.notification; ch.add(change(3, i.notification, false, 0)); }
            if (info.faceUrl != null) { i.faceUrl = info.faceUrl; ch.add(change(4, i.faceUrl, false, 0)); }
            if (info.groupAddOpt != null) { i.groupAddOpt = info.groupAddOpt; ch.add(change(11, "", false, i.groupAddOpt)); }
            if (info.groupApproveOpt != null) { i.groupApproveOpt = info.groupApproveOpt; ch.add(change(12, "", false, i.groupApproveOpt)); }
            groupChanged(g, u, ch);
        });
    }

    /** filter 0 all, 1 owner, 2 admins, 4 ordinary members; pages of 100, nextSeq 0 at the end. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<? super V2TIMGroupMemberInfoResult> cb) {
        value(cb, () -> {
            String u = me();
            Group g = group(groupID);
            need(g, u, 200);
            List<V2TIMGroupMemberFullInfo> all = new ArrayList<>();
            for (V2TIMGroupMemberFullInfo m : g.members.values())
                if (filter == 0 || (filter & (m.role == 400 ? 1 : m.role == 300 ? 2 : 4)) != 0) all.add(member(g, m.userID));
            int from = (int) Math.min(Math.max(nextSeq, 0), all.size()), to = Math.min(all.size(), from + 100);
            V2TIMGroupMemberInfoResult r = new V2TIMGroupMemberInfoResult();
            r.memberInfoList = new ArrayList<>(all.subList(from, to));
            r.nextSeq = to < all.size() ? to : 0;
            return r;
        });
    }

    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<? super List<V2TIMGroupMemberFullInfo>> cb) {
        value(cb, () -> {
            me();
            Group g = group(groupID);
            List<V2TIMGroupMemberFullInfo> r = new ArrayList<>();
            for (String id : safe(memberList)) if (g.members.containsKey(id)) r.add(member(g, id));
            return r;
        });
    }

    /** A member sets its own name card; the owner or an admin anyone's. */
    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback cb) {
        done(cb, () -> {
            String u = me();
            Group g = group(groupID);
            need(g, u, u.equals(info.userID) ? 200 : 300);
            V2TIMGroupMemberFullInfo m = g.members.get(info.userID);
            if (m == null) throw new Fail(ERR_NOT_MEMBER, info.userID + " is not a member of " + groupID);
            if (info.nameCard != null) m.nameCard = info.nameCard;
        });
    }

    /** Any member invites; invited users join at once (result 1), unknown users and members are skipped (0). */
    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<? super List<V2TIMGroupMemberOperationResult>> cb) {
        value(cb, () -> {
            String u = me();
            Group g = group(groupID);
            need(g, u, 200);
            List<V2TIMGroupMemberOperationResult> r = new ArrayList<>();
            List<String> added = new ArrayList<>();
            for (String id : safe(userList)) {
                V2TIMGroupMemberOperationResult x = new V2TIMGroupMemberOperationResult();
                x.memberID = id;
                if (users.containsKey(id) && !g.members.containsKey(id)) { addMember(g, id, 200); added.add(id); x.result = 1; }
                r.add(x);
            }
            if (!added.isEmpty()) {
                List<V2TIMGroupMemberInfo> ms = members(g, added);
                groupEvent(g.members.keySet(), l -> l.onMemberInvited(groupID, member(g, u), ms));
                tips(g, g.members.keySet(), u, 2, ms, null, null);
            }
            return r;
        });
    }

    /** Owner or admin; an admin kicks only ordinary members, nobody kicks the owner. */
    public void kickGroupMember(String groupID, List<String> memberList, String reason, int duration,
                                V2TIMValueCallback<? super List<V2TIMGroupMemberOperationResult>> cb) {
        value(cb, () -> {
            String u = me();
            Group g = group(groupID);
            need(g, u, 300);
            List<V2TIMGroupMemberOperationResult> r = new ArrayList<>();
            List<String> gone = new ArrayList<>();
            for (String id : safe(memberList)) {
                V2TIMGroupMemberOperationResult x = new V2TIMGroupMemberOperationResult();
                x.memberID = id;
                if (g.members.containsKey(id) && role(g, id) < role(g, u)) { gone.add(id); x.result = 1; }
                r.add(x);
            }
            if (gone.isEmpty()) return r;
            List<V2TIMGroupMemberInfo> ms = members(g, gone);
            List<String> to = new ArrayList<>(g.members.keySet());
            g.members.keySet().removeAll(gone);
            groupEvent(to, l -> l.onMemberKicked(groupID, member(g, u), ms));
            tips(g, to, u, 4, ms, null, null);
            return r;
        });
    }

    public void transferGroupOwner(String groupID, String userID, V2TIMCallback cb) {
        done(cb, () -> {
            String u = me();
            Group g = group(groupID);
            need(g, u, 400);
            if (!g.members.containsKey(userID) || userID.equals(u)) throw new Fail(ERR_NOT_MEMBER, userID + " is not another member of " + groupID);
            g.members.get(u).role = 200;
            g.members.get(userID).role = 400;
            g.info.owner = userID;
            groupChanged(g, u, list(change(5, userID, false, 0)));
        });
    }

    /** Owner only; role 300 makes an admin, 200 an ordinary member. */
    public void setGroupMemberRole(String groupID, String userID, int role, V2TIMCallback cb) {
        done(cb, () -> {
            String u = me();
            Group g = group(groupID);
            need(g, u, 400);
            if (role != 200 && role != 300) throw new Fail(ERR_INVALID, "role must be 200 or 300");
            V2TIMGroupMemberFullInfo m = g.members.get(userID);
            if (m == null || m.role == 400) throw new Fail(ERR_NOT_MEMBER, userID + " is not an ordinary member or admin of " + groupID);
            if (m.role == role) return;
            m.role = role;
            List<V2TIMGroupMemberInfo> ms = members(g, list(userID));
            groupEvent(g.members.keySet(), l -> {
                if (role == 300) l.onGrantAdministrator(groupID, member(g, u), ms);
                else l.onRevokeAdministrator(groupID, member(g, u), ms);
            });
            tips(g, g.members.keySet(), u, role == 300 ? 5 : 6, ms, null, null);
        });
    }

    /** Owner or admin over a lower role; seconds 0 unmutes. */
    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback cb) {
        done(cb, () -> {
            String u = me();
            Group g = group(groupID);
            need(g, u, 300);
            V2TIMGroupMemberFullInfo m = g.members.get(userID);
            if (m == null) throw new Fail(ERR_NOT_MEMBER, userID + " is not a member of " + groupID);
            if (m.role >= role(g, u)) throw new Fail(ERR_NO_PERMISSION, "cannot mute " + userID);
            m.muteUntil = seconds > 0 ? now() + seconds : 0;
            V2TIMGroupMemberChangeInfo c = new V2TIMGroupMemberChangeInfo();
            c.userID = userID;
            c.muteTime = Math.max(seconds, 0);
            List<V2TIMGroupMemberChangeInfo> ch = list(c);
            groupEvent(g.members.keySet(), l -> l.onMemberInfoChanged(groupID, ch));
            tips(g, g.members.keySet(), u, 8, members(g, list(userID)), null, ch);
        });
    }

    /** Owner or admin; while all are muted only the owner and admins send. */
    public void muteAllGroupMembers(String groupID, boolean isMute, V2TIMCallback cb) {
        done(cb, () -> {
            String u = me();
            Group g = group(groupID);
            need(g, u, 300);
            g.info.allMuted = isMute;
            groupChanged(g, u, list(change(8, "", isMute, 0)));
        });
    }

    /** Joins at once if the join option is 2, leaves an application for the owner and admins if 1, fails if 0. */
    public void joinGroup(String groupID, String message, V2TIMCallback cb) {
        done(cb, () -> {
            String u = me();
            Group g = group(groupID);
            if (g.members.containsKey(u)) throw new Fail(ERR_ALREADY_MEMBER, "already a member of " + groupID);
            int opt = g.info.getGroupAddOpt();
            if (opt == 0) throw new Fail(ERR_JOIN_FORBIDDEN, groupID + " cannot be joined");
            if (opt == 2) { enter(g, u); return; }
            g.apps.removeIf(a -> a.fromUser.equals(u) && a.handleStatus == 0);
            V2TIMGroupApplication a = new V2TIMGroupApplication();
            V2TIMUserFullInfo p = users.get(u);
            a.groupID = groupID; a.fromUser = u; a.fromUserNickName = p.nickName; a.fromUserFaceUrl = p.faceUrl;
            a.toUser = ""; a.addTime = now(); a.requestMsg = message == null ? "" : message; a.handledMsg = "";
            g.apps.add(a);
            V2TIMGroupMemberInfo applicant = member(g, u);
            for (V2TIMGroupMemberFullInfo m : g.members.values())
                if (m.role >= 300) {
                    groupAppUnread.merge(m.userID, 1, Integer::sum);
                    fire(m.userID, c -> c.groupListeners, l -> l.onReceiveJoinApplication(groupID, applicant, a.requestMsg));
                }
        });
    }

    private static void enter(Group g, String u) {
        addMember(g, u, 200);
        List<V2TIMGroupMemberInfo> ms = members(g, list(u));
        groupEvent(g.members.keySet(), l -> l.onMemberEnter(g.info.groupID, ms));
        tips(g, g.members.keySet(), u, 1, ms, null, null);
    }

    /** A member leaves; the owner must transfer or dismiss instead. */
    public void quitGroup(String groupID, V2TIMCallback cb) {
        done(cb, () -> {
            String u = me();
            Group g = group(groupID);
            need(g, u, 200);
            if (role(g, u) == 400) throw new Fail(ERR_NO_PERMISSION, "the owner cannot quit; transfer or dismiss the group");
            V2TIMGroupMemberInfo m = member(g, u);
            g.members.remove(u);
            groupEvent(g.members.keySet(), l -> l.onMemberLeave(groupID, m));
            tips(g, g.members.keySet(), u, 3, list(m), null, null);
        });
    }

    /** Owner only; the group and every member's conversation of it go away. */
    public void dismissGroup(String groupID, V2TIMCallback cb) {
        // No group listener event is fired here, so members learn of the dismissal only through
        // their conversations going away; the SDK tells them through a group-dismissed callback,
        // which this listener class does not declare.
        done(cb, () -> {
            String u = me();
            Group g = group(groupID);
            need(g, u, 400);
            groups.remove(groupID);
            for (String m : g.members.keySet()) removeConv(m, "group_" + groupID);
        });
    }

    /** Join applications of the groups I own or administer (handleStatus 0 open, 2 handled). */
    public void getGroupApplicationList(V2TIMValueCallback<? super V2TIMGroupApplicationResult> cb) {
        value(cb, () -> {
            String u = me();
            V2TIMGroupApplicationResult r = new V2TIMGroupApplicationResult();
            r.unreadCount = groupAppUnread.getOrDefault(u, 0);
            r.groupApplicationList = new ArrayList<>();
            for (Group g : groups.values()) if (role(g, u) >= 300) for (V2TIMGroupApplication a : g.apps) r.groupApplicationList.add(copy(a));
            return r;
        });
    }

    public void acceptGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback cb) {
        handle(application, reason, true, cb);
    }

    public void refuseGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback cb) {
        handle(application, reason, false, cb);
    }

    private void handle(V2TIMGroupApplication app, String reason, boolean accept, V2TIMCallback cb) {
        done(cb, () -> {
            String u = me();
            Group g = group(app.groupID);
            need(g, u, 300);
            V2TIMGroupApplication a = null;
            for (V2TIMGroupApplication x : g.apps) if (x.fromUser.equals(app.fromUser) && x.handleStatus == 0) a = x;
            if (a == null) throw new Fail(ERR_INVALID, "no open application from " + app.fromUser);
            a.handleStatus = 2;
            a.handleResult = accept ? 1 : 0;
            a.handledMsg = reason == null ? "" : reason;
            if (accept && !g.members.containsKey(a.fromUser)) enter(g, a.fromUser);
        });
    }

    public void setGroupApplicationRead(V2TIMCallback cb) { done(cb, () -> groupAppUnread.put(me(), 0)); }

    // ---- conversations
    public void addConversationListener(V2TIMConversationListener l) { if (l != null && !convListeners.contains(l)) convListeners.add(l); }

    public void removeConversationListener(V2TIMConversationListener l) { convListeners.remove(l); }

    /** Sorted by orderKey, highest first; nextSeq is the index where the next page starts. */
    public void getConversationListByFilter(V2TIMConversationListFilter filter, long nextSeq, int count,
                                            V2TIMValueCallback<? super V2TIMConversationResult> cb) {
        // The filter is not read in this stub, so every conversation of the user is listed, sorted
        // and paged; the SDK limits the list to the conversations matching the filter.
        value(cb, () -> {
            String u = me();
            List<V2TIMConversation> all = new ArrayList<>();
            for (Conv cv : convs(u).values()) all.add(snap(u, cv));
            all.sort((a, b) -> Long.compare(b.orderKey, a.orderKey));
            int from = (int) Math.min(Math.max(nextSeq, 0), all.size()), to = (int) Math.min(all.size(), from + (long) Math.max(count, 1));
            V2TIMConversationResult r = new V2TIMConversationResult();
            r.conversationList = new ArrayList<>(all.subList(from, to));
            r.nextSeq = to;
            r.finished = to >= all.size();
            return r;
        });
    }

    public void getConversation(String conversationID, V2TIMValueCallback<? super V2TIMConversation> cb) {
        value(cb, () -> { String u = me(); return snap(u, conv(u, conversationID, false)); });
    }

    public void deleteConversation(String conversationID, V2TIMCallback cb) { done(cb, () -> removeConv(me(), conversationID)); }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback cb) {
        update(conversationID, cb, c -> c.pinned = isPinned);
    }

    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback cb) {
        update(conversationID, cb, c -> {
            c.draftText = empty(draftText) ? null : draftText;
            c.draftTimestamp = empty(draftText) ? 0 : now();
        });
    }

    public void markConversation(List<String> conversationIDs, long markType, boolean enableMark, V2TIMCallback cb) {
        done(cb, () -> {
            String u = me();
            for (String id : safe(conversationIDs)) conv(u, id, false);
            for (String id : safe(conversationIDs)) {
                boolean isNew = !convs(u).containsKey(id);
                Conv cv = conv(u, id, true);
                cv.c.markList = enableMark ? cv.c.markList | markType : cv.c.markList & ~markType;
                changed(u, cv, isNew, false);
            }
        });
    }

    private void update(String id, V2TIMCallback cb, java.util.function.Consumer<V2TIMConversation> f) {
        done(cb, () -> {
            String u = me();
            boolean isNew = !convs(u).containsKey(id);
            Conv cv = conv(u, id, true);
            f.accept(cv.c);
            changed(u, cv, isNew, false);
        });
    }

    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence, V2TIMCallback cb) {
        // cleanTimestamp and cleanSequence are not read in this stub, so the whole unread count is
        // always reset to zero; the SDK, when either is nonzero, clears only messages up to that
        // time or sequence.
        done(cb, () -> {
            String u = me();
            Conv cv = conv(u, conversationID, false);
            if (cv.c.unreadCount == 0 || !convs(u).containsKey(conversationID)) return;
            cv.c.unreadCount = 0;
            changed(u, cv, false, true);
        });
    }

    /** Unread messages of conversations whose receive option is 0. */
    public void getTotalUnreadMessageCount(V2TIMValueCallback<? super Long> cb) { value(cb, () -> total(me())); }

    // ---- messages
    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener l) { if (l != null && !msgListeners.contains(l)) msgListeners.add(l); }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener l) { msgListeners.remove(l); }

    private static V2TIMMessage message(int type) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = type;
        return m;
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage m = message(1);
        m.textElem = new V2TIMTextElem();
        m.textElem.text = text;
        return m;
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMMessage m = message(2);
        m.customElem = new V2TIMCustomElem();
        m.customElem.data = data;
        m.customElem.description = description;
        m.customElem.extension = extension;
        return m;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage m = message(3);
        V2TIMImageElem e = m.imageElem = new V2TIMImageElem();
        e.path = imagePath;
        BitmapFactory.Options o = bounds(imagePath);
        String uuid = newID();
        for (int t = 0; t < 3; t++) {
            V2TIMImageElem.V2TIMImage i = new V2TIMImageElem.V2TIMImage();
            i.type = t; i.uuid = uuid + "_" + t; i.size = size(imagePath); i.width = o.outWidth; i.height = o.outHeight; i.source = imagePath;
            e.imageList.add(i);
        }
        return m;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage m = message(4);
        V2TIMSoundElem e = m.soundElem = new V2TIMSoundElem();
        e.path = soundPath; e.uuid = newID(); e.dataSize = size(soundPath); e.duration = duration;
        return m;
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        V2TIMMessage m = message(5);
        V2TIMVideoElem e = m.videoElem = new V2TIMVideoElem();
        BitmapFactory.Options o = bounds(snapshotPath);
        e.videoPath = videoFilePath; e.videoUUID = newID(); e.videoSize = size(videoFilePath); e.duration = duration;
        e.snapshotPath = snapshotPath; e.snapshotUUID = newID(); e.snapshotSize = size(snapshotPath);
        e.snapshotWidth = o.outWidth; e.snapshotHeight = o.outHeight;
        return m;
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        V2TIMMessage m = message(6);
        V2TIMFileElem e = m.fileElem = new V2TIMFileElem();
        e.path = filePath; e.uuid = newID(); e.fileName = fileName; e.fileSize = size(filePath);
        return m;
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        V2TIMMessage m = message(8);
        m.faceElem = new V2TIMFaceElem();
        m.faceElem.index = index;
        m.faceElem.data = data;
        return m;
    }

    /**
     * Fills msg in place (ID, sender, peer or group, time, status 1) and returns its ID; later it is
     * stored (status 2) in the sender's and each receiver's conversation, receivers get
     * onRecvNewMessage, or it fails (status 3): unknown peer or group, not a member, muted, blocked
     * by the peer, media file missing.
     */
    public String sendMessage(V2TIMMessage msg, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              Object offlinePushInfo, V2TIMSendCallback<V2TIMMessage> cb) {
        // priority, onlineUserOnly and offlinePushInfo are not read in this stub, so every message
        // is stored and delivered alike; with onlineUserOnly the SDK neither stores the message
        // nor delivers it to users who are offline.
        if (msg.status == 1 || msg.status == 2 || msg.status == 6) { // only new or failed messages are sent
            value(cb, () -> { throw new Fail(ERR_INVALID, "message " + msg.msgID + " was already sent"); });
            return msg.msgID;
        }
        V2TIMUserFullInfo p = loginUser == null ? null : users.get(loginUser);
        if (msg.status != 3) msg.msgID = newID(); // a failed message keeps its ID when sent again
        msg.sender = loginUser;
        msg.nickName = p == null ? "" : p.nickName;
        msg.faceUrl = p == null ? "" : p.faceUrl;
        msg.self = true;
        msg.groupID = groupID;
        msg.userID = groupID == null ? receiver : null;
        msg.timestamp = now();
        msg.status = 1;
        value(cb, () -> {
            try { deliver(msg); } catch (Fail f) { msg.status = 3; throw f; }
            // Progress is reported only once, as 100, and only after delivery has succeeded; the
            // SDK reports upload progress step by step while the media file is sent.
            if (cb != null && mediaPath(msg) != null) cb.onProgress(100);
            return msg;
        });
        return msg.msgID;
    }

    private void deliver(V2TIMMessage msg) {
        String u = me();
        List<String> to = new ArrayList<>();
        if (msg.groupID != null) {
            Group g = group(msg.groupID);
            need(g, u, 200);
            V2TIMGroupMemberFullInfo m = g.members.get(u);
            if ((g.info.allMuted && m.role == 200) || m.muteUntil > now()) throw new Fail(ERR_MUTED, "muted in " + msg.groupID);
            for (String id : g.members.keySet()) if (!id.equals(u)) to.add(id);
        } else {
            if (u.equals(msg.userID)) throw new Fail(ERR_INVALID, "cannot send to oneself");
            user(msg.userID);
            if (blacklist(msg.userID).contains(u)) throw new Fail(ERR_BLOCKED, "blocked by " + msg.userID);
            to.add(msg.userID);
        }
        String path = mediaPath(msg);
        if (msg.elemType >= 3 && msg.elemType <= 6 && (path == null || !new File(path).isFile())) throw new Fail(ERR_INVALID, "no such file: " + path);
        msg.status = 2;
        msg.seq = ++counter;
        store(u, convID(msg), msg, false);
        for (String r : to) {
            V2TIMMessage c = copy(msg);
            c.self = false;
            if (c.groupID == null) c.userID = u;
            if (recvOpts.getOrDefault(r + " " + convID(c), 0) == 1) continue;
            fire(r, k -> k.msgListeners, l -> l.onRecvNewMessage(c));
            store(r, convID(c), c, true);
        }
    }

    /**
     * getType 1 or 3: messages older than the anchor (lastMsg, else lastMsgSeq, else the newest),
     * newest first; 2 or 4: newer than the anchor (none without one), oldest first. Up to count
     * (default 20), filtered by elemType when messageTypeList is not empty.
     */
    public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<? super List<V2TIMMessage>> cb) {
        // getType 1 and 3 are treated alike, as are 2 and 4, since both read the same in-memory
        // history; the SDK reads 1 and 2 from the server and 3 and 4 from the local database.
        value(cb, () -> {
            String u = me();
            if (option.groupID == null && option.userID == null) throw new Fail(ERR_INVALID, "no userID or groupID");
            Conv cv = convs(u).get(option.groupID != null ? "group_" + option.groupID : "c2c_" + option.userID);
            List<V2TIMMessage> all = cv == null ? new ArrayList<>() : new ArrayList<>(cv.msgs);
            boolean newer = option.getType == 2 || option.getType == 4;
            long anchor = option.lastMsg != null ? option.lastMsg.seq : option.lastMsgSeq;
            List<Integer> types = option.messageTypeList;
            if (newer && anchor <= 0) all.clear(); // no anchor: from the newest, so nothing is newer
            if (!newer) Collections.reverse(all);
            List<V2TIMMessage> r = new ArrayList<>();
            for (V2TIMMessage m : all) {
                if (r.size() >= (option.count > 0 ? option.count : 20)) break;
                if (anchor > 0 && (newer ? m.seq <= anchor : m.seq >= anchor)) continue;
                if (types == null || types.isEmpty() || types.contains(m.elemType)) r.add(m);
            }
            return r;
        });
    }

    /** Deletes the messages from my history only. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback cb) {
        done(cb, () -> {
            String u = me();
            int n = 0;
            for (V2TIMMessage m : safe(messages)) {
                Conv cv = convs(u).get(convID(m));
                if (cv == null || !cv.msgs.removeIf(x -> x.msgID.equals(m.msgID))) continue;
                m.status = 4;
                n++;
                changed(u, cv, false, false);
            }
            if (n == 0) throw new Fail(ERR_INVALID, "unknown message");
        });
    }

    /** The sender (or a group's owner or admin) revokes: status 6 everywhere, the others get onRecvMessageRevoked. */
    public void revokeMessage(V2TIMMessage msg, V2TIMCallback cb) {
        // There is no age limit on revoking in this stub; the SDK's server refuses to revoke a
        // message once it is older than a configured period.
        done(cb, () -> {
            String u = me();
            Conv mine = convs(u).get(convID(msg));
            V2TIMMessage s = null;
            if (mine != null) for (V2TIMMessage x : mine.msgs) if (x.msgID.equals(msg.msgID)) s = x;
            if (s == null) throw new Fail(ERR_INVALID, "unknown message");
            if (!u.equals(s.sender) && !(s.groupID != null && groups.containsKey(s.groupID) && role(groups.get(s.groupID), u) >= 300))
                throw new Fail(ERR_NO_PERMISSION, "not the sender");
            V2TIMUserFullInfo by = copy(user(u));
            msg.status = 6;
            msg.revokerInfo = by;
            for (Map.Entry<String, Map<String, Conv>> e : convs.entrySet())
                for (Conv cv : e.getValue().values())
                    for (V2TIMMessage x : cv.msgs)
                        if (x.msgID.equals(msg.msgID)) {
                            x.status = 6;
                            x.revokerInfo = by;
                            if (!e.getKey().equals(u)) fire(e.getKey(), c -> c.msgListeners, l -> l.onRecvMessageRevoked(x.msgID, by, ""));
                            changed(e.getKey(), cv, false, false);
                        }
        });
    }

    public void clearC2CHistoryMessage(String userID, V2TIMCallback cb) { done(cb, () -> clear(me(), "c2c_" + user(userID).userID)); }

    public void clearGroupHistoryMessage(String groupID, V2TIMCallback cb) { done(cb, () -> clear(me(), "group_" + group(groupID).info.groupID)); }

    private static void clear(String u, String id) {
        Conv cv = convs(u).get(id);
        if (cv == null) return;
        cv.msgs.clear();
        cv.c.unreadCount = 0;
        changed(u, cv, false, true);
    }

    /** 0 receive, 1 do not receive, 2 receive without notice (not counted in the total unread). */
    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback cb) {
        done(cb, () -> {
            String u = me();
            for (String id : safe(userIDList)) user(id);
            for (String id : safe(userIDList)) setOpt(u, "c2c_" + id, opt);
        });
    }

    public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback cb) {
        done(cb, () -> {
            String u = me();
            need(group(groupID), u, 200);
            setOpt(u, "group_" + groupID, opt);
        });
    }

    private static void setOpt(String u, String id, int opt) {
        boolean isNew = !convs(u).containsKey(id);
        recvOpts.put(u + " " + id, opt);
        changed(u, conv(u, id, true), isNew, true);
    }

    public void getC2CReceiveMessageOpt(List<String> userIDList, V2TIMValueCallback<? super List<V2TIMReceiveMessageOptInfo>> cb) {
        value(cb, () -> {
            String u = me();
            List<V2TIMReceiveMessageOptInfo> r = new ArrayList<>();
            for (String id : safe(userIDList)) {
                V2TIMReceiveMessageOptInfo x = new V2TIMReceiveMessageOptInfo();
                x.userID = id;
                x.c2CReceiveMessageOpt = recvOpts.getOrDefault(u + " c2c_" + id, 0);
                r.add(x);
            }
            return r;
        });
    }
}
