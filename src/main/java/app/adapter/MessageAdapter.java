/*
 * Backs a ListView of messages with two row layouts. Content type 2 gets a follow row with avatar,
 * name, time and a follow checkbox. Every other type gets a text row with a logo, time and emoji-
 * and link-formatted text. getViewTypeCount and getItemViewType tell the ListView which rows may
 * share a recycled view, and getView relies on this when it casts the tag of convertView to the
 * matching holder.
 */
package app.adapter;

import com.valvivio.video.R;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiCacheHelper;
import app.util.DateTimeUtil;
import app.util.EmojiHelper;
import app.util.ImageLoader2;
import app.util.UserHelper;

import com.valvivio.video.bean.NewMessageItemEntityArray;
import com.valvivio.video.view.MyUserPhoto;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    private List<NewMessageItemEntityArray.ItemsEntity> items;
    private String keyword;
    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it false. It
     * is passed to both EmojiHelper calls.
     */
    private boolean highlighted;

    public MessageAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Must agree with the layout choice in getView: type 2 maps to view type 1 and anything else
     * to 0, so a follow row is never given a text row's view.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getContent().getType() == 2 ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        NewMessageItemEntityArray.ItemsEntity itemsEntity = items.get(position);
        int type = itemsEntity.getContent().getType();
        if (convertView == null) {
            if (type ==2) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_message_follow, parent, false);
                holder = new MessageViewHolder();
                holder.userPhoto = convertView.findViewById(R.id.user_img);
                holder.nameView = convertView.findViewById(R.id.user_name);
                holder.timeView = convertView.findViewById(R.id.time);
                holder.checkBox = convertView.findViewById(R.id.follow_button);
                // Installed once per inflated follow row. It reads the DataEntity from the
                // checkbox tag instead of capturing one, so the same listener serves whichever
                // item the reused row shows next.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        NewMessageItemEntityArray.ItemsEntity.ContentEntity.DataEntity dataEntity
                                = (NewMessageItemEntityArray.ItemsEntity.ContentEntity.DataEntity) buttonView.getTag();
                        if (dataEntity != null) {
                            dataEntity.setSelected(isChecked);
                        }
                    }
                });
                convertView.setTag(holder);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
                holder = new MessageViewHolder();
                holder.imageView = convertView.findViewById(R.id.group_logo);
                holder.nameView = convertView.findViewById(R.id.title);
                holder.timeView = convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            }
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        if (itemsEntity.getContent().getType() == 2) {
            final NewMessageItemEntityArray.ItemsEntity.ContentEntity.DataEntity data = itemsEntity.getContent().getData();
            UserHelper.loadAvatar(context, data.getLogourl(), holder.userPhoto);
            holder.userPhoto.getRoundImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserHelper.openProfile(context, data.getName());
                }
            });
            holder.userPhoto.setIsVip(data.getVip());
            String nickname = UserHelper.getRemarkOrDefault(context, data.getName(), data.getNickname());
            holder.nameView.setText(nickname);

            String dateTime = DateTimeUtil.formatDateString(itemsEntity.getTime(), "MM/dd HH:mm");
            holder.timeView.setText(dateTime);
            // The tag must be set before setChecked. setChecked may fire the listener above, which
            // writes into whatever entity the tag holds, so the reverse order would store this
            // row's state on the previous item.
            holder.checkBox.setTag(data);
            // Already-followed users (isfollow 1) are always shown checked; when this changes the
            // box, the listener also marks their entity selected. Others show their saved
            // selection.
            if (itemsEntity.getIsfollow() != 1) {
                holder.checkBox.setChecked(data.isSelected());
            } else {
                holder.checkBox.setChecked(true);
            }
            // The click has already toggled the box by this point, so isChecked is the new state
            // sent to followUser.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = holder.checkBox.isChecked();
                    ApiCacheHelper.followUser(context, data.getName(), isChecked, v);
                }
            });
        } else if (itemsEntity.getContent().getType() == 0) {
            ImageLoader2.loadImage(context, holder.imageView, keyword, true);
            String time = DateTimeUtil.formatDateString(itemsEntity.getTime(), "MM/dd HH:mm");
            holder.timeView.setText(time);
            final NewMessageItemEntityArray.ItemsEntity.ContentEntity.DataEntity dataEntity = itemsEntity.getContent().getData();
            if (dataEntity != null) {
                String content = dataEntity.getText();
                // Text goes through emoji formatting first and link detection second, and both
                // steps receive the highlighted flag.
                CharSequence charSequence = EmojiHelper.formatText(context, content, highlighted);
                CharSequence compat = EmojiHelper.addLinks(context, charSequence, highlighted);
                // LinkMovementMethod is set only for spannable results; it is what lets the spans
                // added by addLinks respond to taps.
                if (!TextUtils.isEmpty(compat) && compat instanceof Spannable) {
                    holder.nameView.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.nameView.setText(compat);
                } else {
                    holder.nameView.setText(compat);
                }
            } else {
                // A text row with no data is blanked so that a reused view does not show an older
                // message.
                holder.nameView.setText("");
            }
        }

        // Set again on every bind. Returning true consumes the long press, so the event stops at
        // the name view.
        holder.nameView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (highlighted) {
                }

                return true;
            }
        });

        return convertView;
    }

    private class MessageViewHolder {
        MyUserPhoto userPhoto;
        ImageView imageView;
        TextView nameView;
        TextView timeView;
        CheckBox checkBox;
    }

    /**
     * Stores the caller's list itself rather than a copy, then redraws. Later edits to that list
     * appear only after another notifyDataSetChanged.
     */
    public void setItems(List<NewMessageItemEntityArray.ItemsEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public MessageAdapter(Context context, boolean highlighted) {
        this.context = context;
        items = new ArrayList<>();
        this.highlighted = highlighted;
    }

    /**
     * Does not refresh the list; the new keyword is used from the next getView.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
