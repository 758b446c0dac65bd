/*
 * Binds one row of a user ranking list from a RankUserEntity: initViews looks up the widgets once,
 * and bindData writes rank, nickname, coin amount, badges and avatar into them. Users flagged as
 * stealthed in the list get a placeholder nickname and icon instead of their own.
 */
package app.message.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.base.ItemHolder;
import app.util.UserHelper;

import com.valvivio.video.R;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.view.MyUserPhoto;

public class RankUserHolder2 implements ItemHolder<RankUserEntity> {

    private Context context;
    private TextView rankView;
    private MyUserPhoto avatarView;
    private TextView nicknameView;
    private TextView genderView;
    private TextView levelView;
    private ImageView levelIcon;
    private ImageView hiddenIcon;
    private ImageView nobleIcon;
    private TextView riceView;

    public RankUserHolder2(Context context) {
        this.context = context;
    }

    @Override
    public void initViews(View parentView) {
        rankView = (TextView) parentView.findViewById(R.id.rank);
        nicknameView = (TextView) parentView.findViewById(R.id.nickname);
        genderView = (TextView) parentView.findViewById(R.id.gender);
        riceView = (TextView) parentView.findViewById(R.id.coin);
        avatarView = (MyUserPhoto) parentView.findViewById(R.id.rank_avatar);
        levelView = (TextView) parentView.findViewById(R.id.levelView);
        levelIcon = (ImageView) parentView.findViewById(R.id.level_icon);
        hiddenIcon = (ImageView) parentView.findViewById(R.id.hidden_icon);
        nobleIcon = (ImageView) parentView.findViewById(R.id.noble_icon);
    }

    @Override
    public void bindData(RankUserEntity entity, int position) {
        // Rank and coin values go through String.valueOf because passing an int straight to
        // setText would be read as a string resource id.
        rankView.setText(String.valueOf(entity.getRank()));
        nicknameView.setText(entity.getNickname());
        riceView.setText(String.valueOf(entity.getRiceroll()));
        avatarView.setIsVip(entity.getVip());
        UserHelper.setGenderBadge(genderView, entity.getGender());
        UserHelper.bindBadge(levelView, 1, entity.getLevel());
        UserHelper.bindBadge(levelIcon, 2, entity.getVip_level());
        // Sets the level number as text after bindBadge has styled the same view.
        levelView.setText(String.valueOf(entity.getLevel()));
        // This check comes after the nickname is set, so when list_stealth is 1 the stealth string
        // overwrites the real nickname; any other value keeps the real nickname and loads the
        // avatar from its URL.
        if (entity.getList_stealth() == 1) {
            nicknameView.setText(R.string.stealth_nickname);
            avatarView.setImageResource(R.drawable.icon_unknow);
        } else {
            UserHelper.loadAvatar(context, entity.getLogourl(), avatarView);
        }
        // Hidden on every bind, so this icon never shows in this row.
        hiddenIcon.setVisibility(View.GONE);
        // The noble icon is replaced on every bind with whatever drawable getLevelDrawable returns
        // for the entity's noble level.
        Drawable nobleDrawable = UserHelper.getLevelDrawable(context, 5, entity.getNoble_level());
        nobleIcon.setImageDrawable(nobleDrawable);
    }

    @Override
    public void release() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.user_ranklist_item2;
    }
}
