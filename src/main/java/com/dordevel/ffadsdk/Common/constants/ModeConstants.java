/*
 * Three int states numbered 0, 1 and 2 in declaration order.
 */
package com.dordevel.ffadsdk.Common.constants;

public class ModeConstants {
    public static final int STATE_NONE = 0;

    public static final int STATE_ACTIVE = 1;

    public static final int STATE_DONE = 2;
}
