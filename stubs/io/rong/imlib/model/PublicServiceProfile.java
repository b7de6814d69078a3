/*
 * Stand-in for the RongCloud IM SDK (not served here): a public service account's profile.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class PublicServiceProfile {

    private String name;
    private Uri portraitUri;

    public PublicServiceProfile(String name, Uri portraitUri) {
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
