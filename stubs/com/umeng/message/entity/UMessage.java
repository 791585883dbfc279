// Stand-in for the Umeng push SDK: a push message, handed to the handlers PushAgent keeps.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
