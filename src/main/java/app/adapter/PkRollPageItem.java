package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.base.ItemHolder;
import app.util.UserHelper;

import com.valvivio.video.R;
import com.valvivio.video.bean.pk.PkRollListEntity;
import com.valvivio.video.view.MyUserPhoto;

/**
 * One row of the PK contribution ranking (PkRollDialog): rank, avatar, nickname, ID and the score given.
 * A contributor who hides from lists shows as anonymous. Uses the PK user row layout.
 */
public class PkRollPageItem implements ItemHolder<PkRollListEntity> {

    private final Context context;
    private MyUserPhoto avatarView;
    private TextView nameView;
    private TextView idView;
    private TextView scoreView;

    public PkRollPageItem(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pk_assign_item_layout;
    }

    @Override
    public void initViews(View rootView) {
        avatarView = (MyUserPhoto) rootView.findViewById(R.id.avatarView);
        nameView = (TextView) rootView.findViewById(R.id.nameView);
        idView = (TextView) rootView.findViewById(R.id.idTextView);
        scoreView = (TextView) rootView.findViewById(R.id.fansView);
        rootView.findViewById(R.id.genderTextView).setVisibility(View.GONE);
        rootView.findViewById(R.id.pkButton).setVisibility(View.GONE);
        ImageView levelIcon = (ImageView) rootView.findViewById(R.id.levelIconView);
        levelIcon.setVisibility(View.GONE);
    }

    @Override
    public void bindData(PkRollListEntity item, int position) {
        if (item.isListStealth()) {
            avatarView.setImageResource(R.drawable.pic_head_default);
            nameView.setText((position + 1) + ". ***");
            idView.setText("");
        } else {
            UserHelper.loadAvatar(context, item.getLogourl(), avatarView);
            nameView.setText((position + 1) + ". " + item.getNickname());
            idView.setText("ID:" + item.getName());
        }
        scoreView.setText(String.valueOf(item.getScore()));
    }

    @Override
    public void release() {
    }
}
