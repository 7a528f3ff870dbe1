package io.trtc.tuikit.atomicxcore.api

/**
 * Passed to downloadMessageResource to pick which of a message's files to fetch.
 */
enum class MessageMediaFileType {
    THUMB_IMAGE,    // Image thumbnail
    LARGE_IMAGE,    // High-definition image
    ORIGINAL_IMAGE, // Original image
    VIDEO_SNAPSHOT, // Video snapshot
    VIDEO,          // Video file
    SOUND,          // Audio file
    FILE            // File
}
