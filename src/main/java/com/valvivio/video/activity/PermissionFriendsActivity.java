/*
 * Lets the user pick friends for a video's allow list and hands the picks back to the caller.
 * onCreate reads the earlier allow list (a JSON array of names) and a limit type from the intent,
 * builds the views, wires the handlers, then loads friends. The load marks friends whose name
 * appears in the allow list, sorts them by first letter and fills the sticky list. allFriends is
 * the master list, filteredFriends holds search or select-all results, and selectedFriends feeds
 * the strip in the list header; each handler updates the per-user selected flag and
 * selectedFriends together.
 */
package com.valvivio.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.UserSortAdapter;
import app.adapter.base.pager.BasePagerAdapter;
import app.ui.adapter.UserIdListAdapter;
import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.api.RequestUtil;
import app.util.DisplayUtils;
import app.util.PinyinHelper;
import app.util.ToastUtils;

import com.valvivio.video.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.user.FriendsArray;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.view.LetterSideBar;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PermissionFriendsActivity extends BaseActivity {

    StickyListHeadersListView friendsListView;
    protected RecyclerView selectedRecycler;
    protected EditText searchEdit;
    protected LetterSideBar letterSideBar;
    /**
     * Inflated in initView but attached in initListeners; the search box, the selected strip and
     * the blank image are found inside it.
     */
    private View headerView;

    private ImageView backButton;
    private TextView titleView;
    private TextView selectAllText;
    private LinearLayout selectAllLayout;

    /**
     * friendAdapter drives the sticky list and is pointed at either allFriends or filteredFriends;
     * selectedAdapter drives the header strip from selectedFriends.
     */
    private UserSortAdapter friendAdapter;
    private UserIdListAdapter selectedAdapter;

    /**
     * Every loaded friend, sorted by sort letter after each load; select-all, unselectFriend and
     * the sidebar work against it.
     */
    private List<UserEntity> allFriends = new ArrayList<>();
    /**
     * Search matches, or a full copy after select-all; while it is non-empty, row taps index into
     * it instead of allFriends.
     */
    private List<UserEntity> filteredFriends = new ArrayList<>();
    /**
     * Given to selectedAdapter at creation; each change here is followed by notifyDataSetChanged
     * on that adapter.
     */
    private List<UserEntity> selectedFriends = new ArrayList<>();
    private PinyinHelper pinyinHelper;
    private SortComparator sortComparator;
    /**
     * Taken from the header views in initListeners and changed in place whenever the selected
     * count changes.
     */
    protected RelativeLayout.LayoutParams searchParams;
    protected RelativeLayout.LayoutParams recyclerParams;
    private ImageView emptyView;

    /**
     * Names to pre-select; loadFriends parses it as a JSON array and matches each entry against
     * friend names.
     */
    private String allowListJson;
    /**
     * Defaults to 0 when the intent has no value and is returned unchanged on back.
     */
    private int limitType;


    /**
     * Must run before initListeners, which uses friendsListView, headerView and the top-bar views
     * found here.
     */
    private void initView() {
        RelativeLayout layoutRootTop = findViewById(R.id.layout_root_top);
        friendsListView = findViewById(R.id.list_friends);
        letterSideBar = findViewById(R.id.sidebar_letters);
        TextView letterTextView = findViewById(R.id.group_head_letter);
        letterSideBar.setTextView(letterTextView);
        headerView = getLayoutInflater().inflate(R.layout.header_user_transfer, friendsListView, false);
        backButton = findViewById(R.id.img_topbar_back);
        titleView = findViewById(R.id.text_topbar_title);
        selectAllLayout = findViewById(R.id.ll_topbar_right);
        selectAllText = findViewById(R.id.text_topbar_right);
        titleView.setText(R.string.title_screen_share);
    }

    /**
     * Attaches the header, binds both adapters and sets every handler. loadFriends depends on
     * selectedAdapter and emptyView being assigned here.
     */
    private void initListeners() {
        friendAdapter = new UserSortAdapter(this);
        friendAdapter.setUsers(allFriends);
        // The header takes position 0 of the list, so onItemClick subtracts one to get a data
        // index.
        friendsListView.addHeaderView(headerView);
        friendsListView.setAdapter(friendAdapter);
        letterSideBar.setOnTouchingLetterChangedListener(new LetterSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (s == null) {
                    return;
                }
                // Only the first character of the touched letter is used; the adapter turns it
                // into the row to scroll to.
                int position = friendAdapter.getPositionForSection(s.charAt(0));
                friendsListView.setSelection(position);
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.img_topbar_back:
                        // Back returns RESULT_OK with the current selection, not a cancel: the
                        // strip's user ids as text, their count and the unchanged limit type.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("extra_video_limit_allow_list", selectedAdapter.getUserIds().toString());
                        returnIntent.putExtra("extra_video_limit_allow_list_number", selectedAdapter.getSize());
                        returnIntent.putExtra("extra_video_limit_type", limitType);
                        setResult(Activity.RESULT_OK, returnIntent);
                        hideInputMethod();
                        finish();
                        break;
                    case R.id.ll_topbar_right:
                        // The label text carries the select-all state. While it reads select_all,
                        // a tap unflags everyone, clears both lists and switches the label to
                        // no_select_all. Otherwise everyone is flagged and copied into
                        // selectedFriends and filteredFriends.
                        if (selectAllText.getText().toString().equals(getString(R.string.select_all))) {
                            setAllSelected(false);
                            selectAllText.setText(R.string.no_select_all);
                            selectedFriends.clear();
                            filteredFriends.clear();
                        } else {
                            setAllSelected(true);
                            selectAllText.setText(R.string.select_all);
                            selectedFriends.clear();
                            selectedFriends.addAll(allFriends);
                            filteredFriends.clear();
                            filteredFriends.addAll(allFriends);
                        }

                        selectedRecycler.setVisibility(View.VISIBLE);
                        selectedAdapter.notifyDataSetChanged();
                        // The blank-header image follows the adapter's selected users here,
                        // whereas the other handlers check selectedFriends.
                        if (friendAdapter.getSelectedUsers().size() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        // The search box moves right by 44dp per selected user while the strip
                        // fits in three quarters of the screen width. Example: screen 1080px,
                        // dpToPx giving 132 for 44 and 99 for 33, three selected: 810 > 396, so
                        // width = 1080 - 264 = 816 and leftMargin = 396 + 99 = 495. Past that
                        // point, fixed pixel values are used.
                        if ((int)DisplayUtils.getScreenWidthFloat(PermissionFriendsActivity.this)*3/4 > DisplayUtils.dpToPx(PermissionFriendsActivity.this,44) * selectedFriends.size()) {
                            searchParams.width = (int)DisplayUtils.getScreenWidthFloat(PermissionFriendsActivity.this) - DisplayUtils.dpToPx(PermissionFriendsActivity.this,44) * (selectedFriends.size()-1  );
                            searchParams.leftMargin = DisplayUtils.dpToPx(PermissionFriendsActivity.this,44) * selectedFriends.size() + DisplayUtils.dpToPx(PermissionFriendsActivity.this,33);
                        } else {
                            searchParams.width = 700;
                            searchParams.leftMargin = 860;
                            recyclerParams.rightMargin = 250;
                        }
                        // Shows the full list again so every row redraws with its new checkbox
                        // state.
                        friendAdapter.setUsers(allFriends);
                        friendAdapter.notifyDataSetChanged();
                        break;
                    default:
                }
            }
        };

        backButton.setOnClickListener(clickListener);
        selectAllLayout.setOnClickListener(clickListener);

        // These views live in the header, so they are looked up through headerView, not the
        // activity.
        selectedRecycler = headerView.findViewById(R.id.list_selected_user);
        emptyView = headerView.findViewById(R.id.img_blank_header);
        searchEdit = headerView.findViewById(R.id.edt_search_input);
        searchParams = (RelativeLayout.LayoutParams) searchEdit.getLayoutParams();
        recyclerParams = (RelativeLayout.LayoutParams) selectedRecycler.getLayoutParams();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecycler.setLayoutManager(linearLayoutManager);
        selectedAdapter = new UserIdListAdapter(PermissionFriendsActivity.this, selectedFriends);
        selectedRecycler.setAdapter(selectedAdapter);

        selectedAdapter.setOnItemRemoveListener(new BasePagerAdapter.OnItemRemoveListener() {
            @Override
            public void onItemRemove(View v, int position) {
                // Removes the tapped strip entry by position, then clears the flag in allFriends
                // through unselectFriend before the full list is redrawn.
                UserEntity user = selectedFriends.get(position);
                selectedFriends.remove(user);
                selectedAdapter.notifyDataSetChanged();
                unselectFriend(user);
                friendAdapter.setUsers(allFriends);
                friendAdapter.notifyDataSetChanged();
                // After the label is reset, the next top-bar tap takes the branch that selects
                // everyone.
                selectAllText.setText(R.string.no_select_all);

                // Same width rule as select-all, but when the strip is too wide only its right
                // margin changes.
                if ((int)DisplayUtils.getScreenWidthFloat(PermissionFriendsActivity.this)*3/4 > DisplayUtils.dpToPx(PermissionFriendsActivity.this,44) * selectedFriends.size()) {
                    searchParams.width = (int)DisplayUtils.getScreenWidthFloat(PermissionFriendsActivity.this) - DisplayUtils.dpToPx(PermissionFriendsActivity.this,44) * (selectedFriends.size()-1);
                    searchParams.leftMargin = DisplayUtils.dpToPx(PermissionFriendsActivity.this,44) * selectedFriends.size() + DisplayUtils.dpToPx(PermissionFriendsActivity.this,33);
                } else {
                    recyclerParams.rightMargin = 250;
                }

                if (selectedFriends.size() > 0 ) {
                    emptyView.setVisibility(View.GONE);
                }else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });


        friendsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the header arrives as position 0 and is ignored; row i maps to data
                // index i - 1.
                int listPosition = position - 1;
                if (listPosition < 0) {
                    return;
                }
                UserEntity user;
                // While filteredFriends has entries, the rows are read from it; otherwise from
                // allFriends. The index must match whichever list the adapter is showing.
                if (filteredFriends == null || filteredFriends.isEmpty()) {
                    user = allFriends.get(listPosition);
                } else {
                    user = filteredFriends.get(listPosition);
                }
                // Flips the tapped row's checkbox directly and copies its new state onto the user,
                // then adds the user to or removes them from the strip to match.
                final CheckBox checkBox = view.findViewById(R.id.chk_friend_select);
                checkBox.setChecked(!checkBox.isChecked());
                user.setSelected(checkBox.isChecked());
                selectedRecycler.setVisibility(View.VISIBLE);

                if (checkBox.isChecked()) {
                    selectedFriends.add(user);
                } else {
                    selectedFriends.remove(user);
                }

                if (selectedFriends.size()>0) {
                    emptyView.setVisibility(View.GONE);
                }else {
                    emptyView.setVisibility(View.VISIBLE);
                }


                // Any single tap leaves the label set so that the next top-bar tap selects
                // everyone.
                selectAllText.setText(R.string.no_select_all);
                selectedAdapter.notifyDataSetChanged();

                // Same rule as the other handlers, with a 27dp offset instead of 33dp.
                if ((int)DisplayUtils.getScreenWidthFloat(PermissionFriendsActivity.this)*3/4 > DisplayUtils.dpToPx(PermissionFriendsActivity.this,44) * selectedFriends.size()) {
                    searchParams.width = (int)DisplayUtils.getScreenWidthFloat(PermissionFriendsActivity.this) - DisplayUtils.dpToPx(PermissionFriendsActivity.this,44) * (selectedFriends.size()-1  );
                    searchParams.leftMargin = DisplayUtils.dpToPx(PermissionFriendsActivity.this,44) * selectedFriends.size() + DisplayUtils.dpToPx(PermissionFriendsActivity.this,27);
                } else {
                    recyclerParams.rightMargin = 250;
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // With empty text the search key only shows a toast. Returning false in both paths
                // leaves the event unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = searchEdit.getText().toString();
                    if (TextUtils.isEmpty(keywords)) {
                        ToastUtils.showShort(getApplicationContext(), R.string.input_empty);
                        return false;
                    }
                    filterFriends(keywords);
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box empties filteredFriends, so row taps index into allFriends
                // again, and the full list returns. Any other text re-filters on each keystroke.
                if (s.toString().length() == 0) {
                    filteredFriends.clear();
                    friendAdapter.setUsers(allFriends);
                    friendAdapter.notifyDataSetChanged();
                } else {
                    String keywords = searchEdit.getText().toString();
                    filterFriends(keywords);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views first, then handlers, then loadFriends, whose callback uses
        // selectedAdapter, emptyView, pinyinHelper and sortComparator.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_transfer);
        pinyinHelper = PinyinHelper.getInstance();
        sortComparator = new SortComparator();
        allowListJson = getIntent().getStringExtra("extra_video_limit_allow_list");
        limitType = getIntent().getIntExtra("extra_video_limit_type", 0);
        initView();
        initListeners();
        loadFriends(false);
    }

    /**
     * Changes only the flags in allFriends; the caller rebuilds selectedFriends and
     * filteredFriends.
     */
    private void setAllSelected(boolean selected) {
        for (int i = 0; i < allFriends.size(); i++) {
            allFriends.get(i).setSelected(selected);
        }
    }

    /**
     * 为每个用户设置拼音和排序首字母
     */
    private void assignSortLetters(List<UserEntity> data) {
        // Needs a non-empty pinyin for every nickname, since substring(0, 1) throws on an empty
        // string. Example: pinyin "zhang" gives "Z"; "123" gives "#".
        int length = data.size();

        for (int i = 0; i < length; i++) {
            UserEntity user = data.get(i);

            String pinyinString = pinyinHelper.getPinyin(user.getNickname());
            user.setPinyin(pinyinString);

            String sortString = pinyinString.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                user.setSortLetter(sortString.toUpperCase());
            } else {
                user.setSortLetter("#");
            }
        }
    }

    /**
     * Case-sensitive substring match on the nickname, not the pinyin, and results keep allFriends
     * order. An empty keyword would match everyone, but neither caller passes one.
     */
    private void filterFriends(String keywords) {
        filteredFriends.clear();
        for (UserEntity user : allFriends) {
            if (user.getNickname().contains(keywords)) {
                filteredFriends.add(user);
            }
        }

        friendAdapter.setUsers(filteredFriends);
        friendAdapter.notifyDataSetChanged();
    }

    /**
     * With reload false, allFriends is replaced by the response; with true, the response is
     * appended to it.
     */
    protected void loadFriends(boolean reload) {
        LiveApiClient.getInstance(this).getFriends(0, 10000, new ApiCallback<FriendsArray>() {
            @Override
            public void onSuccess(FriendsArray obj) {
                if (obj != null) {
                    if (!reload) {
                        allFriends.clear();
                    }
                    // A null response leaves every list unchanged.
                    allFriends.addAll(obj.getFriends());
                    assignSortLetters(allFriends);
                    letterSideBar.setVisibility(View.VISIBLE);
                    // Each friend whose name, turned to text (so null becomes "null"), equals an
                    // array entry is flagged and appended to selectedFriends; the break stops at
                    // its first match. A malformed array fails in the constructor and is only
                    // logged, so nothing is pre-selected.
                    if (!TextUtils.isEmpty(allowListJson)) {
                        try {
                            JSONArray selectedJsonArrays = new JSONArray(allowListJson);
                            for (int j = 0; j < allFriends.size(); j++) {
                                for (int k = 0; k < selectedJsonArrays.length(); k++){
                                    String name = ""+allFriends.get(j).getName();
                                    if (name.equals(selectedJsonArrays.get(k).toString())){
                                        allFriends.get(j).setSelected(true);
                                        selectedFriends.add(allFriends.get(j));
                                        break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        selectedAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(selectedFriends.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                    // Sorting runs after pre-selection, so selectedFriends keeps the order the
                    // friends arrived in, while the list shows sorted order. setAdapter is called
                    // again so the list rebinds to the sorted data.
                    Collections.sort(allFriends, sortComparator);
                    friendAdapter.setUsers(allFriends);
                    friendsListView.setAdapter(friendAdapter);
                    friendAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String errorMessage) {
                super.onError(errorMessage);
            }

            @Override
            public void onFailure(String message) {
                RequestUtil.showNetworkError(message);
            }
        });
    }

    /**
     * Orders by sort letter alone, so users with equal letters compare as 0 and the stable
     * Collections.sort keeps their arrival order. "#" sorts after letters and "@" before them.
     * Example: "B" vs "#" gives -1, "#" vs "A" gives 1, "A" vs "C" gives a negative value.
     */
    private class SortComparator implements Comparator<UserEntity> {

        @Override
        public int compare(UserEntity lhs, UserEntity rhs) {
            if (lhs.getSortLetter().equals(rhs.getSortLetter())) {
                return 0;
            }
            if (lhs.getSortLetter().equals("@") || rhs.getSortLetter().equals("#")) {
                return -1;
            } else if (lhs.getSortLetter().equals("#") || rhs.getSortLetter().equals("@")) {
                return 1;
            } else {
                return lhs.getSortLetter().compareTo(rhs.getSortLetter());
            }
        }
    }

    /**
     * Matches by name rather than by reference, so every friend sharing the removed user's name is
     * unflagged. getName is called on the argument, which therefore must not be null.
     */
    private void unselectFriend(UserEntity user) {
        for (int i = 0; i < allFriends.size(); i++) {
            if (user.getName().equals(allFriends.get(i).getName())) {
                allFriends.get(i).setSelected(false);
            }
        }
    }


}
