// Stand-in for the Umeng push SDK: a push message (none ever arrives through the stand-in).
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
