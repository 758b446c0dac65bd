/*
 * Splits a flat list of tools into pages of eight and shows each page in a ViewPager as a GridView
 * backed by its own PackageToolAdapter. setItems rebuilds the page lists, and because
 * getItemPosition always returns POSITION_NONE, every page view is recreated on the next notify. A
 * click on an unchecked tool goes to the ItemListener. The adapter then redraws the clicked page
 * and the page of the previous click, so a change in checked flags shows on both.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.valvivio.video.bean.gift.PackageToolEntity;

import java.util.ArrayList;
import java.util.List;

public class PackageToolPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Adapter of the page where the last selection was made; it is refreshed on the next selection
     * so its grid drops an outdated highlight.
     */
    private PackageToolAdapter lastPageAdapter;
    private int pageCount;
    private List<List<PackageToolEntity>> pages;
    private ItemListener listener;

    public PackageToolPagerAdapter(Context context) {
        this.context = context;
        pages = new ArrayList<>();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(2131493269, null);
        GridView gridView = view.findViewById(2131297040);
        // The listener is handed over when the page is built, so setListener must be called before
        // pages are instantiated for touch events to reach it.
        final PackageToolAdapter adapter = new PackageToolAdapter(context, listener);
        gridView.setAdapter(adapter);
        adapter.setItems(pages.get(position));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                PackageToolEntity tool = adapter.getItems().get(pos);
                // A click on an already checked tool does nothing.
                if (tool != null && tool.isChecked()) {
                    return;
                }
                listener.onSelected(tool);
                ((PackageToolAdapter) parent.getAdapter()).notifyDataSetChanged();
                if (lastPageAdapter != null) {
                    lastPageAdapter.notifyDataSetChanged();
                }
                lastPageAdapter = (PackageToolAdapter) parent.getAdapter();
            }
        });
        container.addView(view);
        return view;
    }

    // splits the items into pages of 8
    private void loadPages(List<PackageToolEntity> items) {
        pages.clear();
        int size = items.size();
        // Worked example: 17 items give 17 / 8 = 2 full pages, plus one for the remainder of 1, so
        // 3 pages. An empty list gives zero pages and no page lists.
        pageCount = size / 8;
        if (size % 8 > 0) {
            pageCount += 1;
        }
        for (int i = 0; i < pageCount; i++) {
            pages.add(new ArrayList<PackageToolEntity>());
        }
        int page = 1;
        for (int i = 0; i < size; i++) {
            // page is 1-based, hence page - 1 below. It advances once the index passes the current
            // page's last slot: index 8 exceeds 1 * 8 - 1 = 7 and moves to page 2, and index 16
            // exceeds 15 and moves to page 3.
            if (i > page * 8 - 1) {
                page++;
            }
            pages.get(page - 1).add(items.get(i));
        }
    }

    public void setItems(List<PackageToolEntity> items) {
        loadPages(items);
        notifyDataSetChanged();
    }

    public void setPageIndex(int pageIndex) {

    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the ViewPager destroy and re-instantiate every page on notifyDataSetChanged, since
        // the pages are rebuilt from new lists.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from grid cells: raw touch down and up from PackageToolAdapter, and a click
     * selecting an unchecked tool.
     */
    public interface ItemListener {
        void onTouchDown(PackageToolEntity tool);

        void onTouchUp();

        void onSelected(PackageToolEntity tool);
    }
}
