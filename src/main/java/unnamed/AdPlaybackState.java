/*
 * Immutable value object holding an array of AdGroup entries plus its count. It provides two
 * shared constants, NONE with no groups and REMOVED_AD_GROUP, which getAdGroup returns for any
 * negative index. Equality and hashing cover both the count and the element-wise group array.
 * toString prints one token per ad state.
 */
package unnamed;

import java.util.Arrays;

public final class AdPlaybackState {
    public final int adGroupCount;
    public final AdGroup[] adGroups;
    /**
     * NONE wraps an empty array, so its adGroupCount is 0 and toString prints no groups.
     */
    public static final AdPlaybackState NONE;
    public static final AdGroup REMOVED_AD_GROUP;
    static {
        NONE = new AdPlaybackState(new AdGroup[0]);
        AdGroup template = new AdGroup(-1, -1, new int[0], new Ad[0], new long[0], new String[0],
                new AdIdentity[0]);
        int[] states = template.states;
        int length = states.length;
        // Every template array is empty, so these copies are empty and the fills touch nothing;
        // REMOVED_AD_GROUP matches the template except its first argument, 0 instead of -1.
        int max = Math.max(0, length);
        int[] statesCopy = Arrays.copyOf(states, max);
        Arrays.fill(statesCopy, length, max, 0);
        long[] durations = template.durationsUs;
        int durationsLength = durations.length;
        max = Math.max(0, durationsLength);
        long[] durationsCopy = Arrays.copyOf(durations, max);
        Arrays.fill(durationsCopy, durationsLength, max, -9223372036854775807L);
        REMOVED_AD_GROUP = new AdGroup(0, template.originalCount, statesCopy,
                Arrays.copyOf(template.ads, 0),
                durationsCopy, Arrays.copyOf(template.ids, 0),
                Arrays.copyOf(template.identities, Math.max(0, template.identities.length)));
    }

    /**
     * The caller's array is stored directly, not copied, so any later changes to it show through
     * this object.
     */
    public AdPlaybackState(AdGroup[] adGroups) {
        this.adGroupCount = adGroups.length;
        this.adGroups = adGroups;
    }

    /**
     * A negative index returns the shared REMOVED_AD_GROUP instead of throwing; an index past the
     * end still throws ArrayIndexOutOfBoundsException.
     */
    public final AdGroup getAdGroup(int i) {
        if (i < 0) {
            return REMOVED_AD_GROUP;
        }
        return adGroups[i];
    }

    @Override
    public final boolean equals(Object obj) {
        AdPlaybackState other;
        if (this != obj) {
            // Two states are equal when they have the same class, the same count and arrays whose
            // elements compare equal pairwise through AdGroup.equals.
            if (obj == null || AdPlaybackState.class != obj.getClass() ||
                    adGroupCount != (other = (AdPlaybackState) obj).adGroupCount ||
                    !Arrays.equals(adGroups, other.adGroups)) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: with 2 groups the prefix is (2*29791+1)*961 = 57259263, and the array hash is
        // then added; large values wrap around in int arithmetic.
        int i = (adGroupCount * 29791 + 1) * 961;
        return i + Arrays.hashCode(adGroups);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The adsId, resume position and each group's timeUs are printed as fixed text ("null" and
        // 0) rather than read from any field.
        stringBuilder.append("AdPlaybackState(adsId=");
        stringBuilder.append("null");
        stringBuilder.append(", adResumePositionUs=");
        stringBuilder.append(0);
        stringBuilder.append(", adGroups=[");
        for (int i = 0; i < adGroups.length; i++) {
            stringBuilder.append("adGroup(timeUs=");
            stringBuilder.append(0);
            stringBuilder.append(", ads=[");
            // Calling getClass makes a null group throw a NullPointerException here, before its
            // arrays are read.
            adGroups[i].getClass();
            for (int i2 = 0; i2 < adGroups[i].states.length; i2++) {
                stringBuilder.append("ad(state=");
                int i3 = adGroups[i].states[i2];
                // State codes 0 to 4 print as '_', 'R', 'S', 'P' and '!', and any other value
                // prints as '?'. For example, states {0,3} with durations {5,7} give "ad(state=_,
                // durationUs=5), ad(state=P, durationUs=7)".
                if (i3 != 0) {
                    if (i3 != 1) {
                        if (i3 != 2) {
                            if (i3 != 3) {
                                if (i3 != 4) {
                                    stringBuilder.append('?');
                                } else {
                                    stringBuilder.append('!');
                                }
                            } else {
                                stringBuilder.append('P');
                            }
                        } else {
                            stringBuilder.append('S');
                        }
                    } else {
                        stringBuilder.append('R');
                    }
                } else {
                    stringBuilder.append('_');
                }
                stringBuilder.append(", durationUs=");
                stringBuilder.append(adGroups[i].durationsUs[i2]);
                stringBuilder.append(')');
                // Separators are added only between entries, so there is no trailing ", " before
                // the closing bracket.
                if (i2 < adGroups[i].states.length - 1) {
                    stringBuilder.append(", ");
                }
            }
            stringBuilder.append("])");
            if (i < adGroups.length - 1) {
                stringBuilder.append(", ");
            }
        }
        stringBuilder.append("])");
        return stringBuilder.toString();
    }
}
