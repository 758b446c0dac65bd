/*
 * Supplies comment rows to the pager base adapter, creating a CommentHolder for each one and
 * handing it the click listener. Item ids come from each comment's id rather than from its
 * position.
 */
package app.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import app.adapter.base.ItemHolder;
import app.adapter.base.pager.BasePagerAdapter;
import app.message.holder.CommentHolder;

import com.valvivio.video.bean.socket.NewComment;

import java.util.List;

public class CommentListAdapter extends BasePagerAdapter<NewComment> {
    private Context context;
    private CommentHolder.CommentClickListener listener;
    private List<NewComment> comments;

    public CommentListAdapter(Context context, List<NewComment> comments) {
        super(comments);
        // Holders get the application context, so they keep no reference to the caller's Activity.
        this.context = context.getApplicationContext();
        this.comments = comments;
    }

    @Override
    @NonNull
    public ItemHolder<NewComment> createHolder(Object type) {
        CommentHolder holder = new CommentHolder(context);
        // The listener is copied into each holder when it is created, so setListener must be
        // called before rows are created for those rows to receive it.
        holder.setListener(listener);
        return holder;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setListener(CommentHolder.CommentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Reads the same list that was passed to the base adapter, so the position must be valid
        // for that list.
        return comments.get(position).getId();
    }
}
