package com.mivorio.dev518376.app490893;

/**
 * An entry of an ItemStore.
 */
public class Item {
}
