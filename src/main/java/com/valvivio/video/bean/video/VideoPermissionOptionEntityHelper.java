/*
 * Holds a list of VideoPermissionOptionEntity read from a JSON "content" key. It can also build
 * such a list locally from numeric type codes, attaching a localized title and hint from Android
 * resources. fromIdList is static and needs only a Context, so no instance is required.
 */
package com.valvivio.video.bean.video;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.valvivio.video.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoPermissionOptionEntityHelper implements Serializable {

    /**
     * Gson maps the JSON key "content" onto this field, so the wire name and the Java name differ.
     */
    @SerializedName("content")
    private List<VideoPermissionOptionEntity> list;

    public List<VideoPermissionOptionEntity> getList() {
        return list;
    }

    public static List<VideoPermissionOptionEntity> fromIdList(Context context,List<Integer> typelist){
        List<VideoPermissionOptionEntity> list=new ArrayList<>();
        // A new mutable list is returned even for null or empty input, so callers can iterate it
        // or add to it without a null check.
        if(typelist==null||typelist.size()==0){
            return list;
        }
        for (int index=0;index<typelist.size();index++){
            VideoPermissionOptionEntity entity=new VideoPermissionOptionEntity();
            int type=typelist.get(index);
            entity.setType(type);
            // Starts from the "all" strings, and any code the switch does not match, such as 0, 1,
            // 8 or a negative, keeps them. Order is preserved and duplicates give duplicate
            // entries. For example, [2, 9] yields a friend entry with type 2, then an "all" entry
            // with type 9.
            String title=context.getResources().getString(R.string.live_permission_all);
            String hint=context.getResources().getString(R.string.live_permission_all_hint);
            switch (type){
                case 2:
                    title=context.getResources().getString(R.string.live_permission_friend);
                    hint=context.getResources().getString(R.string.live_permission_friend_hint);
                    break;
                case 3:
                    title=context.getResources().getString(R.string.live_permission_password);
                    hint=context.getResources().getString(R.string.live_permission_password_hint);
                    break;
                case 4:
                    title=context.getResources().getString(R.string.live_permission_certification);
                    hint=context.getResources().getString(R.string.live_permission_certification_hint);
                    break;
                case 5:
                    title=context.getResources().getString(R.string.live_permission_fans_many);
                    hint=context.getResources().getString(R.string.live_permission_fans_many_hint);
                    break;
                case 6:
                    title=context.getResources().getString(R.string.live_permission_vip);
                    hint=context.getResources().getString(R.string.live_permission_vip_hint);
                break;
                case 7:
                    title=context.getResources().getString(R.string.live_permission_charge);
                    hint=context.getResources().getString(R.string.live_permission_charge_hint);
                    break;
            }
            entity.setTitle(title);
            entity.setHint(hint);
            list.add(entity);
        }
        return list;
    }
    public void setList(List<VideoPermissionOptionEntity> list) {
        this.list = list;
    }


}
