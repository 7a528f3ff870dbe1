// Stand-in for the instant-messaging client SDK: a user profile. A field left null was not set, so
// setSelfInfo keeps the stored value for it.
package com.tencent.imsdk.v2;

import java.util.HashMap;

public class V2TIMUserFullInfo implements java.io.Serializable {
    public String userID, nickName, faceUrl, selfSignature;
    Integer gender, role, level, allowType;
    Long birthday;
    HashMap<String, byte[]> customInfo;

    public String getUserID() { return userID; }

    public String getNickName() { return nickName; }

    public void setNickname(String v) { nickName = v; }

    public String getFaceUrl() { return faceUrl; }

    public void setFaceUrl(String v) { faceUrl = v; }

    public String getSelfSignature() { return selfSignature; }

    public void setSelfSignature(String v) { selfSignature = v; }

    public int getGender() { return gender == null ? 0 : gender; }

    public void setGender(int v) { gender = v; }

    public int getRole() { return role == null ? 0 : role; }

    public void setRole(int v) { role = v; }

    public int getLevel() { return level == null ? 0 : level; }

    public void setLevel(int v) { level = v; }

    public long getBirthday() { return birthday == null ? 0 : birthday; }

    public void setBirthday(long v) { birthday = v; }

    /** 0 anyone may add me, 1 adding me needs my approval, 2 nobody may add me. */
    public int getAllowType() { return allowType == null ? 0 : allowType; }

    public void setAllowType(int v) { allowType = v; }

    public HashMap<String, byte[]> getCustomInfo() { return customInfo; }

    public void setCustomInfo(HashMap<String, byte[]> v) { customInfo = v; }
}
