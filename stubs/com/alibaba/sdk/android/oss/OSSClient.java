// Stands in for the Aliyun OSS Android SDK's OSSClient (not served). Stand-in for an outside storage service that
// can't be reached from here: an upload never happens; asyncPutObject reports a ClientException to the callback on
// a worker thread (as the SDK reports failures), unless the task was cancelled first.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OSSClient implements OSS {

    private final String endpoint;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        this.endpoint = endpoint;
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
                                                        final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        final OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>();
        Thread worker = new Thread(() -> {
            ClientException error = new ClientException("Aliyun OSS is not available in this build: "
                    + request.getObjectKey() + " was not uploaded to " + request.getBucketName() + " at " + endpoint);
            if (task.finish() && callback != null) {
                callback.onFailure(request, error, null);
            }
        }, "oss-put-object");
        worker.start();
        return task;
    }
}
