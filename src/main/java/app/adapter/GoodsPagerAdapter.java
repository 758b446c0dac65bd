/*
 * Splits a list of gift goods into pages of eight and shows each page as a grid inside a
 * ViewPager, with a GoodsAdapter per page. Tapping a grid item runs the same noble-level and guard
 * checks as GoodsAdapter2. It then clears the checked flag on every item of every page, checks the
 * tapped one if allowed and reports it to the listener. Because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged rebuilds every page, so the highlights on all pages follow
 * the single selection.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.util.DialogHelper;

import com.prirara.commonlibrary.R;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.GiftPagerView;

import java.util.ArrayList;
import java.util.List;

public class GoodsPagerAdapter extends PagerAdapter {
    private List<ArrayList<GoodsEntity>> pages;
    private Context context;
    private GoodsAdapter.OnGoodsSelectedListener listener;
    private int pageIndex;
    private GiftPagerView pagerView;
    private boolean showCloseButton;

    public GoodsPagerAdapter(Context context, GiftPagerView pagerView, boolean showCloseButton) {
        this.context = context;
        this.pages = new ArrayList<>();
        this.pagerView = pagerView;
        this.showCloseButton = showCloseButton;
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so identity is the match.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with no parent and added to the container by hand below; destroyItem removes
        // that same view.
        View view = LayoutInflater.from(context).inflate(R.layout.pager_gift, null);
        GridView goodsView = (GridView) view.findViewById(R.id.gv_gift);
        // Each page gets a new grid adapter that is handed the listener at this moment, so
        // setListener must come before pages are created.
        final GoodsAdapter adapter = new GoodsAdapter(context, listener);
        goodsView.setAdapter(adapter);
        adapter.setGoods(pages.get(position));
        goodsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position2, long id) {
                // position is the page and position2 is the cell within that page.
                final GoodsEntity entity = pages.get(position).get(position2);

                if (entity.isChecked()) {
                    return;
                }
                boolean blocked = false;

                // A missing preference reads as level 0.
                int nobleLevel = AppSysPrefs.getInstance(context).getInt("NOBLE_LEVEL",0);

                // Noble gifts above the user's noble level cannot be selected.
                if (entity.getType() == 7 && nobleLevel < entity.getNoble_level()) {
                    blocked = true;
                    dialog = DialogHelper.showOptionDialog((Activity) context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pagerView.selectNobleLevel(entity.getNoble_level());
                            dialog.dismiss();
                        }
                    }, showCloseButton);
                }

                guardOptions = pagerView.getmGuardOptions();
                // Starts true, so an empty options list blocks nothing: the check loop below never
                // runs.
                boolean allExpired = true;
                // Guard gifts show a hint dialog instead of being selected when the guard options don't allow them.
                if (guardOptions != null && entity.getType() == 8) {
                    for (int j = 0; j < guardOptions.getList().size(); j++) {
                        if (!guardOptions.getList().get(j).isIs_expire()) {
                            allExpired = false;
                            break;
                        }
                    }
                    // The first option that blocks wins. A gift level above the level of any
                    // option blocks, and when all options are expired the first option always
                    // blocks and its tips are shown.
                    for (int k = 0; k < guardOptions.getList().size(); k++) {
                        if (entity.getGuardian_level() > guardOptions.getList().get(k).getGuardian_level()) {
                            DialogHelper.showStatusDialog((Activity) context, entity.getGuardian_type(), entity.getGuardian_level(),"");
                            blocked = true;
                            break;
                        } else if (allExpired) {
                            blocked = true;
                            DialogHelper.showStatusDialog((Activity) context, 0 ,0, guardOptions.getList().get(k).getPresent_tips());
                            break;
                        }
                    }
                }

                // Clears across all pages, not just this one, so one item stays checked in the
                // whole pager.
                for (int i = 0; i < pages.size(); i++) {
                    for (int j = 0; j < pages.get(i).size(); j++) {
                        if (pages.get(i).get(j).isChecked()) {
                            pages.get(i).get(j).setChecked(false);
                        }
                    }
                }
                if (!blocked) {
                    pages.get(position).get(position2).setChecked(true);
                }
                // Called even when blocked, at which point no item is checked.
                listener.onGoodsSelected(pages.get(position).get(position2));
                // With POSITION_NONE this drops and re-instantiates the pages, and setGoods then
                // refreshes this page's grid.
                notifyDataSetChanged();
                adapter.setGoods(pages.get(position));
            }
        });
        container.addView(view);
        return view;
    }
    private Dialog dialog;
    private GuardOptionsEntity guardOptions;
    // Splits the goods into pages of 8 items.
    private void paginate(List<GoodsEntity> items) {
        pages.clear();
        // A null list leaves zero pages, the same as an empty one.
        if (items == null) {
            return;
        }
        int length = items.size();
        // Example: 19 items give 2 full pages plus a partial one, so 3 pages. 16 items give
        // exactly 2, and an empty list gives none.
        int lastPage = length % 8;
        int count = length / 8;
        if (lastPage > 0) {
            count++;
        }
        for (int i = 0; i < count; i++) {
            pages.add(new ArrayList<GoodsEntity>());
        }
        int m = 1;
        // m is the 1-based page and advances once j passes that page's last index. Indexes 0 to 7
        // go to page 1, 8 to 15 to page 2, and so on.
        for (int j = 0; j < length; j++) {
            if (j > m * 8 - 1) {
                m++;
            }
            pages.get(m - 1).add(items.get(j));
        }
    }

    public void setItems(List<GoodsEntity> goods) {
        // Pages are rebuilt before notifying, so the pager reads the new count.
        paginate(goods);
        notifyDataSetChanged();
    }

    public void setListener(GoodsAdapter.OnGoodsSelectedListener listener) {
        this.listener = listener;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Forces every page to be rebuilt on notifyDataSetChanged, so new items and selection
        // changes show on pages that already exist.
        return POSITION_NONE;
    }
}
