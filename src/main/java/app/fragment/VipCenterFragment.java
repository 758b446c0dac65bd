/*
 * Shows noble privileges in a grid. onCreateView inflates the grid layout and then calls
 * initItems, which builds a NobleAdapter from the node list and noble level passed in the fragment
 * arguments. It also fills a list of VipCenterEntity items from fixed resource ids.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.adapter.NobleAdapter;

import com.prirara.commonlibrary.R;
import com.valvivio.video.base.BaseFragment;
import com.valvivio.video.bean.VipCenterBean;
import com.valvivio.video.bean.VipCenterEntity;

import java.util.ArrayList;
import java.util.List;

public class VipCenterFragment extends BaseFragment {

    private GridView gridView;


    /**
     * Argument keys: EXTRA_VIP_DATA holds a Serializable list of NodesBean, and EXTRA_NOBLE_LEVEL
     * holds an int level.
     */
    public static String EXTRA_VIP_DATA = "VIP_DATA";
    public static String EXTRA_NOBLE_LEVEL = "NOBLE_LEVEL";

    private List<VipCenterEntity> vipItems;
    private List<VipCenterBean.NobleList.NodesBean> nobleNodes;

    /**
     * Must run after gridView is assigned, since it sets the adapter directly. It also needs
     * non-null arguments, because getArguments is dereferenced without a check.
     */
    private void initItems() {
        vipItems = new ArrayList<>();
        nobleNodes = new ArrayList<>();

        // Each entry takes a label string looked up by a raw resource id, plus two more raw ids.
        vipItems.add(new VipCenterEntity(getString(2131821312), 2131231489, 2131231490));
        vipItems.add(new VipCenterEntity(getString(2131821877), 2131232853, 2131232854));
        vipItems.add(new VipCenterEntity(getString(2131821254), 2131231479, 2131231480));
        vipItems.add(new VipCenterEntity(getString(2131820949), 2131231037, 2131231038));
        vipItems.add(new VipCenterEntity(getString(2131820942), 2131231035, 2131231036));
        vipItems.add(new VipCenterEntity(getString(2131821161), 2131231188, 2131231189));
        vipItems.add(new VipCenterEntity(getString(2131822686), 2131233520, 2131233521));
        vipItems.add(new VipCenterEntity(getString(2131821159), 2131231186, 2131231187));
        vipItems.add(new VipCenterEntity(getString(2131821162), 2131231190, 2131231191));
        vipItems.add(new VipCenterEntity(getString(2131821401), 2131232459, 2131232460));
        vipItems.add(new VipCenterEntity(getString(2131822243), 2131233083, 2131233084));
        vipItems.add(new VipCenterEntity(getString(2131821485), 2131232733, 2131232734));
        vipItems.add(new VipCenterEntity(getString(2131821428), 2131232490, 2131232491));

        // getInt yields 0 when the level key is absent. The cast assumes EXTRA_VIP_DATA holds a
        // List of NodesBean; a missing key passes a null list to the adapter.
        int nobleLevel = getArguments().getInt(EXTRA_NOBLE_LEVEL);
        nobleNodes = (List<VipCenterBean.NobleList.NodesBean>) getArguments().getSerializable(EXTRA_VIP_DATA);
        gridView.setAdapter(new NobleAdapter(getActivity(), nobleNodes, nobleLevel));

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 通过LayoutInflater实例化布局
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.vip_center_gridview, null);

        // Assigned before initItems, because initItems sets the adapter on this grid.
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        initItems();

        return rootView;
    }

}
