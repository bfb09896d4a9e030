/*
 * Wraps one flag byte and tests single bits by index, counting from the lowest bit as 0.
 */
package com.welviro.core.networking.packet.data;

public class BitMask {

    private byte flags;

    public BitMask(byte flags) {
        this.flags = flags;
    }

    public boolean isBitSet(int index) {
        return (((1 << index) & flags) != 0);
    }

}
