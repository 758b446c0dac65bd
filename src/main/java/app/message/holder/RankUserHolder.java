/*
 * Binds one RankUserEntity into a top-three ranking row. The rankType given to the constructor
 * picks the rank icon and which of the gold, silver and bronze frames is visible. bindData then
 * fills the nickname, rice count, gender, level, VIP and noble badges and the avatar. A stealth
 * flag overrides the nickname and avatar.
 */
package app.message.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.base.ItemHolder;
import app.adapter.RankUserAdapter;
import app.util.UserHelper;

import com.prirara.commonlibrary.R;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.view.MyUserPhoto;

public class RankUserHolder implements ItemHolder<RankUserEntity> {
    private ImageView rankIcon;
    private FrameLayout goldLayout;
    private FrameLayout silverLayout;
    private FrameLayout bronzeLayout;

    private TextView nicknameView;
    private TextView genderView;
    private TextView riceView;

    private TextView levelView;
    private MyUserPhoto avatarView;
    private ImageView vipLevelIcon,extraIcon,nobleIcon;

    private Context context;
    /**
     * Compared by reference in bindData against RankUserAdapter's view-type constants.
     */
    private Object rankType;

    public RankUserHolder(Context context, Object rankType) {
        this.context = context;
        this.rankType = rankType;
    }

    @Override
    public int getLayoutId() {
        return 2131493353;
    }

    @Override
    public void initViews(View rootView) {
        goldLayout = rootView.findViewById(R.id.live_rank_template_gold);
        silverLayout = rootView.findViewById(R.id.live_rank_template_silver);
        bronzeLayout = rootView.findViewById(R.id.live_rank_template_bronze);
        rankIcon = rootView.findViewById(R.id.lvitem_rank_top3_icon);

        nicknameView = rootView.findViewById(R.id.tv_nickname);
        genderView = rootView.findViewById(R.id.tv_sex);
        riceView = rootView.findViewById(R.id.tv_user_rice);

        avatarView = rootView.findViewById(R.id.sdv_head);

        levelView = rootView.findViewById(R.id.tv_level);
        vipLevelIcon = rootView.findViewById(R.id.iv_vip_level);
        extraIcon = rootView.findViewById(R.id.iv_extra_info);
        nobleIcon = rootView.findViewById(R.id.iv_noble_level);
    }

    @Override
    public void bindData(RankUserEntity item, int position) {
        // Any rankType other than the three constants leaves the icon and frame visibility from an
        // earlier binding.
        if (rankType == RankUserAdapter.VIEW_TYPE_TOP1) {
            rankIcon.setImageResource(2131232236);
            goldLayout.setVisibility(View.VISIBLE);
            silverLayout.setVisibility(View.GONE);
            bronzeLayout.setVisibility(View.GONE);

        } else if (rankType == RankUserAdapter.VIEW_TYPE_TOP2) {
            rankIcon.setImageResource(2131232237);
            goldLayout.setVisibility(View.GONE);
            silverLayout.setVisibility(View.VISIBLE);
            bronzeLayout.setVisibility(View.GONE);
        } else if (rankType == RankUserAdapter.VIEW_TYPE_TOP3) {
            rankIcon.setImageResource(2131232238);
            goldLayout.setVisibility(View.GONE);
            silverLayout.setVisibility(View.GONE);
            bronzeLayout.setVisibility(View.VISIBLE);
        }
        nicknameView.setText(item.getNickname());
        riceView.setText(String.valueOf(item.getRiceroll()));
        avatarView.setIsVip(item.getVip());
        UserHelper.setGenderBadge(genderView, item.getGender());
        // The setText below runs after bindBadge, so the view's text ends up as the plain level
        // number.
        UserHelper.bindBadge(levelView, 1, item.getLevel());
        UserHelper.bindBadge(vipLevelIcon, 2, item.getVip_level());
        extraIcon.setVisibility(View.GONE);
        // Noble level 0 is also passed through, so the icon shows whatever getLevelDrawable
        // returns for it.
        Drawable drawable = UserHelper.getLevelDrawable(context, 5, item.getNoble_level());
        nobleIcon.setImageDrawable(drawable);

        levelView.setText(String.valueOf(item.getLevel()));
        // A getList_stealth() of 1 shows a string resource and a fixed image instead of the real
        // name and avatar, and skips loading getLogourl().
        if (item.getList_stealth() == 1) {
            nicknameView.setText(2131821784);
            avatarView.setImageResource(2131231862);
        } else {
            UserHelper.loadAvatar(context, item.getLogourl(), avatarView);
        }
    }

    @Override
    public void release() {

    }

}
