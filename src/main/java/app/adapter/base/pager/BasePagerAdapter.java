package app.adapter.base.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.base.ItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list whose rows are ItemHolders: createHolder(type) gives the holder for a row
 * type (getItemType(item) tells an item's type; one type by default), clicks go to the item listeners.
 */
public abstract class BasePagerAdapter<T> extends RecyclerView.Adapter<BasePagerAdapter.HolderViewHolder<T>> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View v, int position);
    }

    public interface OnItemRemoveListener {
        void onItemRemove(View v, int position);
    }

    private static final Object DEFAULT_TYPE = new Object();

    private List<T> items;
    /** the row-type keys seen so far; a key's index is its RecyclerView view type */
    private final List<Object> typeKeys = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemRemoveListener onItemRemoveListener;

    public BasePagerAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    /** the holder for rows of the given type (a key returned by getItemType) */
    @NonNull
    public abstract ItemHolder<T> createHolder(Object type);

    /** the row type of an item; all items share one type unless overridden */
    public Object getItemType(T item) {
        return DEFAULT_TYPE;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /** a tap on a row asks the listener to remove that item */
    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        this.onItemRemoveListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object key = getItemType(items.get(position));
        int index = typeKeys.indexOf(key);
        if (index < 0) {
            typeKeys.add(key);
            index = typeKeys.size() - 1;
        }
        return index;
    }

    @NonNull
    @Override
    public HolderViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemHolder<T> holder = createHolder(typeKeys.get(viewType));
        View root = LayoutInflater.from(parent.getContext()).inflate(holder.getLayoutId(), parent, false);
        holder.initViews(root);
        return new HolderViewHolder<>(root, holder);
    }

    @Override
    public void onBindViewHolder(@NonNull final HolderViewHolder<T> viewHolder, int position) {
        viewHolder.holder.bindData(items.get(position), position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = viewHolder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                if (onItemClickListener != null) onItemClickListener.onItemClick(v, pos);
                if (onItemRemoveListener != null) onItemRemoveListener.onItemRemove(v, pos);
            }
        });
        if (onItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = viewHolder.getAdapterPosition();
                    return pos != RecyclerView.NO_POSITION && onItemLongClickListener.onItemLongClick(v, pos);
                }
            });
        } else {
            viewHolder.itemView.setOnLongClickListener(null);
            viewHolder.itemView.setLongClickable(false);
        }
    }

    @Override
    public void onViewRecycled(@NonNull HolderViewHolder<T> viewHolder) {
        viewHolder.holder.release();
    }

    /** the RecyclerView holder of a row, carrying its ItemHolder */
    public static class HolderViewHolder<T> extends RecyclerView.ViewHolder {
        final ItemHolder<T> holder;

        HolderViewHolder(View itemView, ItemHolder<T> holder) {
            super(itemView);
            this.holder = holder;
        }

        public ItemHolder<T> getHolder() {
            return holder;
        }
    }
}
