/*
 * Shows a list of strings in a RecyclerView, inflating one text row per item and reporting the
 * clicked string to an optional ItemClickListener. The holder stores no views, so onBindViewHolder
 * looks up the text view on every bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.R;

import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.ItemViewHolder> {

    private List<String> items;
    private Context context;
    private ItemClickListener clickListener;

    public TextListAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView.findViewById(R.id.text);
        textView.setText(items.get(position));
        // The click listener is replaced on each bind and reads the list at the bound position
        // when it fires; if clickListener is null at click time, the tap does nothing.
        textView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(items.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list given in the constructor, which the adapter holds directly
        // rather than copying.
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, so the parent's layout params apply and the
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_text_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemClickListener {
        public void onItemClick(String content);
    }

}
