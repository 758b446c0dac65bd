package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows are described by AdapterItems. The view type of a row is its position, so
 * getAdaperItem(viewType) may look at getList().get(viewType) to pick the row's look.
 */
public abstract class BaseDelegateAdapter<T> extends RecyclerView.Adapter<ItemHolder<T>> {

    public interface OnItemClickListener<T> {
        void onItemClick(ItemHolder<T> holder, T data, int position);
    }

    protected Context mContext;
    private List<T> list = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public BaseDelegateAdapter(Context context) {
        this.mContext = context;
    }

    /** the look of the row whose view type (= position) is given */
    protected abstract AdapterItem<T> getAdaperItem(int viewType);

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ItemHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterItem<T> item = getAdaperItem(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutRes(), parent, false);
        ItemHolder<T> holder = new ItemHolder<>(view, item);
        item.onBindView(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder<T> holder, int position) {
        final T data = list.get(position);
        holder.item.onBindData(holder, data, position);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(holder, list.get(pos), pos);
                    }
                }
            });
        }
    }
}
