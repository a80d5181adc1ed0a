package com.torrivio.ngcontentmanager.data.api.dto;

/**
 * One counted entry in a statistics response: a reference and how many times it was selected,
 * which is 0 when unset.
 */
public class Value {
    public String reference;
    public int numberSelected;
}
