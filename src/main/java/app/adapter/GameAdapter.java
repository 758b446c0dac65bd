/*
 * Shows game entries in a RecyclerView, one row per GameInPlayerEntity, and passes the tapped
 * entry to a listener. The adapter keeps the list it was given and reads it on every bind. Changes
 * to that list therefore appear only after a notify call.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ValueCallback2;
import app.util.ImageLoader2;

import com.valvivio.video.bean.video.GameInPlayerEntity;

import java.util.List;

public class GameAdapter extends RecyclerView.Adapter<GameAdapter.GameViewHolder> {

    private Context context;
    private List<GameInPlayerEntity> games;
    private ValueCallback2<GameInPlayerEntity> selectListener;

    public GameAdapter(Context context, List<GameInPlayerEntity> games) {
        this.context = context;
        this.games = games;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return games == null ? 0 : games.size();
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, int position) {
        holder.bind(games.get(position));
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context)
                .inflate(2131493329, parent, false);
        GameViewHolder holder = new GameViewHolder(view);
        return holder;
    }

    /**
     * The click handler reads this field when the click happens, so setting the listener after
     * rows are bound still works.
     */
    public void setOnGameSelectListener(ValueCallback2<GameInPlayerEntity> listener) {
        this.selectListener = listener;
    }

    public class GameViewHolder extends RecyclerView.ViewHolder {

        public GameViewHolder(View itemView) {
            super(itemView);
        }

        private void bind(GameInPlayerEntity game) {
            ImageView head = itemView.findViewById(2131297382);
            TextView gameName = itemView.findViewById(2131299031);

            // Name and icon are written only when they are non-empty. Otherwise the view keeps
            // what it already shows.
            if (!TextUtils.isEmpty(game.getName())) {
                gameName.setText(game.getName());
            }
            if (!TextUtils.isEmpty(game.getIcon_url())) {
                ImageLoader2.load(context, head, game.getIcon_url());
            }

            // Each bind sets a new listener that holds this row's game, so a reused view reports
            // the entry it now shows.
            itemView.setOnClickListener(v -> {
                if (selectListener != null) {
                    selectListener.onValue(game);
                }
            });
        }
    }
}
