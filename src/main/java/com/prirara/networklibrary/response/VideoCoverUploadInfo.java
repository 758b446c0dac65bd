/*
 * Carries one upload_thumb_url value as text, null until it is set; nothing here checks that it is
 * a well-formed URL.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class VideoCoverUploadInfo extends Content implements Serializable {
    private String upload_thumb_url;

    public final String getUpload_thumb_url() {
        return this.upload_thumb_url;
    }

    public final void setUpload_thumb_url(String upload_thumb_url) {
        this.upload_thumb_url = upload_thumb_url;
    }
}
