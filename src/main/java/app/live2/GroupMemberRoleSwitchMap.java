/*
 * Maps each GroupMemberRole ordinal to a case number from 1 to 4 (OWNER, ADMIN, MEMBER, ALL),
 * built once in the static initializer. Ordinals not listed stay 0.
 */
package app.live2;

import io.trtc.tuikit.atomicxcore.api.GroupMemberRole;

// Ordinal lookup table used by switches over GroupMemberRole.
public abstract class GroupMemberRoleSwitchMap {
    public static final int[] $SwitchMap$io$trtc$tuikit$atomicxcore$api$GroupMemberRole;

    static {
        int[] mapping = new int[GroupMemberRole.values().length];
        // Each entry sits in its own try. If a constant is missing at run time, the
        // NoSuchFieldError is swallowed and the other entries are still filled.
        try {
            mapping[GroupMemberRole.OWNER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[GroupMemberRole.ADMIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[GroupMemberRole.MEMBER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[GroupMemberRole.ALL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$io$trtc$tuikit$atomicxcore$api$GroupMemberRole = mapping;
    }
}
