/*
 * Shows the users watching a room in a RecyclerView. It keeps at most about 50 entries, puts
 * ranked users first in rank order, and drops repeated names. setRankNames gives each user found
 * in that list a ranking of its index plus one. RANK_ORDER sorts ranked users in ascending order
 * and puts unranked users after them. Only addItems and replaceItem take the lock. Each change
 * ends with notifyDataSetChanged, either directly or through removeDuplicates.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.HashUtils2;
import app.util.LogUtils;

import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.view.WatchingUserView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WatchingUserAdapter extends RecyclerView.Adapter<WatchingUserAdapter.WatchingUserHolder> {

    private List<WatchingUserEntity> users;
    private Context context;
    private LayoutInflater inflater;
    private OnUserClickListener clickListener;
    private List<String> rankNames;
    private String roomId;

    /**
     * Keeps addItems and replaceItem from running at the same time. The other mutators do not use
     * it.
     */
    private final Object lock = new Object();

    // 米卷榜上的用户按名次排在前面，其余保持原顺序
    private static final Comparator<WatchingUserEntity> RANK_ORDER = new Comparator<WatchingUserEntity>() {
        @Override
        public int compare(WatchingUserEntity a, WatchingUserEntity b) {
            // A ranking of 0 or below counts as unranked and sorts as MAX_VALUE. Collections.sort
            // is stable, so unranked users keep their order. For example, rankings 0, 2, 1 sort to
            // 1, 2, 0.
            int rankA = a.getRiceRanking() > 0 ? a.getRiceRanking() : Integer.MAX_VALUE;
            int rankB = b.getRiceRanking() > 0 ? b.getRiceRanking() : Integer.MAX_VALUE;
            return Integer.compare(rankA, rankB);
        }
    };

    public WatchingUserAdapter(Context context, List<WatchingUserEntity> users, String roomId) {
        this.inflater = LayoutInflater.from(context);
        this.users = users;
        this.context = context;
        this.rankNames = new ArrayList<>();
        this.roomId = roomId;
        // A null list becomes an empty one, so getItemCount and addAll work on it.
        if (this.users == null) {
            this.users = new ArrayList<>();
        }
    }

    // 保证列表最多显示 50 个用户，必要时移除最前面的用户
    private List<WatchingUserEntity> trimToLimit(List<WatchingUserEntity> entities) {
        // Makes room by dropping users from the front, then returns what should be appended. With
        // 45 users and 8 new ones, num is 5, so the first 3 are removed and the append brings the
        // total to 50. A batch of 50 or more clears the list and keeps only its own first 50.
        if(users.size() < 50) {
            int num = 50 - users.size();
            if(entities.size() >= 50) {
                users.clear();
                notifyDataSetChanged();
                return entities.subList(0, 50);
            } else if(entities.size() > num) {
                if(num > 0) {
                    removeFirstItems(entities.size() - num);
                }
            }
        } else {
            if(entities.size() >= 50) {
                users.clear();
                notifyDataSetChanged();
                return entities.subList(0, 50);
            } else {
                // With 50 or more users already present, as many are removed from the front as
                // arrive.
                removeFirstItems(entities.size());
            }
        }

        return entities;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live list without copying it. Changes made through it skip the lock and the
     * notify call.
     */
    public List<WatchingUserEntity> getList() {
        return users;
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Keeps the first user for each name hash and drops later ones, so names that share a hash
     * value count as the same user. users is then replaced by a new list, and a list obtained
     * earlier from getList no longer follows the adapter.
     */
    public void removeDuplicates() {
        Set<Integer> nameSet = new HashSet<>();
        Iterator<WatchingUserEntity> iterator = users.iterator();
        List<WatchingUserEntity> newList = new ArrayList<>();
        while (iterator.hasNext()) {
            WatchingUserEntity item = iterator.next();
            int hashKey = HashUtils2.hash(item.getName());
            if (nameSet.contains(hashKey)) {
                iterator.remove();
            } else {
                nameSet.add(hashKey);
                newList.add(item);
            }
        }

        users = newList;
        notifyDataSetChanged();
    }

    @Override
    public WatchingUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WatchingUserHolder(inflater.inflate(2131493386, parent, false));
    }

    @Override
    public void onBindViewHolder(WatchingUserHolder holder, int position) {
        LogUtils.log("WatchingUserAdapter", "onBindViewHolder: logo url=" + users.get(position).getLogourl());
        holder.userView.bindUser(context, users.get(position), roomId);
    }

    public class WatchingUserHolder extends RecyclerView.ViewHolder {

        WatchingUserView userView;

        public WatchingUserHolder(View itemView) {
            super(itemView);
            userView = itemView.findViewById(2131299479);
            // The listener is attached only if one was already set when this holder was created,
            // so setting it later affects only new holders. getLayoutPosition is read at click
            // time.
            if (clickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onUserClick(itemView, getLayoutPosition());
                    }
                });
            }
        }
    }

    public interface OnUserClickListener {
        void onUserClick(View view, int position);
    }

    /**
     * index must be a valid position. The entity takes its rank from rankNames, and the list is
     * then sorted and deduplicated, so the entity can end up at a different index or be dropped.
     */
    public void replaceItem(int index, WatchingUserEntity entity) {
        synchronized (lock) {
            if (rankNames != null) {
                int i = rankNames.indexOf(entity.getName());
                if (i >= 0) {
                    entity.setRiceRanking(i + 1);
                }
            }
            users.set(index, entity);
            Collections.sort(users, RANK_ORDER);
            removeDuplicates();
        }
    }

    public boolean addItems(List<WatchingUserEntity> updates) {
        synchronized (lock) {
            int itemCount = getItemCount();
            List<WatchingUserEntity> entities = trimToLimit(updates);
            // addAll returns false only when nothing is appended. In that case nothing is sorted
            // and the method returns false. Ranks are applied to all users, not just the new ones.
            if(users.addAll(entities)) {
                if (rankNames != null) {
                    for (int i = 0; i < users.size(); i++) {
                        int index = rankNames.indexOf(users.get(i).getName());
                        if (index >= 0) {
                            users.get(i).setRiceRanking(index + 1);
                        }
                    }
                }
                Collections.sort(users, RANK_ORDER);
                notifyDataSetChanged();
            } else {
                return false;
            }
        }

        return true;
    }


    /**
     * num must not be negative. removeAll removes every element equal by equals to one of the
     * first num users, including later matches.
     */
    private void removeFirstItems(int num) {
        if(num < users.size()) {
            List<Object> subList = new ArrayList<>(users.subList(0, num));
            users.removeAll(subList);
        } else {
            users.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * A null list keeps the current rankings. Users missing from a new list also keep the ranking
     * they had, because only matches are updated.
     */
    public void setRankNames(List<String> rankNames) {
        this.rankNames = rankNames;
        if (this.rankNames != null) {
            for (int i = 0; i < users.size(); i++) {
                int index = rankNames.indexOf(users.get(i).getName());
                if (index >= 0) {
                    users.get(i).setRiceRanking(index + 1);
                }
            }
        }
        Collections.sort(users, RANK_ORDER);
        removeDuplicates();
    }

    public void retainName(String name) {
        // Removes every user whose name differs from name, stepping i back after each removal so
        // no element is skipped. Every user's name must be non-null.
        for (int i = 0; i < users.size(); i++) {
            if(users.get(i).getName().equals(name)) {
                continue;
            }
            users.remove(i);
            i--;
        }
        removeDuplicates();
    }

    /**
     * Empties the current list in place.
     */
    public void clearItems() {
        users.clear();
        notifyDataSetChanged();
    }

}
