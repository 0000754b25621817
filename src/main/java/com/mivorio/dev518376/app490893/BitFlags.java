/*
 * Reports whether the 0x08 bit is set in an int flag word.
 */
package com.mivorio.dev518376.app490893;

public final class BitFlags {
    public static final boolean hasBit3(int flags) {
        return ((flags & 0x08) != 0);
    }
}
