package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's AdRequest. */
public class AdRequest {
    /** The code of a failed load for an invalid request, such as one without an ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
