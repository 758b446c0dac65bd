/*
 * Lists guard entries in a RecyclerView, showing avatar, nickname, expiry, guard styling, level
 * badge and a follow toggle, and in manage mode lets the user add or remove managers. Each
 * holder's bind wires its click handlers. Follow and manager changes go through LiveApiClient; on
 * success, the callbacks edit the guards list passed to the constructor in place, refresh rows and
 * report a count through the ResultCallback. A successful type-2 change removes the entry and
 * reports the remaining list size, while other manager changes report the number of managers.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.api.RequestUtil;
import app.util.ActivityLauncher;
import app.util.DateTimeUtil;
import app.util.ToastUtils;
import app.util.UserHelper;
import app.util.callback.ResultCallback;

import com.prirara.commonlibrary.R;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.MyUserPhoto;

import java.util.List;

public class GuardListAdapter extends RecyclerView.Adapter<GuardListAdapter.GuardViewHolder> {
    private List<GuardListEntityArray.GuardEntity> guards;
    private Context context;
    private LayoutInflater inflater;
    private boolean manageMode;
    /**
     * Receives a count after a change: the remaining entries after a removal, or the number of
     * managers after a toggle. It may be null.
     */
    private ResultCallback<Integer> countListener;

    public GuardListAdapter(Context context, List<GuardListEntityArray.GuardEntity> guards, boolean manageMode, ResultCallback<Integer> callback) {
        this.context = context;
        this.guards = guards;
        inflater = LayoutInflater.from(context);
        this.manageMode = manageMode;
        this.countListener = callback;
    }

    @Override
    public int getItemCount() {
        return guards.size();
    }

    @Override
    public void onBindViewHolder(GuardViewHolder holder, int position) {
        // The position is passed along, but manager changes look the entry up again by name before
        // touching the list.
        holder.bind(guards.get(position),position);
    }

    @Override
    public GuardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuardViewHolder(inflater.inflate(R.layout.item_activity_guard, parent, false));
    }

    class GuardViewHolder extends RecyclerView.ViewHolder {

        private final ImageView guard_icon;
        private final MyUserPhoto guard_photo;
        private final TextView guard_nickname;
        private final TextView guard_time;
        private final TextView guard_level;
        private final ImageView guard_follow;
        private final Button guard_action;
        private final TextView guard_gender;
        private final TextView tv_flag_manager;
        private final ImageView logo_icon;
        private final TextView guard_level_txt;

        public GuardViewHolder(View itemView) {
            super(itemView);
            guard_photo = (MyUserPhoto) itemView.findViewById(R.id.guard_photo);
            guard_nickname = (TextView) itemView.findViewById(R.id.guard_nickname);
            guard_time = (TextView) itemView.findViewById(R.id.guard_time);
            guard_level = (TextView) itemView.findViewById(R.id.guard_level);
            guard_follow = (ImageView) itemView.findViewById(R.id.ll_follow);
            guard_action = (Button) itemView.findViewById(R.id.btn_action);
            guard_gender = (TextView) itemView.findViewById(R.id.guard_gender);
            tv_flag_manager = (TextView) itemView.findViewById(R.id.tv_flag_manager);
            guard_icon = (ImageView) itemView.findViewById(R.id.guard_icon);
            logo_icon = (ImageView)itemView.findViewById(R.id.logo_icon);
            guard_level_txt = (TextView)itemView.findViewById(R.id.guard_level_txt);
        }

        public void bind(final GuardListEntityArray.GuardEntity guard,final int position) {
            UserHelper.loadAvatar(context, guard.getLogourl(), guard_photo );

            guard_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In manage mode, tapping the avatar does nothing.
                    if(!manageMode) {
                        UserHelper.openProfile(context, guard.getName());
                    }
                }
            });
            String nickname = guard.getNickname();
            // Type-1 nicknames longer than 8 characters keep 7 and gain an ellipsis, so 10
            // characters become 7 plus "...". Manage mode shortens these further below.
            if (guard.getType() == 1 && (!TextUtils.isEmpty(nickname) && nickname.length() > 8)) {
                nickname = nickname.substring(0, 7) + "...";
            }
            guard_nickname.setText(nickname);

            // Only a positive expire time shows remaining days. Otherwise the text is cleared so a
            // recycled row shows no stale value.
            if (guard.getExpire_time() > 0) {
                guard_time.setText(String.format(context.getString(R.string.guard_expire_time), DateTimeUtil.remainingDays(guard.getExpire_time())));
            } else {
                guard_time.setText("");
            }

            // Concatenation turns the level into a string; passing the int alone would make
            // setText treat it as a resource id.
            guard_level_txt.setText(guard.getGuardian_level()+"");

            // Guardian types 3, 2 and 1 each set their own icon, logo, level background and text
            // color. Any other type hides all three views.
            if(guard.getGuardian_type() == 3) {
                guard_icon.setBackgroundResource(R.drawable.app_guard_long);
                guard_icon.setVisibility(View.VISIBLE);
                logo_icon.setVisibility(View.VISIBLE);
                guard_level_txt.setVisibility(View.VISIBLE);
                logo_icon.setImageResource(R.drawable.app_shouhu_long_guard);
                guard_level_txt.setBackgroundResource(R.drawable.material_group_long_guard_level_bg);
                guard_level_txt.setTextColor(context.getResources().getColor(R.color.long_guard_color));
            }else if(guard.getGuardian_type() == 2) {
                guard_icon.setBackgroundResource(R.drawable.app_shouhu_year_right);
                logo_icon.setImageResource(R.drawable.app_shouhu_year_icon_guard);
                guard_level_txt.setBackgroundResource(R.drawable.material_year_guard_level_bg);
                guard_level_txt.setTextColor(context.getResources().getColor(R.color.year_guard_color));
                guard_icon.setVisibility(View.VISIBLE);
                logo_icon.setVisibility(View.VISIBLE);
                guard_level_txt.setVisibility(View.VISIBLE);
            }
            else if(  guard.getGuardian_type() == 1) {
                guard_icon.setBackgroundResource(R.drawable.app_guard_month_left);
                logo_icon.setImageResource(R.drawable.app_shouhu_month_guard);
                guard_icon.setVisibility(View.VISIBLE);
                logo_icon.setVisibility(View.VISIBLE);
                guard_level_txt.setVisibility(View.VISIBLE);
                guard_level_txt.setBackgroundResource(R.drawable.material_month_guard_level_bg);
                guard_level_txt.setTextColor(context.getResources().getColor(R.color.month_guard_color));
            }else {
                guard_icon.setVisibility(View.GONE);
                logo_icon.setVisibility(View.GONE);
                guard_level_txt.setVisibility(View.GONE);
            }

            UserHelper.bindBadge(guard_level, 1, guard.getLevel());


            // The selected state mirrors the follow flag and is what the click reads to choose
            // follow or unfollow.
            guard_follow.setSelected(guard.getIs_followed() == 1);
            guard_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow(guard, !guard_follow.isSelected());
                }
            });

            // Type-1 rows get the follow button; other rows get the action button and gender badge
            // instead.
            if (guard.getType() == 1) {
                guard_follow.setVisibility(View.VISIBLE);
                guard_action.setVisibility(View.INVISIBLE);
                guard_gender.setVisibility(View.GONE);
            } else {
                guard_follow.setVisibility(View.INVISIBLE);
                guard_action.setVisibility(View.VISIBLE);
                guard_gender.setVisibility(View.VISIBLE);
                UserHelper.setGenderBadge(guard_gender, guard.getGender());
            }
            // No follow button on the current user's own entry.
            String name =  AppSysPrefs.getInstance(context).getName();
            // This runs after the type branch, so it sets the follow button's final visibility:
            // shown for every other entry whatever its type. The stored name must not be null.
            if(name.equals(guard.getName())) {
                guard_follow.setVisibility(View.INVISIBLE);
            }else {
                guard_follow.setVisibility(View.VISIBLE);
            }

            guard_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing true as isManager makes this button always send a del request.
                    changeManager(guard.getType(),true,guard.getName(),position);
                }
            });

            // Manage mode cuts type-1 nicknames to 4 characters plus "...", overriding the
            // 7-character cut above. The flag's background shows whether the entry is currently a
            // manager.
            if (manageMode && guard.getType() == 1) {
                tv_flag_manager.setVisibility(View.VISIBLE);
                if (guard.getNickname().length() > 4) {
                    guard_nickname.setText(guard.getNickname().substring(0, 4) + "...");
                }
                if (guard.isIs_manager()) {
                    tv_flag_manager.setBackgroundResource(R.drawable.shape_corner_btn_manager);
                } else {
                    tv_flag_manager.setBackgroundResource(R.drawable.shape_corner_btn_unmanage);
                }
            } else {
                tv_flag_manager.setVisibility(View.GONE);
            }

            tv_flag_manager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the manager flag at click time: del for a manager, add otherwise.
                    changeManager(guard.getType(),guard.isIs_manager(),guard.getName(),position);
                }
            });
        }

        private void changeManager(final int type,final boolean isManager,final String name,final int position) {
            // isManager picks the request: true sends del, false sends add.
            LiveApiClient.getInstance(context).changeNameAction(name, isManager ? "del" : "add", new ApiCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The entry is found again by name because the list can change between binding
                    // and the response. A result of -1 means it is gone, and the list is left
                    // alone.
                    int index = indexOfGuard(name);
                    // Type 2 means removal, followed by a full refresh and the new size. Example:
                    // with 5 entries, one removal reports 4.
                    if(type == 2){
                        ActivityLauncher.onGuardRemoved(name, context);
                        ToastUtils.show(context, context.getString(R.string.manage_success));
                        if (index >= 0) {
                            guards.remove(index);
                        }
                        if (countListener != null) {
                            countListener.onResult(guards.size());
                        }
                        notifyDataSetChanged();
                    }else {
                        if(isManager) {
                            if (index >= 0) {
                                guards.get(index).setIs_manager(false);
                            }
                            ToastUtils.show(context, context.getString(R.string.manage_success));
                        }else {
                            if (index >= 0) {
                                guards.get(index).setIs_manager(true);
                            }
                            ToastUtils.show(context, context.getString(R.string.manage_add_success));
                        }
                        // Counts managers after the flip. Example: three entries with two
                        // managers, one of them removed as manager, reports 1.
                        int count = 0;
                        for(int i = 0;i<guards.size();i++) {
                            if(guards.get(i).isIs_manager()) {
                                count++;
                            }
                        }
                        if (countListener != null) {
                            countListener.onResult(count);
                        }
                        // Only the changed row is rebound.
                        if (index >= 0) {
                            notifyItemChanged(index);
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    RequestUtil.showNetworkError(msg);
                }

                @Override
                public void onError(String msg) {
                    // Defers to the default error handling of ApiCallback.
                    super.onError(msg);
                }
            });
        }

        /**
         * Uses a null-safe comparison, returns the first match, and returns -1 when no name
         * matches.
         */
        private int indexOfGuard(String name) {
            for (int i = 0; i < guards.size(); i++) {
                if (TextUtils.equals(guards.get(i).getName(), name)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * On success, updates both the entry and this holder's button, so the next tap sends the
         * opposite action. On error, the state stays as it was and the failure toast matches the
         * attempted action.
         */
        private void toggleFollow(final GuardListEntityArray.GuardEntity guard, final boolean follow) {
            String action = follow ? "follow" : "unfollow";
            LiveApiClient.getInstance(context).setNameActionWithVid(guard.getName(), action, "", new ApiCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    if (follow) {
                        guard.setIs_followed(1);
                        guard_follow.setSelected(true);
                        ToastUtils.show(context, R.string.follow_success);
                    } else {
                        guard.setIs_followed(0);
                        guard_follow.setSelected(false);
                        ToastUtils.show(context, R.string.account_cancel_follow_success);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // Failures go to the shared network error display with no state change.
                    RequestUtil.showNetworkError(msg);
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (follow) {
                        ToastUtils.show(context, R.string.follow_failed);
                    } else {
                        ToastUtils.show(context, R.string.unfollow_failed);
                    }
                }
            });
        }
    }

}
