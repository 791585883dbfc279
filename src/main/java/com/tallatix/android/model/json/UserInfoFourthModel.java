package com.tallatix.android.model.json;

public class UserInfoFourthModel {
}
