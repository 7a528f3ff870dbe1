// Stand-in for the instant-messaging service behind the client SDK: one in-process, in-memory state
// shared by every client (V2TIMManager): users and profiles, friends with remarks, blacklists, friend
// applications, groups with members and join applications, and each user's conversations and
// messages. Calls run later on the main looper; a call the state forbids fails with a code below.
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Unlike the IM cloud service, all state lives in static fields of this one process, so it is
 * shared by every client in the process and lost when the process ends.
 */
final class IMService {
    static final int ERR_NOT_INIT = 6013, ERR_NOT_LOGIN = 6014, ERR_INVALID = 6017, ERR_IO = 6022,
            ERR_NO_USER = 20003, ERR_BLOCKED = 20007,
            ERR_NO_PERMISSION = 10004, ERR_NOT_MEMBER = 10007, ERR_NO_GROUP = 10010, ERR_ALREADY_MEMBER = 10013,
            ERR_JOIN_FORBIDDEN = 10014, ERR_MUTED = 10017,
            ERR_NOT_FRIEND = 30001, ERR_ALREADY_FRIEND = 30002, ERR_IN_BLACKLIST = 30003, ERR_FRIEND_DENIED = 30004;
    static final long PIN = 1L << 40; // pinned conversations sort above all others

    static boolean inited;
    static long counter;
    static final List<V2TIMManager> clients = new CopyOnWriteArrayList<>();
    static final Map<String, V2TIMUserFullInfo> users = new HashMap<>();
    static final Map<String, Map<String, String>> friends = new HashMap<>(); // user -> friend -> remark
    static final Map<String, Set<String>> blacklists = new HashMap<>();
    static final Map<String, Map<String, V2TIMFriendApplication>> friendApps = new HashMap<>(); // to -> from -> application
    static final Map<String, Integer> friendAppUnread = new HashMap<>(), groupAppUnread = new HashMap<>();
    static final Map<String, Group> groups = new LinkedHashMap<>();
    static final Map<String, Map<String, Conv>> convs = new HashMap<>(); // user -> conversationID -> conversation
    static final Map<String, Integer> recvOpts = new HashMap<>(); // user + " " + conversationID -> receive option

    static final class Group {
        V2TIMGroupInfo info;
        final Map<String, V2TIMGroupMemberFullInfo> members = new LinkedHashMap<>();
        final List<V2TIMGroupApplication> apps = new ArrayList<>();
    }

    static final class Conv {
        final V2TIMConversation c = new V2TIMConversation();
        final List<V2TIMMessage> msgs = new ArrayList<>();
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String desc) { super(desc); this.code = code; }
    }

    interface Op<T> { T run(); }

    private IMService() {}

    // ---- delivery: everything answers later on the main looper
    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    static <T> void value(V2TIMValueCallback<? super T> cb, Op<T> op) {
        post(() -> {
            T v;
            try { v = op.run(); } catch (Fail f) { if (cb != null) cb.onError(f.code, f.getMessage()); return; }
            if (cb != null) cb.onSuccess(v);
        });
    }

    static void done(V2TIMCallback cb, Runnable op) {
        post(() -> {
            try { op.run(); } catch (Fail f) { if (cb != null) cb.onError(f.code, f.getMessage()); return; }
            if (cb != null) cb.onSuccess();
        });
    }

    /** Runs an event on the listeners of every client logged in as that user. */
    static <L> void fire(String user, Function<V2TIMManager, List<L>> which, Consumer<L> event) {
        for (V2TIMManager c : clients) if (user != null && user.equals(c.loginUser)) for (L l : which.apply(c)) event.accept(l);
    }

    static void groupEvent(Collection<String> to, Consumer<V2TIMGroupListener> event) {
        for (String u : new ArrayList<>(to)) fire(u, c -> c.groupListeners, event);
    }

    @SafeVarargs
    static <T> List<T> list(T... items) { return new ArrayList<>(Arrays.asList(items)); }

    static boolean empty(String s) { return s == null || s.isEmpty(); }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String newID() { return java.util.UUID.randomUUID().toString(); }

    /** A field-by-field copy, so that callers never hold the service's own objects. */
    @SuppressWarnings("unchecked")
    static <T> T copy(T o) {
        if (o == null) return null;
        try {
            Constructor<?> k = o.getClass().getDeclaredConstructor();
            k.setAccessible(true);
            Object c = k.newInstance();
            for (Class<?> t = o.getClass(); t != Object.class; t = t.getSuperclass())
                for (Field f : t.getDeclaredFields())
                    if (!Modifier.isStatic(f.getModifiers())) { f.setAccessible(true); f.set(c, f.get(o)); }
            return (T) c;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- users and friends
    static V2TIMUserFullInfo newUser(String id) {
        V2TIMUserFullInfo u = new V2TIMUserFullInfo();
        u.userID = id; u.nickName = ""; u.faceUrl = ""; u.selfSignature = "";
        u.gender = 0; u.role = 0; u.level = 0; u.allowType = 0; u.birthday = 0L; u.customInfo = new HashMap<>();
        return u;
    }

    static V2TIMUserFullInfo user(String id) {
        V2TIMUserFullInfo u = id == null ? null : users.get(id);
        if (u == null) throw new Fail(ERR_NO_USER, "unknown user " + id);
        return u;
    }

    static Map<String, String> friends(String u) { return friends.computeIfAbsent(u, k -> new LinkedHashMap<>()); }

    static Set<String> blacklist(String u) { return blacklists.computeIfAbsent(u, k -> new LinkedHashSet<>()); }

    static Map<String, V2TIMFriendApplication> friendApps(String u) { return friendApps.computeIfAbsent(u, k -> new LinkedHashMap<>()); }

    static V2TIMFriendInfo friendInfo(String owner, String id) {
        V2TIMFriendInfo f = new V2TIMFriendInfo();
        f.userID = id;
        f.friendRemark = friends(owner).getOrDefault(id, "");
        f.userProfile = users.containsKey(id) ? copy(users.get(id)) : newUser(id);
        return f;
    }

    /** Makes a and b friends (each with its remark) and tells both. */
    static void befriend(String a, String remarkA, String b, String remarkB) {
        friends(a).put(b, remarkA == null ? "" : remarkA);
        friends(b).put(a, remarkB == null ? "" : remarkB);
        friendApps(a).remove(b);
        friendApps(b).remove(a);
        V2TIMFriendInfo fa = friendInfo(a, b), fb = friendInfo(b, a);
        fire(a, c -> c.friendListeners, l -> l.onFriendListAdded(list(fa)));
        fire(b, c -> c.friendListeners, l -> l.onFriendListAdded(list(fb)));
    }

    // ---- groups
    static Group group(String id) {
        Group g = id == null ? null : groups.get(id);
        if (g == null) throw new Fail(ERR_NO_GROUP, "unknown group " + id);
        return g;
    }

    static int role(Group g, String u) { V2TIMGroupMemberFullInfo m = g.members.get(u); return m == null ? 0 : m.role; }

    static void need(Group g, String u, int role) {
        int r = role(g, u);
        if (r == 0) throw new Fail(ERR_NOT_MEMBER, u + " is not a member of " + g.info.groupID);
        if (r < role) throw new Fail(ERR_NO_PERMISSION, role == 400 ? "not the group owner" : "not the group owner or an admin");
    }

    static V2TIMGroupMemberFullInfo addMember(Group g, String u, int role) {
        V2TIMGroupMemberFullInfo m = new V2TIMGroupMemberFullInfo();
        m.userID = u; m.role = role; m.nameCard = ""; m.joinTime = now();
        g.members.put(u, m);
        return m;
    }

    /** A member as callers see it: the stored entry with the user's current nickname and face. */
    static V2TIMGroupMemberFullInfo member(Group g, String u) {
        V2TIMGroupMemberFullInfo m = g.members.containsKey(u) ? copy(g.members.get(u)) : new V2TIMGroupMemberFullInfo();
        V2TIMUserFullInfo p = users.get(u);
        m.userID = u; m.nickName = p == null ? "" : p.nickName; m.faceUrl = p == null ? "" : p.faceUrl;
        return m;
    }

    static List<V2TIMGroupMemberInfo> members(Group g, Collection<String> ids) {
        List<V2TIMGroupMemberInfo> r = new ArrayList<>();
        for (String id : ids) r.add(member(g, id));
        return r;
    }

    static V2TIMGroupInfo groupInfo(String u, Group g) {
        V2TIMGroupInfo i = copy(g.info);
        i.memberCount = g.members.size();
        i.role = role(g, u);
        i.recvOpt = recvOpts.getOrDefault(u + " group_" + i.groupID, 0);
        return i;
    }

    /** A group notice message in every listed user's group conversation (type as in V2TIMGroupTipsElem). */
    static void tips(Group g, Collection<String> to, String op, int type, List<V2TIMGroupMemberInfo> ms,
                     List<V2TIMGroupChangeInfo> changes, List<V2TIMGroupMemberChangeInfo> memberChanges) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = 9; m.groupID = g.info.groupID; m.sender = op; m.status = 2; m.timestamp = now();
        m.seq = ++counter; m.msgID = newID();
        V2TIMGroupTipsElem e = m.groupTipsElem = new V2TIMGroupTipsElem();
        e.type = type; e.opMember = member(g, op); e.memberList = ms == null ? list() : ms;
        e.groupChangeInfoList = changes == null ? list() : changes;
        e.memberChangeInfoList = memberChanges == null ? list() : memberChanges;
        for (String u : new ArrayList<>(to)) {
            V2TIMMessage c = copy(m);
            c.self = u.equals(op);
            fire(u, k -> k.msgListeners, l -> l.onRecvNewMessage(c));
            store(u, "group_" + g.info.groupID, c, false);
        }
    }

    static V2TIMGroupChangeInfo change(int type, String value, boolean bool, int intValue) {
        V2TIMGroupChangeInfo c = new V2TIMGroupChangeInfo();
        c.type = type; c.value = value; c.boolValue = bool; c.intValue = intValue;
        return c;
    }

    /** Tells the group's members (and its tips) that its info changed. */
    static void groupChanged(Group g, String op, List<V2TIMGroupChangeInfo> changes) {
        if (changes.isEmpty()) return;
        groupEvent(g.members.keySet(), l -> l.onGroupInfoChanged(g.info.groupID, changes));
        tips(g, g.members.keySet(), op, 7, null, changes, null);
    }

    // ---- conversations and messages
    static Map<String, Conv> convs(String u) { return convs.computeIfAbsent(u, k -> new LinkedHashMap<>()); }

    /** u's conversation with that ID (its peer or group must exist); a new one is kept only if keep is set. */
    static Conv conv(String u, String id, boolean keep) {
        Conv cv = convs(u).get(id);
        if (cv != null) return cv;
        cv = new Conv();
        cv.c.conversationID = id;
        if (id != null && id.startsWith("c2c_")) { cv.c.type = 1; cv.c.userID = user(id.substring(4)).userID; }
        else if (id != null && id.startsWith("group_")) { cv.c.type = 2; cv.c.groupID = group(id.substring(6)).info.groupID; }
        else throw new Fail(ERR_INVALID, "invalid conversation ID " + id);
        if (keep) convs(u).put(id, cv);
        return cv;
    }

    static String convID(V2TIMMessage m) { return m.groupID != null ? "group_" + m.groupID : "c2c_" + m.userID; }

    static V2TIMConversation snap(String u, Conv cv) {
        V2TIMConversation s = copy(cv.c);
        s.recvOpt = recvOpts.getOrDefault(u + " " + s.conversationID, 0);
        s.lastMessage = cv.msgs.isEmpty() ? null : cv.msgs.get(cv.msgs.size() - 1);
        if (s.pinned) s.orderKey += PIN;
        if (s.type == 1) {
            V2TIMUserFullInfo p = users.get(s.userID);
            String remark = friends(u).get(s.userID);
            s.showName = !empty(remark) ? remark : p != null && !empty(p.nickName) ? p.nickName : s.userID;
            s.faceUrl = p == null ? "" : p.faceUrl;
        } else {
            Group g = groups.get(s.groupID);
            s.groupType = g == null ? "" : g.info.groupType;
            s.showName = g == null ? s.groupID : g.info.groupName;
            s.faceUrl = g == null ? "" : g.info.faceUrl;
        }
        return s;
    }

    /** Unread messages of u's conversations that notify (receive option 0). */
    static long total(String u) {
        long t = 0;
        for (Conv cv : convs(u).values()) if (recvOpts.getOrDefault(u + " " + cv.c.conversationID, 0) == 0) t += cv.c.unreadCount;
        return t;
    }

    static void changed(String u, Conv cv, boolean isNew, boolean unread) {
        List<V2TIMConversation> l = list(snap(u, cv));
        fire(u, c -> c.convListeners, x -> { if (isNew) x.onNewConversation(l); else x.onConversationChanged(l); });
        if (unread) { long t = total(u); fire(u, c -> c.convListeners, x -> x.onTotalUnreadMessageCountChanged(t)); }
    }

    /** Appends a message to u's conversation, creating it, and raises it to the top. */
    static void store(String u, String id, V2TIMMessage m, boolean unread) {
        boolean isNew = !convs(u).containsKey(id);
        Conv cv = conv(u, id, true);
        cv.msgs.add(m);
        cv.c.orderKey = ++counter;
        if (unread) cv.c.unreadCount++;
        changed(u, cv, isNew, unread);
    }

    static void removeConv(String u, String id) {
        if (convs(u).remove(id) == null) return;
        fire(u, c -> c.convListeners, x -> x.onConversationDeleted(list(id)));
        long t = total(u);
        fire(u, c -> c.convListeners, x -> x.onTotalUnreadMessageCountChanged(t));
    }

    static String mediaPath(V2TIMMessage m) {
        switch (m.elemType) {
            case 3: return m.imageElem.path;
            case 4: return m.soundElem.path;
            case 5: return m.videoElem.videoPath;
            case 6: return m.fileElem.path;
            default: return null;
        }
    }

    static int size(String path) { return path == null ? 0 : (int) new File(path).length(); }

    static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        if (path != null) BitmapFactory.decodeFile(path, o);
        o.outWidth = Math.max(o.outWidth, 0);
        o.outHeight = Math.max(o.outHeight, 0);
        return o;
    }

    /** A media download: copies the sender's file to path, with progress. */
    static void download(String src, String path, V2TIMDownloadCallback cb) {
        // Unlike the IM SDK, which fetches media from the server, this copies the sender's local
        // file. A missing source fails at once with the invalid-argument code. When source and
        // target are the same file nothing is copied, and the final progress report is raised to
        // the full size before success. For example, a 100000-byte file reports 65536 and then
        // 100000. An empty file counts as a total of 1 byte, so its progress still ends at full.
        post(() -> {
            File from = src == null ? null : new File(src);
            if (from == null || !from.isFile()) { if (cb != null) cb.onError(ERR_INVALID, "nothing to download"); return; }
            File to = new File(path);
            V2TIMElem.V2ProgressInfo p = new V2TIMElem.V2ProgressInfo();
            p.totalSize = Math.max(from.length(), 1);
            try {
                if (to.getParentFile() != null) to.getParentFile().mkdirs();
                if (!from.getCanonicalPath().equals(to.getCanonicalPath())) {
                    try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                        byte[] buf = new byte[65536];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            p.currentSize += n;
                            if (cb != null) cb.onProgress(p);
                        }
                    }
                }
            } catch (IOException e) {
                if (cb != null) cb.onError(ERR_IO, "download failed: " + e.getMessage());
                return;
            }
            if (cb == null) return;
            if (p.currentSize < p.totalSize) { p.currentSize = p.totalSize; cb.onProgress(p); }
            cb.onSuccess();
        });
    }
}
