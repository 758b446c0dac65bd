/*
 * Supplies PK candidate rows, creating a PkAssignHolder for each row with the context and the
 * listener held at that moment.
 */
package app.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import app.adapter.base.ItemHolder;
import app.adapter.base.pager.BasePagerAdapter;
import app.message.holder.PkAssignHolder;
import app.util.callback.ResultCallback;

import com.valvivio.video.bean.pk.PkAssignEntity;

import java.util.List;

public class PkAssignListAdapter extends BasePagerAdapter<PkAssignEntity> {

    private Context context;
    private ResultCallback<PkAssignEntity> listener;

    public PkAssignListAdapter(Context context, List<PkAssignEntity> list) {
        super(list);
        this.context = context;
    }

    @Override
    @NonNull
    public ItemHolder<PkAssignEntity> createHolder(Object type) {
        // The listener is captured when a holder is made, so setListener only reaches holders
        // created after it is called; earlier holders keep the previous listener, which may be
        // null.
        return new PkAssignHolder(context, listener);
    }


    public void setListener(ResultCallback<PkAssignEntity> listener) {
        this.listener = listener;
    }
}
