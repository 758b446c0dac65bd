/*
 * Shows two rows of four avatar slots, left and right, plus one clickable area per side. The
 * layout is inflated once in init, and PhotoGroupHolder looks up every slot and click view up
 * front, so the setters only touch cached references. setLeftUrl and setRightUrl each remember the
 * last list they drew. They skip redrawing when isSameLogoUrls finds the same logo URLs in the
 * same order. Otherwise they reset all four slots to a placeholder and then fill one slot per
 * user.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.util.UserHelper;

import com.prirara.ymlive.R;
import com.valvivio.video.bean.pk.PkScoreEntity;

import java.util.List;

public class PkRollView extends FrameLayout {

    private View rootView;
    private Context context;
    PhotoGroupHolder holder;
    /**
     * Last list drawn on each side, kept by reference and compared with the next call so unchanged
     * avatars are not reloaded.
     */
    private List<PkScoreEntity.User> leftUsers;
    private List<PkScoreEntity.User> rightUsers;

    public PkRollView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PkRollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PkRollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated with no parent, so the layout root's own layout params are dropped; addView
        // then gives it FrameLayout's default match-parent params.
        rootView = LayoutInflater.from(context).inflate(R.layout.pk_roll_view, null);
        holder = new PhotoGroupHolder(rootView);
        addView(rootView);
    }


    public void setLeftClick(OnClickListener onClickListener) {
        holder.leftClickView.setOnClickListener(onClickListener);
    }


    /**
     * Index i of users fills slot i (leftPhoto1 is slot 0), so the list holds at most four users;
     * slots past the list's size keep the placeholder.
     */
    public void setLeftUrl(List<PkScoreEntity.User> users) {
        if(isSameLogoUrls(leftUsers,users))
            return;
        leftUsers=users;
        ImageView[] muserPhotos = new ImageView[] {
                holder.leftPhoto1,
                holder.leftPhoto2,
                holder.leftPhoto3,
                holder.leftPhoto4
        };
        // Every slot is reset first so a shorter list does not leave old avatars behind; going
        // from three users to one leaves slots 1 and 2 on the placeholder.
        for (int i = 0; i < muserPhotos.length; i++) {
            muserPhotos[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.common_badge_def_img));
        }
        if (users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                // A stealth user shows a fixed image instead of their logo.
                if (users.get(i).isListStealth()) {
                    muserPhotos[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.room_visi));
                } else {
                    UserHelper.loadAvatar(getContext(), users.get(i).getLogourl(), muserPhotos[i]);
                }
            }
        }
    }

    public void setRightClick(OnClickListener onClickListener) {
        holder.rightClickView.setOnClickListener(onClickListener);
    }

    /**
     * Same flow as setLeftUrl, but the right side resets to its own placeholder through
     * setImageResource.
     */
    public void setRightUrl(List<PkScoreEntity.User> users) {
        if(isSameLogoUrls(rightUsers,users))
            return;
        rightUsers=users;
        ImageView[] muserPhotos = new ImageView[]{
                holder.rightPhoto1,
                holder.rightPhoto2,
                holder.rightPhoto3,
                holder.rightPhoto4
        };
        for (int i = 0; i < muserPhotos.length; i++) {
            muserPhotos[i].setImageResource(R.drawable.common_badge_red_img);
        }
        if (users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).isListStealth()) {
                    muserPhotos[i].setImageResource(R.drawable.room_visi);
                } else {
                    UserHelper.loadAvatar(getContext(), users.get(i).getLogourl(), muserPhotos[i]);
                }
            }
        }
    }


    /**
     * Holds the eight avatar slots and the two click areas, found by id in the inflated layout;
     * the setters put each MyUserPhoto in an ImageView array, so it is an ImageView subtype.
     */
    class PhotoGroupHolder {
        MyUserPhoto leftPhoto4;
        MyUserPhoto leftPhoto3;
        MyUserPhoto leftPhoto2;
        MyUserPhoto leftPhoto1;
        MyUserPhoto rightPhoto4;
        MyUserPhoto rightPhoto3;
        MyUserPhoto rightPhoto2;
        MyUserPhoto rightPhoto1;
        View leftClickView;
        View rightClickView;


        PhotoGroupHolder(View rootView) {
            leftPhoto4 = (MyUserPhoto) rootView.findViewById(R.id.user_4_img_left);
            ImageView leftBadge4 = (ImageView) rootView.findViewById(R.id.user_4_badge_img_left);
            leftPhoto3 = (MyUserPhoto) rootView.findViewById(R.id.user_3_img_left);
            ImageView leftBadge3 = (ImageView) rootView.findViewById(R.id.user_3_badge_img_left);
            leftPhoto2 = (MyUserPhoto) rootView.findViewById(R.id.user_2_img_left);
            ImageView leftBadge2 = (ImageView) rootView.findViewById(R.id.user_2_badge_img_left);
            leftPhoto1 = (MyUserPhoto) rootView.findViewById(R.id.user_1_img_left);
            ImageView leftBadge1 = (ImageView) rootView.findViewById(R.id.user_1_badge_img_left);
            rightPhoto4 = (MyUserPhoto) rootView.findViewById(R.id.user_4_img_right);
            ImageView rightBadge4 = (ImageView) rootView.findViewById(R.id.user_4_badge_img_right);
            rightPhoto3 = (MyUserPhoto) rootView.findViewById(R.id.user_3_img_right);
            ImageView rightBadge3 = (ImageView) rootView.findViewById(R.id.user_3_badge_img_right);
            rightPhoto2 = (MyUserPhoto) rootView.findViewById(R.id.user_2_img_right);
            ImageView rightBadge2 = (ImageView) rootView.findViewById(R.id.user_2_badge_img_right);
            rightPhoto1 = (MyUserPhoto) rootView.findViewById(R.id.user_1_img_right);
            ImageView rightBadge1 = (ImageView) rootView.findViewById(R.id.user_1_badge_img_right);

            leftClickView = rootView.findViewById(R.id.pk_score_left);
            rightClickView = rootView.findViewById(R.id.pk_score_right);

        }
    }

    /**
     * 判断pk控制的两个list是否相同
     */
    private boolean isSameLogoUrls(List<PkScoreEntity.User> list,List<PkScoreEntity.User> list1) {
        // A null list or a size mismatch counts as different, so the first call, with the cached
        // list still null, always draws. Each URL is turned into a string by concatenation, so two
        // null URLs both read "null" and match.
        if(list==null||list1==null||list.size()!=list1.size()){
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            String url1 = ""+list.get(i).getLogourl();
            String url2 = ""+list1.get(i).getLogourl();
            if(!url2.equals(url1)){
                return false;
            }

            // Reaching the last index means every pair matched; [a, b] against [a, b] returns true
            // at i = 1. Two empty lists never enter the loop and fall through to false, so an
            // empty list is redrawn on every call.
            if(i==list.size()-1){
                return true;
            }
        }
        return false;
    }

}
