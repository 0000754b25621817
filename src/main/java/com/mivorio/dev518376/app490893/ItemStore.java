/*
 * Maps int ids to Item objects through put and get.
 */
package com.mivorio.dev518376.app490893;

public interface ItemStore {
    void put(int id, Item item);
    Item get(int id);
}
