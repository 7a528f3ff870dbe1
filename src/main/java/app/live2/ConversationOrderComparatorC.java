package app.live2;

import io.trtc.tuikit.atomicxcore.api.ConversationInfo;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders conversations by order key, highest first.
public final class ConversationOrderComparatorC implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Swapped arguments give descending order. A null order key counts as smallest, so those
        // conversations sort last.
        return ComparisonsKt.compareValues(((ConversationInfo) obj2).getOrderKey(), ((ConversationInfo) obj).getOrderKey());
    }
}
