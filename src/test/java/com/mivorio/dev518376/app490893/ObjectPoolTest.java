/*
 * Plain JUnit tests for ObjectPool, which hands out one element per position within the range
 * given to ensureCapacity, and for BitFlags.hasBit3. A recording subclass counts each
 * recycleElement call, so the tests can show when a slot is taken over by another position and
 * when growth keeps elements in place.
 */
package com.mivorio.dev518376.app490893;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ObjectPoolTest {

    /**
     * Creates a fresh Object for each new element and records every recycled one, so
     * recycled.size() is the number of slot takeovers.
     */
    static final class Pool extends ObjectPool<Object> {
        final List<Object> recycled = new ArrayList<>();

        Pool(int minSize, int chunkSize) {
            super(minSize, chunkSize);
        }

        @Override
        protected Object createElement() {
            return new Object();
        }

        @Override
        protected void recycleElement(Object element) {
            recycled.add(element);
        }

        @Override
        protected Object[] newArray(int count) {
            return new Object[count];
        }
    }

    @Test
    public void denseLayoutKeepsOneElementPerPositionAcrossGrowth() {
        // With minSize 10 the range 0 to 5 gives each position its own slot, so positions 3 and 4
        // get different elements.
        Pool pool = new Pool(10, 4);
        pool.ensureCapacity(0, 5);
        Object third = pool.obtain(3);
        assertSame(third, pool.obtain(3));
        assertNotSame(third, pool.obtain(4));
        // Growing the range keeps the element already at position 3 and recycles nothing.
        pool.ensureCapacity(7, 5);
        assertSame(third, pool.obtain(3));
        assertTrue(pool.recycled.isEmpty());
    }

    @Test
    public void sparseLayoutRecyclesASlotReusedForAnotherPosition() {
        // With minSize 2 and chunkSize 4, positions 1 and 5 of the range 0 to 10 share a slot:
        // obtain(5) recycles position 1's element and hands the same object back.
        Pool pool = new Pool(2, 4);
        pool.ensureCapacity(0, 10);
        Object first = pool.obtain(1);
        assertSame(first, pool.obtain(1));
        assertTrue(pool.recycled.isEmpty());
        assertSame(first, pool.obtain(5));
        assertEquals(1, pool.recycled.size());
        // Asking again for the position that now owns the slot recycles nothing more, so the count
        // stays 1.
        assertSame(first, pool.obtain(5));
        assertEquals(1, pool.recycled.size());

        // Growing re-slots each element by its position.
        pool.ensureCapacity(9, 10);
        assertSame(first, pool.obtain(5));
        // After growth positions 1 and 5 have separate slots, so position 1 gets a new element.
        assertNotSame(first, pool.obtain(1));
    }

    @Test
    public void bitFlagsReadsTheFourthBit() {
        // Bit 3 has value 8: 0x08 and 0x0C (8 + 4) have it, 0x07 (4 + 2 + 1) does not, and 0x10 is
        // bit 4.
        assertTrue(BitFlags.hasBit3(0x08));
        assertTrue(BitFlags.hasBit3(0x0C));
        assertFalse(BitFlags.hasBit3(0x07));
        assertFalse(BitFlags.hasBit3(0x10));
    }
}
