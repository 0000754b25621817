/*
 * Pool of reusable elements addressed by an item position, allocated on first use. With few items
 * it uses a dense array indexed by position; otherwise a ring where position % length picks the
 * slot and positions[] records which position owns each slot, -1 meaning none. ensureCapacity sets
 * the item count that obtain compares against, and subclasses supply creation, recycling and array
 * allocation.
 */
package com.mivorio.dev518376.app490893;

import java.util.Arrays;

public abstract class ObjectPool<E> {
    private E[] elements;
    private int[] positions;

    protected abstract E createElement();
    protected abstract void recycleElement(E element);
    protected abstract E[] newArray(int count);

    private int size;
    private int minSize;
    private int chunkSize;

    protected ObjectPool(int minSize, int chunkSize) {
        this.minSize = minSize;
        this.chunkSize = chunkSize;
    }

    public final void ensureCapacity(int currentIndex, int totalItemCount) {
        // Grows to the next chunk multiple above currentIndex: chunkSize 16 and currentIndex 20
        // give 16 * (1 + 1) = 32. obtain passes the current length, so growth never starts from
        // there.
        if (elements != null && currentIndex > elements.length) {
            int newLength = chunkSize * ((currentIndex / chunkSize) + 1);
            if (positions != null) { // Sparse layout: move each element to the slot of its position.
                if (elements == null || elements.length < positions.length)
                    throw new IllegalStateException("positions.length > elements.length");
                E[] newElements = newArray(newLength);
                int[] newPositions = new int[newLength];
                Arrays.fill(newPositions, -1);

                for (int i = 0; i < positions.length; ++i) {
                    int position = positions[i];
                    if (position != -1) {
                        int index = position % newLength;
                        newElements[index] = elements[i];
                        newPositions[index] = position;
                    } else if (elements[i] != null) {
                        recycleElement(elements[i]);
                    }
                }
                elements = newElements;
                positions = newPositions;
            } else if (elements != null) {
                E[] newElements = newArray(newLength);
                System.arraycopy(elements, 0, newElements, 0, elements.length);
                elements = newElements;
            }
        }

        if (elements == null)
            if (totalItemCount <= Math.max(currentIndex, minSize)) {
                elements = newArray(Math.max(totalItemCount, currentIndex));
                positions = null;
            } else {
                int length = Math.max(currentIndex, chunkSize);
                elements = newArray(length);
                positions = new int[length];
                Arrays.fill(positions, -1);
            }
        size = totalItemCount;
    }

    public final E obtain(int position) {
        ensureCapacity(elements == null ? chunkSize : elements.length, size);

        final E[] elements = this.elements;
        if (elements != null) {
            // When the array holds at least size slots the position is used as the slot directly,
            // so it must be below the array length.
            if (elements.length >= size) {
                if (elements[position] == null)
                    elements[position] = createElement();
                return elements[position];
            } else {
                // With 16 slots, position 21 takes slot 5; if slot 5 belonged to another position,
                // its element is recycled and handed out again for 21.
                int index = position % elements.length;
                if (this.elements[index] == null)
                    this.elements[index] = createElement();
                else if (positions == null || positions[index] != position)
                    recycleElement(this.elements[index]);
                if (positions != null) {
                    positions[index] = position;
                }
                return this.elements[index];
            }
        }
        return null;
    }
}
