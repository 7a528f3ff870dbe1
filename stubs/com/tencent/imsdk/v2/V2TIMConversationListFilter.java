// Stand-in for the instant-messaging client SDK: a conversation list filter (always empty).
package com.tencent.imsdk.v2;

public class V2TIMConversationListFilter {
}
