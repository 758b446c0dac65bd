package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.valvivio.video.bean.live_new.SoloQuestionEntity;

/**
 * The 1v1 questions a viewer can send (title and price); one row may be selected.
 */
public class QuestionAdapter extends BaseDelegateAdapter<SoloQuestionEntity> {

    private int selectedPosition = -1;

    public QuestionAdapter(Context context) {
        super(context);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /** the selected question, null when none is selected */
    public SoloQuestionEntity getSelectedQuestion() {
        if (selectedPosition < 0 || selectedPosition >= getList().size()) return null;
        return getList().get(selectedPosition);
    }

    @Override
    protected AdapterItem<SoloQuestionEntity> getAdaperItem(int viewType) {
        return new AdapterItem<SoloQuestionEntity>() {
            @Override
            public int getLayoutRes() {
                return android.R.layout.simple_list_item_2;
            }

            @Override
            public void onBindData(ItemHolder<SoloQuestionEntity> holder, SoloQuestionEntity data, int position) {
                holder.setText(android.R.id.text1, data.getTitle());
                holder.setText(android.R.id.text2, String.valueOf(data.getPrice()));
                boolean selected = position == selectedPosition;
                holder.getRootView().setSelected(selected);
                holder.getRootView().setBackgroundColor(selected ? 0x333DC1FF : Color.TRANSPARENT);
                ((TextView) holder.getView(android.R.id.text1)).setTextColor(selected ? 0xFF3DC1FF : 0xFF403B37);
            }
        };
    }
}
