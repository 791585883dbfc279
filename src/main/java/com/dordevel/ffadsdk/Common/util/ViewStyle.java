/*
 * Mutable bag of public styling fields. Defaults: each color component 0xff, border width and line
 * spacing 1, text size 30, zero padding and margins, and an empty label.
 */
package com.dordevel.ffadsdk.Common.util;

public class ViewStyle {
    public int red = 0xff;
    public int green = 0xff;
    public int blue = 0xff;
    public int borderWidth = 1;
    public int paddingLeft = 0;
    public int paddingTop = 0;
    public int paddingRight = 0;
    public int lineSpacing = 1;
    public int textSize = 30;
    public int marginLeft = 0;
    public int marginTop = 0;
    public String label = "";
}
