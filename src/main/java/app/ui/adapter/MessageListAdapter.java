/*
 * Picks a row holder for a mixed message list: getItemType maps each item's class to one of three
 * type tokens, and createHolder builds the matching holder. Message group entities get
 * MessageGroupHolder2, loading items get MessageGroupHolder, and private letters and any
 * unrecognised item get a PrivateLetterHolder bound to targetId.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.adapter.base.ItemHolder;
import app.adapter.base.pager.BasePagerAdapter;
import app.chat.ui.PrivateChatPanel;
import app.message.holder.MessageGroupHolder;
import app.message.holder.MessageGroupHolder2;
import app.message.holder.PrivateLetterHolder;

import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.chat.PrivateLetter;

import java.util.List;

public class MessageListAdapter extends BasePagerAdapter {

    private Context context;
    private String targetId = "";
    private MessageGroupHolder listHolder = null;
    private View.OnCreateContextMenuListener contextMenuListener;

    /**
     * The tokens are boxed Integers compared by identity in createHolder, so getItemType must
     * return these same static objects.
     */
    private static final Object TYPE_MESSAGE = 1;
    private static final Object TYPE_PRIVATE = 2;
    private static final Object TYPE_NOTICE = 3 + 1;

    public MessageListAdapter(Context context, List messages, String targetId) {
        super(messages);
        this.context = context;
        this.targetId = targetId;
        // Installs a long-click listener that does nothing and returns false for every row.
        setOnItemLongClickListener((view, pos) -> false);
    }

    @Override
    @NonNull
    public ItemHolder createHolder(Object type) {
        if (type == TYPE_PRIVATE) {
            PrivateLetterHolder holder = new PrivateLetterHolder(context, targetId);
            holder.setContextMenuListener(contextMenuListener);
            return holder;
        } else if (type == TYPE_MESSAGE) {
            return new MessageGroupHolder2(context);
        } else if (type == TYPE_NOTICE) {
            // Only the most recently created holder of this kind is kept, and getHolderKey reads
            // it.
            listHolder = new MessageGroupHolder(context);
            return listHolder;
        } else {
            PrivateLetterHolder holder = new PrivateLetterHolder(context, targetId);
            holder.setContextMenuListener(contextMenuListener);
            return holder;
        }
    }

    @Override
    public Object getItemType(Object item) {
        if (item instanceof NewMessageGroupEntityArray.MessageEntity) {
            return TYPE_MESSAGE;
        } else if (item instanceof PrivateLetter) {
            return TYPE_PRIVATE;
        } else if (item instanceof PrivateChatPanel.LoadingItem) {
            return TYPE_NOTICE;
        }
        return TYPE_PRIVATE;
    }

    /**
     * Returns the icon of the last MessageGroupHolder created, or an empty string if no loading
     * item has produced one yet.
     */
    public String getHolderKey() {
        if (listHolder != null) {
            return listHolder.getIcon();
        }
        return "";
    }
}
