/*
 * Renders backpack records as rows with an icon, a sentence and the record's creation time. The
 * sentence and icon are chosen by the record's own type (1 to 6). For types 1, 2 and 6 they also
 * depend on the adapter's type field, which splits the data into two views (1 versus any other
 * value). Each sentence joins resource strings with the record's number, tool name or nickname,
 * and applyBoldSegments then bolds those values and sets the title.
 */
package app.adapter;

import com.valvivio.video.R;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.bean.PackageRecordEntity;

import java.util.List;

public class PackageRecordAdapter extends RecyclerView.Adapter<PackageRecordAdapter.PackageRecordViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<PackageRecordEntity> records;
    /**
     * Fixed at construction. Value 1 picks the first wording for record types 1 and 2 and is the
     * only value for which type 6 builds a title; any other value picks the second wording.
     */
    private int type;

    public PackageRecordAdapter(Context context, List<PackageRecordEntity> records, int type) {
        this.context = context;
        this.records = records;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
    }

    @NonNull
    @Override
    public PackageRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PackageRecordViewHolder(inflater.inflate(R.layout.item_package_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PackageRecordViewHolder holder, int position) {
        PackageRecordEntity record = records.get(position);
        // The creation time is shown as the raw string from the record, without formatting.
        holder.timeView.setText(record.getCreate_time());
        String content = null;
        // Zero means no icon was chosen; the image view is updated only when a case sets one.
        int iconRes = 0;
        switch (record.getType()) {
            case 1:
                if (type == 1) {
                    iconRes = 2131231947;
                    content = context.getResources().getString(R.string.backpack_get_tool) + record.getNumber()
                            + context.getResources().getString(R.string.backpack_tool_unit) + record.getTool_name();
                    applyBoldSegments(content, holder.titleView, record.getNumber(), record.getTool_name());
                } else {
                    iconRes = R.drawable.ic_package_record_your_get;
                    content = context.getResources().getString(R.string.backpack_you_can_follow) + record.getTool_name() + ","
                            + context.getResources().getString(R.string.backpack_available_quantity) + record.getNumber();
                    // Here the tool name comes before the number in the sentence, so the segment
                    // order is swapped to match.
                    applyBoldSegments(content, holder.titleView,  record.getTool_name(), record.getNumber());
                }
                break;
            case 2:
                if (type == 1) {
                    iconRes = R.drawable.ic_package_record_your_buy;
                    content = context.getResources().getString(R.string.backpack_use) + record.getNumber()
                            + context.getResources().getString(R.string.backpack_tool_unit) + record.getTool_name();
                    applyBoldSegments(content, holder.titleView, record.getNumber(), record.getTool_name());
                } else {
                    iconRes = R.drawable.ic_package_record_your_public;
                    content = context.getResources().getString(R.string.backpack_sent_to) + record.getNumber()
                            + context.getResources().getString(R.string.backpack_tool_unit) + record.getTool_name()
                            + context.getResources().getString(R.string.backpack_to_you) + record.getNickname();
                    applyBoldSegments(content, holder.titleView, record.getNumber(), record.getTool_name(), record.getNickname());
                }
                break;
            case 3:
                iconRes = 2131231947;
                content = context.getResources().getString(R.string.backpack_send) + record.getNumber()
                        + context.getResources().getString(R.string.backpack_tool_unit) + record.getTool_name();
                applyBoldSegments(content, holder.titleView,  record.getNumber(), record.getTool_name());
                break;
            case 4:
                iconRes = R.drawable.ic_package_record_others_get;
                // The nickname leads this sentence but is not passed as a segment, so only the
                // number and tool name are bolded.
                content = record.getNickname() + context.getResources().getString(R.string.backpack_give_to_you) + record.getNumber()
                        + context.getResources().getString(R.string.backpack_tool_unit) + record.getTool_name();
                applyBoldSegments(content, holder.titleView,  record.getNumber(), record.getTool_name());
                break;
            case 5:
                iconRes = R.drawable.ic_package_record_timed_prompt;
                content = context.getResources().getString(R.string.backpack_timed_one2) + record.getNumber()
                        + context.getResources().getString(R.string.backpack_tool_unit) + record.getTool_name();
                applyBoldSegments(content, holder.titleView,  record.getNumber(), record.getTool_name());
                break;
            case 6:
                // With any type other than 1, this case builds no sentence and never calls
                // applyBoldSegments, so the row's title text is not set.
                if (1 == type) {
                    iconRes = R.drawable.ic_package_record_timed_remove;
                    content = context.getResources().getString(R.string.backpack_remove) + record.getNumber()
                            + context.getResources().getString(R.string.backpack_tool_unit) + record.getTool_name();
                    applyBoldSegments(content, holder.titleView,  record.getNumber(), record.getTool_name());
                }
                break;
            default:
                break;
        }
        if (iconRes != 0) {
            holder.iconView.setImageResource(iconRes);
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Segments are searched left to right, each search starting where the previous match ended, so
     * they must be given in the order they appear in content. For content "3 of 3" with segments
     * "3" and "3", the first match is index 0 and begin becomes 1. The second search therefore
     * starts at 1 and bolds index 5 to 6 instead of index 0 again.
     */
    private void applyBoldSegments(String content, TextView target, String... underlines) {
        SpannableString spannableString = new SpannableString(content);
        int begin = 0;
        for (int i = 0; i < underlines.length; i++) {
            String tag = content + "  " + underlines[i] + " " +begin;

            // Null or empty segments are skipped and leave begin unchanged, so the next segment
            // searches from the same point.
            if (!TextUtils.isEmpty(underlines[i])) {
                final int start = content.indexOf(underlines[i], begin);
                begin = start + underlines[i].length();
                // The inclusive-inclusive flag means text inserted at either edge of a span would
                // also be bold.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, begin, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        target.setText(spannableString);
    }

    class PackageRecordViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView titleView;
        private final TextView timeView;

        public PackageRecordViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.package_record_icon);
            titleView = itemView.findViewById(R.id.package_record_title);
            timeView = itemView.findViewById(R.id.package_record_time);
        }
    }
}
