// Stand-in for the instant-messaging client SDK: friend, blacklist and friend-application events.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMFriendshipListener {
    public V2TIMFriendshipListener() {}

    public void onFriendListAdded(List<V2TIMFriendInfo> users) {}

    public void onFriendListDeleted(List<String> userIDs) {}

    public void onFriendInfoChanged(List<V2TIMFriendInfo> infos) {}

    public void onBlackListAdd(List<V2TIMFriendInfo> infos) {}

    public void onBlackListDeleted(List<String> userIDs) {}

    public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applications) {}

    public void onFriendApplicationListDeleted(List<String> userIDs) {}

    public void onFriendApplicationListRead() {}
}
