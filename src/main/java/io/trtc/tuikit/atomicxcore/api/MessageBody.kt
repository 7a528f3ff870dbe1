/*
 * MessageBody carries the content of a message in one set of fields: text, image, video, sound,
 * file, face, system and custom parts, each left null or 0 when unused. It serializes itself to an
 * Android Parcel by hand. writeToParcel writes the fields in a fixed order, and
 * Creator.createFromParcel reads them back in exactly that order as constructor arguments, so any
 * field added or moved must change in both places. Nullable non-string values get an int presence
 * flag before them.
 */
package io.trtc.tuikit.atomicxcore.api

import android.os.Parcel
import android.os.Parcelable

data class MessageBody(

    var text: String? = null,

    var originalImagePath: String? = null,

    var originalImageWidth: Int = 0,

    var originalImageHeight: Int = 0,

    var originalImageSize: Int = 0,

    var thumbImagePath: String? = null,

    var largeImagePath: String? = null,

    var videoPath: String? = null,

    var videoType: String? = null,

    var videoSize: Int = 0,

    var videoDuration: Int = 0,

    var videoSnapshotPath: String? = null,

    var videoSnapshotWidth: Int = 0,

    var videoSnapshotHeight: Int = 0,

    var videoSnapshotSize: Int = 0,

    var soundPath: String? = null,

    var soundSize: Int = 0,

    var soundDuration: Int = 0,

    var isSoundPlayed: Boolean? = null,

    var filePath: String? = null,

    var fileName: String? = null,

    var fileSize: Int = 0,

    var faceIndex: Int = 0,

    var faceName: String? = null,

    var systemMessage: List<SystemMessageInfo>? = null,

    var customMessage: CustomMessageInfo? = null
) : Parcelable {

    /**
     * Returning 0 reports that the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings go through writeString, which records null by itself and so needs no flag. For
     * example, text is the first string written here and the first argument read in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(originalImagePath)
        parcel.writeInt(originalImageWidth)
        parcel.writeInt(originalImageHeight)
        parcel.writeInt(originalImageSize)
        parcel.writeString(thumbImagePath)
        parcel.writeString(largeImagePath)
        parcel.writeString(videoPath)
        parcel.writeString(videoType)
        parcel.writeInt(videoSize)
        parcel.writeInt(videoDuration)
        parcel.writeString(videoSnapshotPath)
        parcel.writeInt(videoSnapshotWidth)
        parcel.writeInt(videoSnapshotHeight)
        parcel.writeInt(videoSnapshotSize)
        parcel.writeString(soundPath)
        parcel.writeInt(soundSize)
        parcel.writeInt(soundDuration)
        // Nullable values are preceded by a presence flag (0 = null, 1 = value follows)
        if (isSoundPlayed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is stored as an int, so isSoundPlayed = true writes 1 (present) followed
            // by 1 (true), and false writes 1 then 0.
            parcel.writeInt(if (isSoundPlayed!!) 1 else 0)
        }
        parcel.writeString(filePath)
        parcel.writeString(fileName)
        parcel.writeInt(fileSize)
        parcel.writeInt(faceIndex)
        parcel.writeString(faceName)
        if (systemMessage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count comes before the elements so the reader knows how many to read; a
            // two-entry list writes 1, 2 and then two parcelables.
            parcel.writeInt(systemMessage!!.size)
            systemMessage!!.forEach { parcel.writeParcelable(it, flags) }
        }
        if (customMessage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The custom part is written inline with no class name, so the reader has to call
            // CustomMessageInfo's creator directly instead of readParcelable.
            customMessage!!.writeToParcel(parcel, flags)
        }
    }

    /**
     * The reads below are positional: each one must match the type and order of the corresponding
     * write in writeToParcel.
     */
    class Creator : Parcelable.Creator<MessageBody> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): MessageBody {
            return MessageBody(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt().let { hasValue ->
                    if (hasValue != 0) {
                        // Any nonzero value reads as true, which matches the 1 or 0 that
                        // writeToParcel writes.
                        parcel.readInt() != 0
                    } else {
                        null
                    }
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt().let { hasValue ->
                    if (hasValue != 0) {
                        val size = parcel.readInt()
                        ArrayList<SystemMessageInfo?>(size).apply {
                            for (index in 0 until size) {
                                // readParcelable needs a class loader to find SystemMessageInfo's
                                // creator from the class name that writeParcelable stored;
                                // MessageBody's own loader is used.
                                add(parcel.readParcelable<SystemMessageInfo>(MessageBody::class.java.classLoader))
                            }
                        } as List<SystemMessageInfo>
                    } else {
                        null
                    }
                },
                parcel.readInt().let { hasValue ->
                    if (hasValue != 0) {
                        // parcelableCreator looks up CustomMessageInfo's CREATOR, which reads the
                        // fields written inline by customMessage.writeToParcel.
                        kotlinx.parcelize.parcelableCreator<CustomMessageInfo>().createFromParcel(parcel)
                    } else {
                        null
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<MessageBody?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageBody> = Creator()
    }
}
