/*
 * Describes a live room as a UTSObject passed between script and native code. Fields tagged
 * JsonNotNull are non-nullable, and its two Booleans default to false. Every other field is
 * nullable and defaults to null when not given.
 */
package uts.sdk.modules.tuikitAtomicX

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class LiveInfoParam(
@JsonNotNull
open var liveID: String,
open var liveName: String? = null,
open var notice: String? = null,
open var isMessageDisable: Boolean? = null,
open var isPublicVisible: Boolean? = null,
@JsonNotNull
open var isSeatEnabled: Boolean = false,
@JsonNotNull
open var keepOwnerOnSeat: Boolean = false,
@JsonNotNull
open var maxSeatCount: Number,
@JsonNotNull
open var seatMode: String,
open var seatLayoutTemplateID: Number? = null,
open var coverURL: String? = null,
open var backgroundURL: String? = null,
open var categoryList: UTSArray<Number>? = null,
open var activityStatus: Number? = null,
@JsonNotNull
open var totalViewerCount: Number,
open var isGiftEnabled: Boolean? = null,
open var metaData: Map<String, String>? = null
) : UTSObject() {}
