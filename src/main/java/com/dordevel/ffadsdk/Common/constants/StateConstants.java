/*
 * Two int states, 0 and 1, told apart only by value.
 */
package com.dordevel.ffadsdk.Common.constants;

public class StateConstants {
    public static final int STATE_NORMAL  = 0;

    public static final int  STATE_ALTERNATE  =  1;
}
