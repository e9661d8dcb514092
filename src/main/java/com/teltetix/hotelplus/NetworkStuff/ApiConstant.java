/*
 * Holds operation-name strings as compile-time constants, so every caller that sends or compares
 * one shares a single spelling.
 */
package com.teltetix.hotelplus.NetworkStuff;

public class ApiConstant {
    public static final String GET_PRICING =  "get_pricing";
    public static final String GET_VENDOR_DETAILS =  "get_vendor_details";
    public static final String PLACE_ORDER =  "place_order";
    public static final String PICK_ORDER =  "pick_order";
    public static final String DROP_ORDER =  "drop_order";
    public static final String GET_HOME =  "homepage_data";
}
