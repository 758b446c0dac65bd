/*
 * Shows a paged list of backpack records in a pull-to-load RecyclerView, for the record type given
 * by the "type" argument. onCreateView inflates the layout and runs setupList, which builds the
 * adapter over packageRecords and sets up the empty view. loadData overrides the base-class hook:
 * it requests 20 records starting at the offset saved in nextPage, then replaces or appends to
 * packageRecords. It reports the outcome through onListLoaded or onLoadFailed.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PackageRecordAdapter;
import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.api.RequestUtil;

import com.prirara.commonlibrary.R;
import com.valvivio.video.base.BaseListFragment;
import com.valvivio.video.bean.PackageRecordEntity;
import com.valvivio.video.bean.PackageRecordEntityArray;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 背包的记录
 */

public class PackageRecordFragment extends BaseListFragment {


    /**
     * Inflated layout; it must be assigned before setupList runs, because setupList finds ptl_view
     * in it.
     */
    private View rootView;

    private List<PackageRecordEntity> packageRecords;
    private PackageRecordAdapter adapter;
    /**
     * Record type sent to the server and to the adapter. It stays 1 without arguments; with
     * arguments that lack "type", getInt yields 0.
     */
    private int type=1;

    private void setupList() {
        packageRecords = new ArrayList<>();
        final LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // pullView is a field inherited from BaseListFragment, and it is assigned here before
        // anything below uses it.
        pullView = (PullToLoadView)rootView.findViewById(R.id.ptl_view);
        pullView.getRecyclerView().setLayoutManager(linearLayoutManager);
        Bundle arguments = getArguments();
        if (arguments!=null){
            type=arguments.getInt("type");
        }
        adapter = new PackageRecordAdapter(getActivity(), packageRecords,type);
        pullView.getRecyclerView().setAdapter(adapter);
        setupEmptyView();
        pullView.initLoad();
        // Places the refresh spinner, starting at padding_small and ending 200 px lower.
        pullView.getSwipeRefreshLayout().setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.padding_small), getResources().getDimensionPixelSize(R.dimen.padding_small) + 200);

        pullView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    private void setupEmptyView() {
        emptyView = pullView.getEmptyView();
        emptyView.setSubTitle("");
        emptyView.setEmptyIcon(R.drawable.nodata3);
        if (type==1){
            emptyView.setTitle("");
        } else {
            emptyView.setTitle("");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pullView.initLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_package_record, container, false);
        setupList();
        return rootView;
    }

    @Override
    protected void loadData(final boolean on) {
        super.loadData(on);
        int offset=0;
        // A load-more (on is true) resumes at nextPage when it is positive; a refresh, or a
        // nextPage of 0, starts at offset 0. For example, after a page that returned next 20, a
        // load-more sends offset 20.
        if (on&&nextPage>0){
            offset=nextPage;
        }
        LiveApiClient.getInstance(getActivity()).getPackageRecords(offset, 20,type, new ApiCallback<PackageRecordEntityArray>() {
            @Override
            public void onSuccess(PackageRecordEntityArray packageRecordEntityArray) {
                if (packageRecordEntityArray != null) {
                    // A refresh replaces the records, while a load-more appends to them.
                    if (!on){
                        packageRecords.clear();
                    }
                    packageRecords.addAll(packageRecordEntityArray.getList());
                    adapter.notifyDataSetChanged();
                    // nextPage changes only on a non-null response.
                    nextPage = packageRecordEntityArray.getNext();
                }

                int count=0;
                if (packageRecordEntityArray!=null){
                    count= packageRecordEntityArray.getCount();
                }
                // Passes the response's count, or 0 for a null response, to the base class.
                onListLoaded(count);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // A server-side error is handled as an empty load, while a network failure goes
                // through onLoadFailed instead.
                onListLoaded(0);
            }

            @Override
            public void onFailure(String e) {
                RequestUtil.showNetworkError(e);
                onLoadFailed(e);
            }
        });
    }
}
