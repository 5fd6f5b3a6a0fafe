package com.melnoro.baseapp.common.util;

import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /**
     * Calls the number at once (needs CALL_PHONE), unlike Router.openDialActivity.
     */
    public static Intent getToCallIntent(String phoneNumber) {
        return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
    }
}
