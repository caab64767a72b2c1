package com.google.android.gms.ads;

import android.os.Bundle;

/** Stand-in for the Mobile Ads SDK's AdapterResponseInfo. */
public class AdapterResponseInfo {
    private final Bundle credentials = new Bundle();

    AdapterResponseInfo(String pubId) {
        credentials.putString("pubid", pubId);
    }

    public Bundle getCredentials() {
        return credentials;
    }
}
