/*
 * Declares an empty public class with no fields or methods.
 */
package com.dordevel.ffadsdk.ad.view;

public class Placeholder {
}
