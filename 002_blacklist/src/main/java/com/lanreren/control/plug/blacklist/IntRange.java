package com.lanreren.control.plug.blacklist;

import java.util.Arrays;

import org.jspecify.annotations.NonNull;

/**
 * IntRange implements a simple map for already processed words in requirement text to prevent double containment 
 * report.
 */
public class IntRange {
    /**
     * One byte per character index; a nonzero byte marks a claimed index. The array is null until
     * the first interval is added.
     */
    private byte[] array;

    /**
     * Tests if a specified inclusive region of this range has any elements set.
     *
     * @param pStart - inclusive start index of region.
     * @param pEnd   - inclusive end index of region.
     * @return {@code true} if any index of the region is set, {@code false} otherwise.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean isIntersect(int pStart, int pEnd) {
        if (array == null) {
            return false;
        }
        // Empty, wholly negative or beyond-array regions report false; a negative start is clamped
        // to 0.
        if (pEnd < pStart) {
            return false;
        }
        if (pEnd < 0) {
            return false;
        }
        if (pStart > array.length - 1) {
            return false;
        }
        int lowbound = Math.max(pStart, 0);
        int highbound = Math.min(pEnd, array.length - 1);
        for (int i = lowbound; i <= highbound; i++) {
            if (array[i] != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds an interval given inclusive bounds into check array.
     *
     * @param pStart - inclusive start index of interval.
     * @param pEnd   - inclusive end index of interval.
     */
    public void addInterval(int pStart, int pEnd) {
        assert pStart <= pEnd;
        assert pStart >= 0;
        if (array == null || array.length <= pEnd) {
            // Grows with 128 spare slots so that nearby later intervals avoid reallocation: pEnd
            // 10 gives length 138.
            byte[] temp = new byte[pEnd + 128];
            if (array != null) {
                System.arraycopy(array, 0, temp, 0, array.length);
            }
            array = temp;
        }
        // The fill end is exclusive, hence pEnd + 1 for an inclusive interval.
        Arrays.fill(array, pStart, pEnd + 1, (byte) 1);
    }

    /**
     * Returns textual, human friendly representation for debug.
     *
     * @return the String representation of current set range, eg. {@code [0-3,15-19]}
     * or {@code []} for an empty one.
     */
    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public @NonNull String toString() {
        StringBuilder s = new StringBuilder().append('[');
        if (array != null) {
            int start = -1;
            // Adjacent set indices fold into one "a-b" entry: indices 0-3 and 15-19 give
            // "[0-3,15-19]".
            for (int i = 0; i < array.length; i++) {
                if (array[i] != 0 && start == -1) {
                    start = i;
                    if (s.length() > 1) {
                        s.append(',');
                    }
                    s.append(i).append('-');
                } else if (array[i] == 0 && start != -1) {
                    start = -1;
                    s.append(i - 1);
                }
            }
            if (start != -1) {
                s.append(array.length - 1);
            }
        }
        return s.append(']').toString();
    }
}
