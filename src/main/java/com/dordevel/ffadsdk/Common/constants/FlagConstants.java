/*
 * Flag values are the strings "1" and "0"; compare them with equals.
 */
package com.dordevel.ffadsdk.Common.constants;

public class FlagConstants {
    public static final String FLAG_ON = "1";

    public static final String FLAG_OFF = "0";
}
