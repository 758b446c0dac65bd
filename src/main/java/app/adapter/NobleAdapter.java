/*
 * Lists the privileges of a membership level. Each row has a title and an icon whose look depends
 * on whether the privilege is enabled (isShow). The pkey string selects which pair of icons is
 * used. Pressing an enabled row opens a DialogHelper popup anchored to the row that describes the
 * privilege. Releasing or cancelling the touch closes the popup. The mode given to the constructor
 * is passed straight to that popup.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DialogHelper;

import com.prirara.commonlibrary.R;
import com.valvivio.video.bean.VipCenterBean;

import java.util.List;

public class NobleAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Read on every getCount and getView call, so it must not be null.
     */
    private List<VipCenterBean.NobleList.NodesBean> nodes;
    /**
     * Has no effect on the rows here. It is only passed on to the privilege popup.
     */
    private int mode;

    public NobleAdapter(Context context, List<VipCenterBean.NobleList.NodesBean> nodes, int mode) {
        this.context = context;
        this.nodes = nodes;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data. Rows are bound directly from nodes by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // There is one view type, so any convertView can be reused for any row.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NobleViewHolder nobleViewHolder;
        // The view is inflated once and its holder stored in the tag, so findViewById runs only
        // for new views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131493383, null);
            nobleViewHolder = new NobleViewHolder(convertView);
            convertView.setTag(nobleViewHolder);
        } else {
            nobleViewHolder = (NobleViewHolder) convertView.getTag();
        }
        VipCenterBean.NobleList.NodesBean bean = nodes.get(position);
        nobleViewHolder.title.setText(bean.getTitle());
        // Enabled privileges get a highlight text colour. Disabled ones are drawn in white.
        if (bean.isShow()) {
            nobleViewHolder.title.setTextColor(context.getResources().getColor(2131100143));
        } else {
            nobleViewHolder.title.setTextColor(context.getResources().getColor(R.color.white));
        }
        // Each known key maps to two drawables: the first for enabled, the second for disabled. A
        // key not listed sets no image, so the icon keeps whatever the reused view showed before.
        switch (bean.getPkey()) {
            case "join_room_tips":
                if (bean.isShow()) {
                    nobleViewHolder.icon.setImageResource(2131233521);
                } else {
                    nobleViewHolder.icon.setImageResource(2131233520);
                }
                break;
            case "special_logo":
                if (bean.isShow()) {
                    nobleViewHolder.icon.setImageResource(2131231191);
                } else {
                    nobleViewHolder.icon.setImageResource(2131231190);
                }
                break;
            case "live_stealth":
                if (bean.isShow()) {
                    nobleViewHolder.icon.setImageResource(2131232734);
                } else {
                    nobleViewHolder.icon.setImageResource(2131232733);
                }
                break;
            case "list_stealth":
                if (bean.isShow()) {
                    nobleViewHolder.icon.setImageResource(2131232491);
                } else {
                    nobleViewHolder.icon.setImageResource(2131232490);
                }
                break;
            case "comment_bg":
                if (bean.isShow()) {
                    nobleViewHolder.icon.setImageResource(2131231036);
                } else {
                    nobleViewHolder.icon.setImageResource(2131231035);
                }
                break;
            case "comment_tag":
                if (bean.isShow()) {
                    nobleViewHolder.icon.setImageResource(2131231038);
                } else {
                    nobleViewHolder.icon.setImageResource(2131231037);
                }
                break;
            case "logo_tag":
                if (bean.isShow()) {
                    nobleViewHolder.icon.setImageResource(2131231490);
                } else {
                    nobleViewHolder.icon.setImageResource(2131231489);
                }
                break;
            case "open_effect":
                if (bean.isShow()) {
                    nobleViewHolder.icon.setImageResource(2131232854);
                } else {
                    nobleViewHolder.icon.setImageResource(2131232853);
                }
                break;
            case "gift_extra_exp":
                if (bean.isShow()) {
                    nobleViewHolder.icon.setImageResource(2131231480);
                } else {
                    nobleViewHolder.icon.setImageResource(2131231479);
                }
                break;
            case "special_image":
                if (bean.isShow()) {
                    nobleViewHolder.icon.setImageResource(2131231187);
                } else {
                    nobleViewHolder.icon.setImageResource(2131231186);
                }
                break;
            case "special_gift":
                if (bean.isShow()) {
                    nobleViewHolder.icon.setImageResource(2131231189);
                } else {
                    nobleViewHolder.icon.setImageResource(2131231188);
                }
                break;
            case "prevent_kicked":
                if (bean.isShow()) {
                    nobleViewHolder.icon.setImageResource(2131232460);
                } else {
                    nobleViewHolder.icon.setImageResource(2131232459);
                }
                break;
            case "prevent_grab":
                if (bean.isShow()) {
                    nobleViewHolder.icon.setImageResource(2131233084);
                } else {
                    nobleViewHolder.icon.setImageResource(2131233083);
                }
                break;
            default:
                break;
        }
        // Each bind replaces the touch listener with one that holds this row's bean, so a reused
        // view opens the popup for the privilege it now shows.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only enabled privileges open the popup. The context is cast to Activity,
                        // so the adapter must be built with an Activity context.
                        if (bean.isShow()) {
                            DialogHelper.showVipPrivilegePopup((Activity) context, v, bean.getPkey(),
                                    bean.getTitle(), bean.getDesc(), mode);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    // Both UP and CANCEL dismiss the popup. CANCEL arrives when a parent such as a
                    // scrolling list takes over the gesture, and the popup would otherwise stay
                    // open.
                    case MotionEvent.ACTION_CANCEL:
                        DialogHelper.dismissPopup();
                        break;
                    default:
                        break;
                }
                // Returning true consumes the whole gesture, so the later UP and CANCEL events
                // reach this listener. The row then receives no click events.
                return true;
            }
        });
        return convertView;
    }

    private static class NobleViewHolder {
        private ImageView icon;
        private TextView title;

        public NobleViewHolder(View convertView) {
            icon = convertView.findViewById(2131299465);
            title = convertView.findViewById(2131299466);
        }
    }
}
