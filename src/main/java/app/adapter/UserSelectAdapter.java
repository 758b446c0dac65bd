/*
 * Backs an expandable list. The groups are permission options chosen by a single radio button, and
 * every group holds the same list of users, each with a checkbox. setUsers must be called before
 * the list is shown. It stores the shared checked map, gives each user a pinyin and a sort letter,
 * and moves users whose letter is not A to Z to the front. The Filter narrows displayList to users
 * whose nickname starts with the typed text. It always starts from allUsers, the copy taken in
 * setUsers. Section lookups use the char value of the sort letter as the section index, so a row
 * shows its letter header only if it is the first row with that letter.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valvivio.video.R;

import app.util.PinyinHelper;
import app.util.UserHelper;

import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoPermissionOptionEntity;
import com.valvivio.video.view.MyUserPhoto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSelectAdapter extends BaseExpandableListAdapter implements SectionIndexer, Filterable {

    private Context context;

    private LayoutInflater inflater = null;

    /**
     * The list child rows are drawn from. setUsers replaces it and the filter refills it.
     */
    private List<UserEntity> displayList=new ArrayList<>();
    /**
     * Unfiltered copy that the filter searches.
     */
    private List<UserEntity> allUsers=new ArrayList<>();
    /**
     * Maps group position to checked state. The constructor sizes it from options, and setUsers
     * then replaces it with the caller's map, so the caller can read the choice back.
     */
    private Map<Integer,Boolean> checkedMap;

    private List<VideoPermissionOptionEntity> options;


    public UserSelectAdapter(Context context, List<VideoPermissionOptionEntity> options) {
        this.context = context;
        this.options=options;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkedMap=new HashMap<>(options.size());
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder=null;
        // Only the view is reused. Each call makes a new holder and a new click listener.
        if(convertView==null){
            convertView=inflater.inflate(2131493382,parent,false);
        }
        holder=new GroupViewHolder();
        holder.title=convertView.findViewById(2131297083);
        holder.title.setText(options.get(groupPosition).getTitle());
        holder.hint=convertView.findViewById(2131297075);
        holder.hint.setText(options.get(groupPosition).getHint());
        final RadioButton radioButton = holder.radioButton = convertView.findViewById(2131297635);
        // On a click, every group already in the map is set to false and then this button's state
        // is stored, so after the redraw at most one group shows as checked.
        holder.radioButton.setOnClickListener(new View.OnClickListener() { //单选保证完成
            @Override
            public void onClick(View v) {
                for (Integer key:checkedMap.keySet() ) {
                    checkedMap.put(key,false);
                }
                checkedMap.put(groupPosition,radioButton.isChecked());
                notifyDataSetChanged();
            }
        });
        boolean checked=false;
        // A group with no entry counts as unchecked. The null check is needed because unboxing
        // null would throw.
        if(checkedMap.get(groupPosition)!=null){
            checked=checkedMap.get(groupPosition);
        }else {
            checked=false;
        }
        holder.radioButton.setChecked(checked);
        return convertView;
    }
    private class GroupViewHolder{
        TextView title;
        TextView hint;
        RadioButton radioButton;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results=new FilterResults();
                ArrayList<UserEntity> selectedItem=new ArrayList<>();
                String searchCon=constraint.toString();
                // Empty text restores the full list. Otherwise matching is a case-sensitive prefix
                // test on the raw nickname: "Li" keeps "Lisa" but not "lisa".
                if(TextUtils.isEmpty(searchCon)){
                    results.count=allUsers.size();
                    results.values=allUsers;
                }else {
                    int count=allUsers.size();
                    for (int i=0;i<count;i++){
                        //获取输入框内文字，将用户列表中昵称以该文字开头的用户选出
                        if(allUsers.get(i).getNickname().startsWith(searchCon)){
                            selectedItem.add(allUsers.get(i));
                        }
                    }
                    results.count=selectedItem.size();
                    results.values=selectedItem;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // displayList is cleared and refilled in place, so the list passed to setUsers
                // changes as well and must support clear and addAll.
                displayList.clear();
                displayList.addAll((Collection<? extends UserEntity>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getGroupCount() {
        return options.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group shows the same users, so the count does not depend on groupPosition.
        return displayList.size();
    }

    @Override
    public String getGroup(int groupPosition) {

        return options.get(groupPosition).getTitle();
    }

    @Override
    public UserEntity getChild(int groupPosition, int childPosition) {
        return displayList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift whenever the filter runs.
        return false;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        UserEntity user=displayList.get(childPosition);
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(2131493268, parent, false);
            convertView.findViewById(2131297015).setVisibility(View.GONE);
            holder.nickname =  convertView.findViewById(R.id.title);
            holder.title =  convertView.findViewById(2131297624);
            holder.photo =  convertView.findViewById(2131298094);
            holder.checkBox =   convertView.findViewById(2131296443);
            // Set only once per new view. It reads the user from the checkbox tag, which each bind
            // resets, so it always updates the user the row currently shows.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {    //在ItemView内部通过回调选出用户列表
                    UserEntity userEntity = (UserEntity) buttonView.getTag();
                    if (userEntity != null) {
                        userEntity.setSelected(isChecked);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The tag must be set before setChecked below, because setChecked can fire the change
        // listener, which writes to whatever user is tagged.
        holder.checkBox.setTag(user);
        int positionForSection = getSectionForPosition(childPosition);

        holder.photo.setIsVip(user.getVip());
        // For a row with sort letter "M" the section is 77. getPositionForSection(77) returns the
        // first row with "M", and only that row shows the header.
        if (childPosition == getPositionForSection(positionForSection)) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(user.getSortLetter());
        } else {
            holder.title.setVisibility(View.GONE);
        }
        holder.checkBox.setChecked(user.isSelected());
        // The click listener sets the same flag as the change listener, for the user held by this
        // bind.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CompoundButton) v).isChecked()){
                    user.setSelected(true);
                }else {
                    user.setSelected(false);
                }
            }
        });
        String nickname = UserHelper.getRemarkOrDefault(context, user.getName(), user.getNickname());
        holder.nickname.setText(nickname);
        UserHelper.loadAvatar(context, user.getLogourl(), holder.photo);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Changes the given list and its entities in place. Each nickname's pinyin must be non-empty,
     * because its first character is read.
     */
    public void setUsers(List<UserEntity> users, Map<Integer,Boolean> checkedMap) {
        this.checkedMap=checkedMap;
        this.displayList=users;
        PinyinHelper pinyinHelper = PinyinHelper.getInstance();
        List<UserEntity> temp= new ArrayList<>();
        for (int i=0;i<displayList.size();i++){
            UserEntity entity=users.get(i);
            String pinyin = pinyinHelper.getPinyin(entity.getNickname());
            entity.setPinyin(pinyin);
            String toUpperCase = pinyin.substring(0,1).toUpperCase();
            // A first letter from A to Z becomes the sort letter. Anything else gets "#" and is
            // moved out, and i steps back so the element that slides into slot i is not skipped.
            if (toUpperCase.matches("[A-Z]")){
                entity.setSortLetter(toUpperCase.toUpperCase());
            }else {
                entity.setSortLetter("#");
                temp.add(displayList.get(i));
                displayList.remove(i);
                i--;
            }
        }
        // 非字母开头的用户放到列表最前面
        for (int i = 0; i < temp.size(); i++) {
            ((List<UserEntity>)displayList).add(i,temp.get(i));
        }
        // The copy is taken after reordering, so filtered results also keep the "#" users first.
        allUsers=new ArrayList<>(displayList);
    }

    private class ChildViewHolder {
        MyUserPhoto photo;
        TextView title;
        TextView nickname;
        CheckBox checkBox;
    }

    @Override
    public Object[] getSections() {
        // No section labels are returned. The position lookups below work on char values instead.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans for the first row whose sort letter starts with the char equal to sectionIndex,
        // and returns -1 if none does. getChildrenCount ignores its argument, so the scan covers
        // all of displayList.
        for (int i = 0; i < getChildrenCount(3); i++) {
            String sortStr = displayList.get(i).getSortLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }
    @Override
    public int getSectionForPosition(int position) {

        // Returns the first char of the sort letter as an int, for example 65 for "A" and 35 for
        // "#".
        return displayList.get(position).getSortLetter().charAt(0);
    }
}
