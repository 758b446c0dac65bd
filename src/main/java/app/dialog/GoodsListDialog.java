/*
 * Shows an anchor's goods in a paged, pull-to-load list inside a dialog styled with
 * GoodsListDialogTheme. onCreate sets the layout, builds the adapter over the shared goodsList,
 * then requests the first page. Each server response either replaces or extends goodsList, then
 * the adapter is told to redraw, and the base class is told the load has ended.
 */
package app.dialog;

import com.valvivio.video.R;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.api.RequestUtil;
import app.ui.adapter.ShoppingListAdapter;

import com.valvivio.video.bean.AnchorShoppingEntity;
import com.valvivio.video.bean.AnchorShoppingEntityArray;

import java.util.ArrayList;
import java.util.List;

public class GoodsListDialog extends BaseListActivity2 {
    private List<AnchorShoppingEntity> goodsList = new ArrayList<>();
    private ShoppingListAdapter adapter;
    private String apiVersion = "";
    private Context context;
    private String userId;
    private String anchorId;
    /**
     * Page index from the last non-empty response; load-more requests send it as the page to
     * fetch.
     */
    private int nextPage;
    private boolean isSelf;

    public GoodsListDialog(Context context, String anchorId, String userId, boolean isSelf) {
        super(context, R.style.GoodsListDialogTheme);
        this.context = context;
        this.userId = userId;
        this.anchorId = anchorId;
        this.isSelf = isSelf;
    }

    /**
     * onCreate calls this before loadData, so the adapter exists when the first response calls
     * notifyDataSetChanged.
     */
    private void initList() {
        adapter = new ShoppingListAdapter(context, goodsList, userId, isSelf);
        // A grid with a span of 1 lays items out as a single vertical column.
        LinearLayoutManager manager = new GridLayoutManager(context, 1);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        pullView.getRecyclerView().setLayoutManager(manager);
        isListEmpty();
        pullView.getRecyclerView().setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_chat_store_search);
        apiVersion = "5.5.0";
        initList();
        loadData(false);
    }

    @Override
    public void loadData(boolean isLoadingMore) {
        isLoading = true;
        // A fresh load asks for page 0, and load-more asks for nextPage, with 20 items per
        // request.
        LiveApiClient.getInstance(context).getAnchorShopping(anchorId, userId, isLoadingMore ? nextPage : 0, 20, apiVersion, new ApiCallback<AnchorShoppingEntityArray>() {

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                // A server-reported error still ends the load, with a count of 0.
                onLoadFinished(0);
            }

            @Override
            public void onFailure(String msg) {
                RequestUtil.showNetworkError(msg);
                onLoadError(msg);
            }

            @Override
            public void onSuccess(AnchorShoppingEntityArray response) {
                if (response != null) {
                    // A fresh load replaces the list, while load-more appends to it.
                    if (!isLoadingMore) {
                        goodsList.clear();
                    }
                    // An empty page leaves nextPage unchanged and adds nothing.
                    if (response.getGoodlist().size() > 0) {
                        nextPage = response.getNext();
                        goodsList.addAll(response.getGoodlist());
                    }
                    adapter.notifyDataSetChanged();
                    onLoadFinished(response.getCount());
                    pullView.setComplete();
                }
            }
        });
    }
}
