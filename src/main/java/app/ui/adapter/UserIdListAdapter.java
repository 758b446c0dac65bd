/*
 * Supplies avatar rows for a list of users and can export their names as a JSON array of strings.
 */
package app.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import app.adapter.base.ItemHolder;
import app.adapter.base.pager.BasePagerAdapter;
import app.message.holder.UserHolder;

import com.valvivio.video.bean.user.UserEntity;

import java.util.List;

import org.json.JSONArray;

public class UserIdListAdapter extends BasePagerAdapter<UserEntity> {

    private Context context;
    private List<UserEntity> users;

    public UserIdListAdapter(Context context, List<UserEntity> users) {
        super(users);
        this.context = context;
        this.users = users;
    }

    @Override
    @NonNull
    public ItemHolder<UserEntity> createHolder(Object type) {
        return new UserHolder(context);
    }

    /**
     * Reads the list held since construction, which is also the base adapter's data.
     */
    public int getSize() {
        return users.size();
    }

    public JSONArray getUserIds() {
        JSONArray userIds = new JSONArray();
        int size = users.size();
        for (int i = 0; i < size; i++) {
            // String concatenation makes every entry a string whatever type getName returns; an
            // empty list yields an empty array.
            userIds.put("" + users.get(i).getName());
        }
        return userIds;
    }
}
