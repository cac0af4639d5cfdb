/*
 * Builds link content that keeps only the URL; title and description are dropped.
 */
package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK's link content: the stand-in's share screen shows the link alone. */
public final class ShareLinkContent {
    private Uri mContentUrl;

    public Uri getContentUrl() {
        return mContentUrl;
    }

    public static final class Builder {
        private final ShareLinkContent mContent = new ShareLinkContent();

        public Builder setContentTitle(String contentTitle) {
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            mContent.mContentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return mContent;
        }
    }
}
