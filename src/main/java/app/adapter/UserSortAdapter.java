/*
 * Backs a sticky-header list of users grouped by the first character of their sort letter, with a
 * checkbox per row bound to each UserEntity's selected flag. Two lists are kept: filteredUsers
 * holds everything passed to setUsers, and users holds what is currently shown. The Filter narrows
 * filteredUsers by pinyin prefix and publishes the result into users. Section indexing, header ids
 * and header views all read from users, so they follow the current filter.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valvivio.video.R;

import app.util.UserHelper;

import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.view.MyUserPhoto;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户排序的Adapter
 */
public class UserSortAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer,
        Filterable {

    /**
     * Rows currently shown; getCount, getItem and every section and header lookup index into this
     * list.
     */
    private List<UserEntity> users = new ArrayList<>();
    /**
     * Full list from setUsers; every filter pass starts from it, so successive constraints don't
     * compound.
     */
    private List<UserEntity> filteredUsers = new ArrayList<>();
    /**
     * Reused result buffer for getSelectedUsers.
     */
    private List<UserEntity> selectedUsers = new ArrayList<>();

    private Context context;

    public UserSortAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<UserEntity> tempList = new ArrayList<>();
                // keep users whose pinyin starts with the constraint
                constraint = constraint.toString().toLowerCase();
                for (int i = 0, count = filteredUsers.size(); i < count; i++) {
                    UserEntity user = filteredUsers.get(i);
                    if (user.getPinyin().toLowerCase().startsWith(constraint.toString())) {
                        tempList.add(filteredUsers.get(i));
                    }
                }
                filterResults.count = tempList.size();
                filterResults.values = tempList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the visible list with the filter result and redraws.
                users.clear();
                users.addAll((List<UserEntity>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first visible user whose upper-cased sort letter starts with the
        // section's character code; for example, section 66 ('B') matches a sort letter "b".
        // Returns -1 when none matches.
        for (int i = 0; i < users.size(); i++) {
            String sortStr = users.get(i).getSortLetter();
            if (!TextUtils.isEmpty(sortStr)) {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw, not upper-cased, char code of the first sort letter, or -1 when it is
        // missing.
        if (users.get(position) == null || TextUtils.isEmpty(users.get(position).getSortLetter()))
            return -1;
        else
            return users.get(position).getSortLetter().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder viewHolder;

        // Only RelativeLayout convert views are reused; any other recycled view is replaced by a
        // fresh inflation.
        if (convertView == null || !(convertView instanceof RelativeLayout)) {
            convertView = View.inflate(context, 2131493268, null);
            viewHolder = new UserViewHolder();
            convertView.findViewById(2131297015).setVisibility(View.GONE);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            TextView contentView = (TextView) convertView.findViewById(2131297624);
            viewHolder.photoView = (MyUserPhoto) convertView.findViewById(2131298094);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(2131296443);
            // The listener reads the user from the checkbox tag instead of capturing one, so it
            // stays correct after the view is recycled to another position.
            viewHolder.checkBox.setOnCheckedChangeListener((button, checked) -> {
                final UserEntity user = (UserEntity) button.getTag();
                if (user != null) user.setSelected(checked);
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UserViewHolder) convertView.getTag();
        }

        final UserEntity user = users.get(position);
        // The tag is set before setChecked below because setChecked fires the change listener;
        // with the old tag, it would copy this row's state into the previously bound user.
        viewHolder.checkBox.setTag(user);

        viewHolder.photoView.setIsVip(user.getVip());
        viewHolder.checkBox.setChecked(user.isSelected());
        // Disabled, so the user can't toggle it directly; it displays the user's selected flag.
        viewHolder.checkBox.setEnabled(false);
        viewHolder.checkBox.setOnClickListener(view -> {
            boolean isChecked = ((CheckBox) view).isChecked();
            if (isChecked) {
                user.setSelected(true);
            } else {
                user.setSelected(false);
            }

        });
        String markName = UserHelper.getRemarkOrDefault(context, user.getName(), user.getNickname());
        viewHolder.titleView.setText(markName);
        UserHelper.loadAvatar(context, user.getLogourl(), viewHolder.photoView);

        return convertView;
    }

    /**
     * Replaces both lists without notifying, so callers that need a redraw must call
     * notifyDataSetChanged afterwards.
     */
    public void setUsers(List<UserEntity> users) {
        this.users.clear();
        this.filteredUsers.clear();
        this.users.addAll(users);
        this.filteredUsers.addAll(users);
    }

    /**
     * Collects selected users from the visible list only. The same list instance is returned each
     * time and is cleared on the next call, so callers that keep it should copy it.
     */
    public List<UserEntity> getSelectedUsers() {
        selectedUsers.clear();
        for (UserEntity user : users) {
            if (user.isSelected()) {
                selectedUsers.add(user);
            }
        }
        return selectedUsers;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the char code of the sort letter's first character, so adjacent users
        // sharing it share a header; null or empty sort letters all fall under id 0.
        String sortLetter = users.get(position).getSortLetter();
        if (sortLetter == null) {
            return 0;
        }
        if (sortLetter.length() == 0) {
            return 0;
        }
        CharSequence headerChar = sortLetter.subSequence(0, 1);
        return headerChar.charAt(0);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        SectionViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SectionViewHolder();
            convertView = LayoutInflater.from(context).inflate(2131493361, parent, false);
            viewHolder.letterView = (TextView) convertView.findViewById(2131298745);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SectionViewHolder) convertView.getTag();
        }

        // The header shows the full sort letter of the user at this position.
        viewHolder.letterView.setText(users.get(position).getSortLetter());

        return convertView;
    }

    private static class SectionViewHolder {
        TextView letterView;
    }

    private static class UserViewHolder {
        TextView titleView;
        MyUserPhoto photoView;
        CheckBox checkBox;
    }
}
