package com.valvivio.video.chat_new.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.valvivio.video.R;
import com.valvivio.video.bean.solo.OssConfigEntity;
import com.valvivio.video.chat_new.object.ChatLocalData;

/**
 * Picks a local picture (MediaStore images), uploads it to Aliyun OSS with STS credentials and returns the uploaded
 * picture's ChatMediaEntity (extra "ChatMediaEntity") to SingleChatActivity: ChatSelectVideoActivity's screen and
 * upload, over the pictures and into the OSS picture folder.
 */
public class ChatSelectImageActivity extends ChatSelectVideoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.yz_send_image_message_text));
    }

    @Override
    protected String getFiletSuffix(String filePath) {
        if (!TextUtils.isEmpty(filePath) && filePath.lastIndexOf(".") > 0) {
            return filePath.substring(filePath.lastIndexOf("."));
        }
        return ".jpg";
    }

    @Override
    protected String uploadDir(OssConfigEntity entity) {
        return entity.getImserver_picture_dir();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        return new CursorLoader(mActivity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
    }

    @Override
    protected ChatLocalData readItem(Cursor data) {
        String filePath = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        ChatLocalData chatLocalData = new ChatLocalData();
        chatLocalData.setType(1);
        chatLocalData.setLogo(filePath);
        chatLocalData.setPath(filePath);
        return chatLocalData;
    }
}
