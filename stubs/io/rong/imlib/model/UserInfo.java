// Stand-in for the IM SDK's user info: the id and portrait shown beside a user's messages (the name is not shown).
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private String userId;
    private Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
