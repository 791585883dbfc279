package com.tallatix.android.model;

public class ADInfo {
}
