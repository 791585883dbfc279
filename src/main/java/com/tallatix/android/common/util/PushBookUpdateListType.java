/*
 * Gson TypeToken subclass that keeps the generic type List<PushBookUpdateInfo>, which erasure
 * would otherwise lose, for deserialising a list.
 */
package com.tallatix.android.common.util;

import com.google.gson.reflect.TypeToken;
import com.tallatix.android.model.PushBookUpdateInfo;

import java.util.List;

final class PushBookUpdateListType extends TypeToken<List<PushBookUpdateInfo>> {
    PushBookUpdateListType() {
    }
}
