/*
 * Turns IM SDK messages into MessageInfo values for the app's message layer. toMessageInfo derives
 * a status and a MessageType from the SDK's numeric codes, then fills a MessageBody for each
 * element kind. Recalled messages go through buildRecallMessage, and group tips become
 * SystemMessageInfo lists whose names come from getDisplayName. For media, resolveLocalFilePath
 * works out where a file would be under the app's files directory and reports through a callback
 * whether it exists. A path is put into the body only when that file is present.
 */
package app.live2

import android.content.Context
import com.tencent.imsdk.common.IMContext
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import io.trtc.tuikit.atomicxcore.api.CustomMessageInfo
import io.trtc.tuikit.atomicxcore.api.GroupJoinOption
import io.trtc.tuikit.atomicxcore.api.LoginStore
import io.trtc.tuikit.atomicxcore.api.MessageBody
import io.trtc.tuikit.atomicxcore.api.MessageInfo
import io.trtc.tuikit.atomicxcore.api.MessageStatus
import io.trtc.tuikit.atomicxcore.api.MessageType
import io.trtc.tuikit.atomicxcore.api.SystemMessageInfo
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Converts IM SDK messages into MessageInfo and resolves local media paths.
 */
object MessageConverter {

/**
 * Picks the best label for a member: group name card first, then nickname, then user ID. Empty
 * strings count as missing, so nameCard "" with nickName "Ann" yields "Ann". A null member gives
 * an empty string, which the group tips branch receives when opMember is absent.
 */
fun getDisplayName(info: V2TIMGroupMemberInfo?): String {
  if (info == null) {
    return ""
  }
  return when {
    !info.nameCard.isNullOrEmpty() -> info.nameCard
    !info.nickName.isNullOrEmpty() -> info.nickName
    else -> info.userID
  }
}

fun toMessageInfo(imMessage: V2TIMMessage): MessageInfo {
  // Risk content takes precedence over delivery status, so a flagged message is VIOLATION even if
  // its status code is 2. Unmapped status codes fall back to INIT.
  val sendStatus = if (imMessage.hasRiskContent()) {
    MessageStatus.VIOLATION
  } else {
    when (imMessage.status) {
      1 -> MessageStatus.SENDING
      2 -> MessageStatus.SEND_SUCCESS
      3 -> MessageStatus.SEND_FAIL
      4 -> MessageStatus.DELETED
      5 -> MessageStatus.LOCAL_IMPORTED
      6 -> MessageStatus.RECALLED
      else -> MessageStatus.INIT
    }
  }
  val messageSender = imMessage.sender
  // True when the sender matches the logged-in user's ID, as read from LoginStore at conversion
  // time.
  val isSelf = imMessage.sender == LoginStore.shared.loginState.loginUserInfo.value?.userID
  val userID = imMessage.userID
  val groupID = imMessage.groupID
  val timestamp = imMessage.timestamp
  var messageType: MessageType = MessageType.UNKNOWN
  var messageBody: MessageBody? = null

  // Status 6: the message has been recalled
  if (imMessage.status == 6) {
    messageType = MessageType.SYSTEM
    // A recalled message keeps no content. Its body is a single RecallMessage built with no
    // operator info and no reason, so buildRecallMessage relies on the message's own revokerInfo,
    // nickname and sender.
    messageBody = MessageBody(systemMessage = listOf(buildRecallMessage(imMessage, null, null)))
  } else {
    // The element type code chooses the kind of body. Any code not listed leaves the type UNKNOWN
    // and the body null.
    when (imMessage.elemType) {
      1 -> {
        messageType = MessageType.TEXT
        messageBody = MessageBody(
          text = imMessage.textElem?.text,
        )
      }

      3 -> {
        messageType = MessageType.IMAGE
        val imageElem = imMessage.imageElem
        if (imageElem != null) {
          messageBody = MessageBody()
          imageElem.imageList.forEach {
            // Mutable holder that the callback writes into. resolveLocalFilePath invokes the
            // callback before it returns, so the flag is already set when the when below reads it.
            val isExists = Ref.BooleanRef()
            val imgPath = resolveLocalFilePath(
              MessageType.IMAGE,
              imageElem.path,
              it.uuid,
              it.type.toString()
            ) { isLocalExist ->
              isExists.element = isLocalExist
            }
            // Entry type 1 fills the thumbnail path, 0 the original and 2 the large image. Other
            // entry types are ignored, and each path is set only when its file exists locally.
            when (it.type) {
              1 -> {
                if (isExists.element) {
                  messageBody.thumbImagePath = imgPath
                }
              }

              0 -> {
                if (isExists.element) {
                  messageBody.originalImagePath = imgPath
                }
                // Size and dimensions of the original are copied whether or not a local file
                // exists.
                messageBody.originalImageSize = it.size
                messageBody.originalImageWidth = it.width
                messageBody.originalImageHeight = it.height
              }

              2 -> {
                if (isExists.element) {
                  messageBody.largeImagePath = imgPath
                }
              }
            }
          }
        }
      }

      5 -> {
        messageType = MessageType.VIDEO
        val videoElem = imMessage.videoElem
        if (videoElem != null) {
          messageBody = MessageBody(
            videoDuration = videoElem.duration,
            videoSnapshotWidth = videoElem.snapshotWidth,
            videoSnapshotHeight = videoElem.snapshotHeight,
            videoSnapshotSize = videoElem.snapshotSize,
            videoSize = videoElem.videoSize,
          )
          // One flag serves both lookups. Each call overwrites it through its callback, so the
          // check after each call sees only that call's result.
          val isExists = Ref.BooleanRef()
          val videoSnapshotPath = resolveLocalFilePath(
            MessageType.VIDEO,
            videoElem.snapshotPath,
            videoElem.snapshotUUID,
            null,
          ) { isLocalExist ->
            isExists.element = isLocalExist
          }
          if (isExists.element) {
            messageBody.videoSnapshotPath = videoSnapshotPath
          }
          // No extension is passed, so when videoPath is missing the lookup is
          // <root>/video/<videoUUID>.
          val videoPath = resolveLocalFilePath(
            MessageType.VIDEO,
            videoElem.videoPath,
            videoElem.videoUUID,
            null,
          ) { isLocalExist ->
            isExists.element = isLocalExist
          }
          if (isExists.element) {
            messageBody.videoPath = videoPath
          }
        }
      }

      4 -> {
        messageType = MessageType.SOUND
        val soundElem = imMessage.soundElem
        if (soundElem != null) {
          messageBody = MessageBody(
            soundSize = soundElem.dataSize,
            soundDuration = soundElem.duration,
          )
          // If the SDK path is missing, the fallback is the UUID plus ".amr" in the voice folder;
          // for example, uuid s1 gives <root>/voice/s1.amr.
          var isExists = Ref.BooleanRef()
          val soundPath = resolveLocalFilePath(
            MessageType.SOUND,
            soundElem.path,
            soundElem.uuid,
            "amr",
          ) { isLocalExist ->
            isExists.element = isLocalExist
          }
          if (isExists.element) {
            messageBody.soundPath = soundPath
          }
        }
      }

      6 -> {
        messageType = MessageType.FILE
        val fileElem = imMessage.fileElem
        if (fileElem != null) {
          messageBody = MessageBody(
            fileName = fileElem.fileName,
            fileSize = fileElem.fileSize,
          )
          val isExists = Ref.BooleanRef()
          // The file name is appended directly after the UUID with no separator, so uuid u1 and
          // name a.txt look for <root>/file/u1a.txt.
          val filePath = resolveLocalFilePath(
            MessageType.FILE,
            fileElem.path,
            fileElem.uuid,
            fileElem.fileName,
          ) { isLocalExist ->
            isExists.element = isLocalExist
          }
          if (isExists.element) {
            messageBody.filePath = filePath
          }
        }
      }

      8 -> {
        messageType = MessageType.FACE
        val faceElem = imMessage.faceElem
        if (faceElem != null) {
          messageBody = MessageBody(
            faceIndex = faceElem.index,
            faceName = faceElem.data?.toString(Charsets.UTF_8),
          )
        }
      }

      2 -> {
        messageType = MessageType.CUSTOM
        val customElem = imMessage.customElem
        if (customElem != null) {
          // The custom payload's data, description and extension are passed through as they are.
          messageBody = MessageBody(customMessage = CustomMessageInfo(
            data = customElem.data,
            description = customElem.description,
            extensionInfo = customElem.extension
          ))
        }
      }

      9 -> {
        messageType = MessageType.SYSTEM
        val groupTipsElem = imMessage.groupTipsElem
        if (groupTipsElem != null) {
          when (groupTipsElem.type) {
            // Only these tip types produce a body. Any other tip type keeps messageType SYSTEM
            // with a null body.
            7, 4, 2, 8, 1, 3, 5, 6, 10, 11 -> {
              val groupID = imMessage.groupID ?: ""
              var opName: String
              val systemMessageList = mutableListOf<SystemMessageInfo>()
              opName = getDisplayName(groupTipsElem.opMember)
              // Display names of the affected members, in memberList order. A missing list gives
              // an empty list, so the joins below produce an empty string.
              val memberNames = groupTipsElem.memberList?.map { getDisplayName(it) } ?: emptyList()
              when (groupTipsElem.type) {
                7 -> {
                  // One group-info tip can carry several changes, and each becomes its own
                  // SystemMessageInfo in list order. Change types not handled here are skipped.
                  groupTipsElem.groupChangeInfoList?.forEach {
                    when (it.type) {
                      1 -> {
                        // Name and introduction changes with an empty value are dropped.
                        // Notification and avatar changes below are kept, with an empty string in
                        // that case.
                        if (!it.value.isNullOrEmpty()) {
                          systemMessageList.add(SystemMessageInfo.ChangeGroupName(
                            groupID = groupID,
                            groupNameOperator = opName,
                            groupName = it.value ?: ""
                          ))
                        }
                      }

                      2 -> {
                        if (!it.value.isNullOrEmpty()) {
                          systemMessageList.add(SystemMessageInfo.ChangeGroupIntroduction(
                            groupID = groupID,
                            groupIntroductionOperator = opName,
                            groupIntroduction = it.value ?: ""
                          ))
                        }
                      }

                      3 -> {
                        systemMessageList.add(SystemMessageInfo.ChangeGroupNotification(
                          groupID = groupID,
                          groupNotificationOperator = opName,
                          groupNotification = it.value ?: ""
                        ))
                      }

                      4 -> {
                        systemMessageList.add(SystemMessageInfo.ChangeGroupAvatar(
                          groupID = groupID,
                          groupAvatarOperator = opName,
                          groupAvatar = it.value ?: ""
                        ))
                      }

                      5 -> {
                        // The new owner's name comes from the first affected member when there is
                        // one, otherwise from the change's raw value.
                        systemMessageList.add(SystemMessageInfo.ChangeGroupOwner(
                          groupID = groupID,
                          groupOwnerOperator = opName,
                          groupOwner = if (memberNames.isNotEmpty()) memberNames.first() else it.value ?: ""
                        ))
                      }

                      8 -> {
                        systemMessageList.add(SystemMessageInfo.ChangeGroupMuteAll(
                          groupID = groupID,
                          groupMuteAllOperator = opName,
                          isMuteAll = it.boolValue
                        ))
                      }

                      11 -> {
                        // Join and invite options map code 0 to FORBID and 1 to AUTH; code 2 and
                        // any other value map to ANY.
                        systemMessageList.add(
                          SystemMessageInfo.ChangeJoinGroupApproval(
                            groupID = groupID,
                            groupJoinApprovalOperator = opName,
                            groupJoinOption = when (it.intValue) {
                              0 -> GroupJoinOption.FORBID
                              1 -> GroupJoinOption.AUTH
                              2 -> GroupJoinOption.ANY
                              else -> GroupJoinOption.ANY
                            }
                          ))
                      }

                      12 -> {
                        systemMessageList.add(
                          SystemMessageInfo.ChangeInviteToGroupApproval(
                            groupID = groupID,
                            groupInviteApprovalOperator = opName,
                            groupInviteOption = when (it.intValue) {
                              0 -> GroupJoinOption.FORBID
                              1 -> GroupJoinOption.AUTH
                              2 -> GroupJoinOption.ANY
                              else -> GroupJoinOption.ANY
                            }
                          ))
                      }
                    }
                  }
                }

                // Kicked, invited, admin-set and admin-cancelled names are joined with the escaped
                // separator, while JoinGroup joins with a comma and space.
                4 -> {
                  systemMessageList.add(SystemMessageInfo.KickedFromGroup(
                    groupID = groupID,
                    kickOperator = opName,
                    kickedMembersShowName = memberNames.joinToString("\u3001")
                  ))
                }

                2 -> {
                  systemMessageList.add(SystemMessageInfo.InviteToGroup(
                    groupID = groupID,
                    inviter = opName,
                    inviteesShowName = memberNames.joinToString("\u3001")
                  ))
                }

                8 -> {
                  groupTipsElem.memberChangeInfoList?.let { memberChangeInfoList ->
                    if (memberChangeInfoList.isNotEmpty()) {
                      // Only the first member change supplies the target and the mute time; later
                      // entries are ignored.
                      val targetUserID = memberChangeInfoList.first().userID
                      val isSelfMuted =
                        targetUserID == LoginStore.shared.loginState.loginUserInfo.value?.userID
                      var targetUserName = ""
                      if (targetUserID != null) {
                        val member =
                          groupTipsElem.memberList?.find { it.userID == targetUserID }
                        // The target's name is looked up in memberList by user ID. If the target
                        // is not listed there, the name stays empty.
                        targetUserName = if (member != null) {
                          getDisplayName(member)
                        } else {
                          ""
                        }
                      }
                      val muteTime = memberChangeInfoList.first().muteTime
                      systemMessageList.add(SystemMessageInfo.MuteGroupMember(
                        groupID = groupID,
                        muteGroupMemberOperator = opName,
                        isSelfMuted = isSelfMuted,
                        mutedGroupMembersShowName = targetUserName,
                        muteTime = muteTime
                      ))
                    }
                  }
                }

                1 -> {
                  // Lists the affected members; when none are listed, the operator's name is used
                  // instead.
                  systemMessageList.add(SystemMessageInfo.JoinGroup(
                    groupID = groupID,
                    joinMember = if (memberNames.isNotEmpty()) memberNames.joinToString(", ") else opName,
                  ))
                }

                3 -> {
                  // Only the operator's name is reported as the member who quit.
                  systemMessageList.add(SystemMessageInfo.QuitGroup(
                    groupID = groupID,
                    quitMember = opName
                  ))
                }

                5 -> {
                  systemMessageList.add(SystemMessageInfo.SetGroupAdmin(
                    groupID = groupID,
                    setAdminOperator = opName,
                    setAdminMembersShowName = memberNames.joinToString("\u3001")
                  ))
                }

                6 -> {
                  systemMessageList.add(SystemMessageInfo.CancelGroupAdmin(
                    groupID = groupID,
                    cancelAdminOperator = opName,
                    cancelAdminMembersShowName = memberNames.joinToString("\u3001")
                  ))
                }

                10 -> {
                  systemMessageList.add(SystemMessageInfo.PinGroupMessage(
                    groupID = groupID,
                    pinGroupMessageOperator = opName,
                  ))
                }

                11 -> {
                  systemMessageList.add(SystemMessageInfo.UnpinGroupMessage(
                    groupID = groupID,
                    unpinGroupMessageOperator = opName
                  ))
                }
              }
              // The body is set even when the list is empty, for example a type 7 tip whose
              // changes were all skipped or a type 8 tip with no member changes.
              messageBody = MessageBody(systemMessage = systemMessageList)
            }
          }
        }
      }

      else -> {
        messageType = MessageType.UNKNOWN
      }
    }
  }

  // receiver takes the SDK's userID field, and rawMessage keeps the original object so its other
  // fields stay reachable.
  return MessageInfo(
    msgID = imMessage.msgID,
    sender = messageSender,
    isSelf = isSelf,
    groupID = groupID,
    receiver = userID,
    timestamp = timestamp,
    status = sendStatus,
    messageType = messageType,
    messageBody = messageBody,
    rawMessage = imMessage,
  )
}

fun buildRecallMessage(
  message: V2TIMMessage,
  operatorInfo: V2TIMUserFullInfo?,
  recallReason: String?,
): SystemMessageInfo.RecallMessage {
  var revokerInfo = operatorInfo
  // A non-empty revoker user ID on the message makes the message's revokerInfo win over
  // operatorInfo. Otherwise the caller-supplied operator, which may be null, is used.
  val opUserID = message.revokerInfo?.userID?.takeIf { it.isNotEmpty() }
  if (opUserID != null) {
    revokerInfo = message.revokerInfo
  }
  val senderId = message.sender ?: ""
  // The recaller name falls through revoker nickname, revoker user ID, message nickname and
  // sender, skipping empty values. If all are missing, it is an empty string.
  val recallerName = (if (!revokerInfo?.nickName.isNullOrEmpty()) revokerInfo?.nickName
  else if (!revokerInfo?.userID.isNullOrEmpty()) revokerInfo?.userID
  else if (!message.nickName.isNullOrEmpty()) message.nickName
  else message.sender) ?: ""
  val isGroupMessage = !message.groupID.isNullOrEmpty()
  // With a known revoker, the recall counts as self only if the revoker is the sender and the
  // message is the local user's own. Without a revoker, message.isSelf alone decides.
  val isSelfMessage: Boolean = if (!revokerInfo?.userID.isNullOrEmpty()) {
    revokerInfo?.userID == senderId && message.isSelf
  } else {
    message.isSelf
  }
  // Arguments are positional, so their order must match RecallMessage's parameters. A missing
  // group ID or reason becomes an empty string.
  return SystemMessageInfo.RecallMessage(
    message.groupID ?: "",
    recallerName,
    isSelfMessage,
    isGroupMessage,
    recallReason ?: "",
  )
}

/**
 * Chooses the local path to report for a media item and checks whether a file is there. An
 * existing regular file at currentPath is returned unchanged. Otherwise a fallback under
 * <filesDir>/atomicx_core_data/<kind>/ is built from the cloud UUID and extension and then
 * checked. The callback gets the result synchronously. The returned path is non-null even when no
 * file exists, so callers must consult the flag before using it.
 */
fun resolveLocalFilePath(
  type: MessageType,
  currentPath: String?,
  cloudUUID: String?,
  defaultExtension: String?,
  onLocalFileChecked: (Boolean) -> Unit,
): String? {
  val context: Context? = IMContext.getInstance().applicationContext
  val rootFilePath = "${context?.filesDir?.absolutePath}/atomicx_core_data"
  var path: String? = when (type) {
    MessageType.IMAGE -> "$rootFilePath/image/"
    MessageType.VIDEO -> "$rootFilePath/video/"
    MessageType.SOUND -> "$rootFilePath/voice/"
    else -> "$rootFilePath/file/"
  }
  // A path counts as present only if it names an existing regular file. Directories and null or
  // empty paths fail this check.
  var isExist = !currentPath.isNullOrEmpty() && File(currentPath).let { it.exists() && it.isFile }
  if (!isExist) {
    // The name is built from the UUID and extension according to the kind. Types other than image,
    // video, sound and file get an empty path.
    path = when (type) {
      // Images join the UUID and entry type with an underscore; for example, uuid abc with type 1
      // gives <root>/image/abc_1.
      MessageType.IMAGE -> "$path${cloudUUID ?: ""}_${defaultExtension ?: ""}"
      MessageType.VIDEO, MessageType.SOUND -> {
        // Video and sound put a dot before the extension only when an extension is given.
        if (defaultExtension != null) "$path${cloudUUID ?: ""}.$defaultExtension" else "$path${cloudUUID ?: ""}"
      }

      MessageType.FILE -> "$path${cloudUUID ?: ""}${defaultExtension ?: ""}"
      else -> ""
    }
    isExist = File(path).let { it.exists() && it.isFile }
  } else {
    path = currentPath
  }
  // Called exactly once on every path through the function, before the return.
  onLocalFileChecked(isExist)
  return path
}
}
