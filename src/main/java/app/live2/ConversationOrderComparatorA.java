/*
 * Sorts ConversationInfo lists so that larger order keys come first.
 */
package app.live2;

import io.trtc.tuikit.atomicxcore.api.ConversationInfo;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders conversations by order key, highest first.
public final class ConversationOrderComparatorA implements Comparator<ConversationInfo> {
    @Override
    public final int compare(ConversationInfo first, ConversationInfo second) {
        // Passing second before first reverses compareValues' ascending order. For keys 5 and 9
        // the result is positive, so 9 sorts ahead of 5.
        return ComparisonsKt.compareValues(second.getOrderKey(), first.getOrderKey());
    }
}
