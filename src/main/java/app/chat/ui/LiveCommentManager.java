/*
 * Manages a live-room comment bar: it binds the input views, sends typed or preset comments
 * through a CommentListener, and switches between the soft keyboard and an emoji panel. The
 * constructor only loads the preset comments. bindViews must run before showInput, hidePanel,
 * clearInput or updatePanelHeight, because it looks up every view and wires its listeners. The
 * emojiShown and preparesShown flags are shared by the click handlers, the keyboard-visibility
 * callback and hidePanel, and decide which icon each button shows. Panel height comes from the
 * keyboard heights passed to setKeyboardHeight and the library's stored valid panel height.
 */
package app.chat.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.viewpager.widget.ViewPager;

import app.adapter.CommentPreparesAdapter;
import app.adapter.EmojiGridAdapter;
import app.adapter.ViewPagerAdapter;
import app.util.ActivityLauncher;
import app.util.DisplayUtils;
import app.util.LogUtils;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.lantavel.bean.CommentPreparesBean;
import com.lantavel.utils.SmileUtils;
import com.valvivio.video.R;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.RoomInfoEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.TextEditTextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiveCommentManager {

    private Activity activity;
    private TextEditTextView commentInput;
    private Button sendButton;
    private KPSwitchPanelLinearLayout switchPanel;
    private CheckBox bulletCheckBox;
    private ViewSwitcher viewSwitcher;
    private CommentListener listener;
    private RoomInfoEntity roomInfo;

    /**
     * Last keyboard height passed to setKeyboardHeight; updatePanelHeight reads it.
     */
    private int keyboardHeight;
    private ImageView emojiButton;
    private ImageView presetButton;
    /**
     * True while the emoji panel is open instead of the keyboard; when the keyboard closes, the
     * keyboard callback checks this to keep the bar open.
     */
    private boolean emojiShown = false;
    /**
     * Tracks whether the preset list is meant to be open; the preset button reads it to decide
     * whether a tap hides or shows.
     */
    private boolean preparesShown = false;
    private ListView preparesList;
    View emojiPanel;
    /**
     * Emoji field names emoji_1 to emoji_80, built in initEmojiPager; each emoji page takes a
     * slice of 20.
     */
    private List<String> ints;

    public LiveCommentManager(Activity activty) {
        activity = activty;
        // May be null, in which case every preset path skips the list and it stays hidden.
        prepares = ActivityLauncher.loadPrepares(activty);
    }

    private List<CommentPreparesBean> prepares;

    private LinearLayout container;

    private void initPreparesList(View root) {
        if (prepares != null) {
            CommentPreparesAdapter adapter = new CommentPreparesAdapter(activity, prepares);
            preparesList.setAdapter(adapter);
            // A tap sends the preset's text with the current bullet checkbox state, then collapses
            // the list. With no listener set, nothing happens and the list stays open.
            preparesList.setOnItemClickListener((adapterView, view, position, l) -> {
                CommentPreparesBean item = (CommentPreparesBean) adapterView.getAdapter().getItem(position);
                if (listener!=null) {
                    listener.onCommentSend(item.getComment(), bulletCheckBox.isChecked());
                    preparesShown = false;
                    preparesList.setVisibility(View.GONE);
                    presetButton.setImageResource(R.drawable.chat_input_status_3x);
                }

            });
        }
    }



    private void initEmojiPager(View root) {
        ViewPager pager = (ViewPager) root.findViewById(R.id.vp_contains);
        LinearLayout layout = (LinearLayout) root.findViewById(R.id.iv_image);
        // 80 names at 20 per page gives 4 pages. Page numbers are passed 1-based to
        // createEmojiPage.
        this.ints = buildEmojiNames(80);


        ArrayList<View> pageViews = new ArrayList<>();
        int countPages1 = ints.size()/20;
        for (int i = 0; i < countPages1; i++) {
            pageViews.add(createEmojiPage(i + 1));
        }
        int countPages = ints.size()/20;
        // 添加图片
        for (int i = 0; i < countPages; i++) {
            // Indicator dots are added only when there are at least two pages; the first dot
            // starts focused.
            if (countPages > 1) {
                ImageView imageView = new ImageView(activity);

                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.vp_pointer_focus);
                } else {
                    imageView.setBackgroundResource(R.drawable.vp_pointer_unfocus);
                }
                // The dot's id equals its page index, so child i of the layout matches page i in
                // highlightPageDot.
                imageView.setId(i);
                layout.addView(imageView);
                // After addView, the params are the LinearLayout.LayoutParams created by the
                // container, so the cast holds and only the left margin of 10 pixels is changed.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView
                        .getLayoutParams();
                layoutParams.leftMargin = 10;
                imageView.setLayoutParams(layoutParams);
            }
        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pageViews);

        pager.setAdapter(viewPagerAdapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                highlightPageDot(layout, index);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Reads the platform status_bar_height dimension. If it is missing or zero, 20dp is
        // converted to pixels instead, e.g. 60 at density 3.0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        if (statusBarHeight == 0) {
            statusBarHeight = (int) Math.ceil(20 * activity.getResources().getDisplayMetrics().density);
        }
        return statusBarHeight;
    }

    private void adjustListWidth() {
        if (prepares!=null) {
            TextView textView = new TextView(activity);
            TextPaint paint = textView.getPaint();
            // Each preset is measured with a default TextView paint. After sorting, the last entry
            // is the widest, so maix becomes the widest text width.
            float[] widths = new float[prepares.size()];
            for (int i = 0; i < prepares.size(); i++) {
                widths[i] = paint.measureText(prepares.get(i).getComment());
            }
            Arrays.sort(widths);
            float maix = Math.max(widths[0], widths[widths.length - 1]);
            float minWidth = DisplayUtils.dpToPx(activity, 139);
            float maxWidth = DisplayUtils.dpToPx(activity, 198);

            // Adds 28dp of padding, then clamps to the range 139dp to 198dp. At density 2, a
            // widest text of 300px becomes 356px, which lies between 278 and 396 and is kept.
            maix += DisplayUtils.dpToPx(activity, 28);
            if (maix < minWidth) {
                maix = minWidth;
            } else if (maix > maxWidth) {
                maix = maxWidth;
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) preparesList.getLayoutParams();
            layoutParams.width = (int) (maix);
            preparesList.setLayoutParams(layoutParams);
        }
    }

    /**
     * Changes only flags and icons: emoji off, presets marked shown. The preset list's visibility
     * is left as it is. hidePanel calls this so the next open starts from this state.
     */
    private void resetPanelState() {
        emojiShown = false;
        emojiButton.setImageResource(R.drawable.chat_input_expression_3x);
        preparesShown = true;
        presetButton.setImageResource(R.drawable.chat_input_status_yes_3x);
    }

    public void clearInput() {
        commentInput.setText("");
    }

    public void showInput() {
        container.setVisibility(View.VISIBLE);
        // While the first-keyboard-open preference is still true, the panel is not shown before
        // the keyboard. The keyboard callback in bindViews clears that preference.
        if (! isFirstOpenKeyboard()){
            KPSwitchConflictUtil.showPanel(switchPanel);
        }
        // Makes the input focusable and focused before asking for the keyboard.
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        commentInput.findFocus();
        commentInput.requestFocusFromTouch();
        KPSwitchConflictUtil.showKeyboard(switchPanel, commentInput);
        preparesShown = true;
        if (prepares != null ) {
            // With a PlayerActivity whose game layout is visible, the list stays hidden while
            // preparesShown is already true. The next preset-button tap therefore takes the hide
            // branch and only swaps the icon.
            if (activity instanceof  PlayerActivity && ((PlayerActivity) activity).isGameLayoutVisible()){
                presetButton.setImageResource(R.drawable.chat_input_status_3x);
                preparesList.setVisibility(View.GONE);
            }else {
                preparesList.setVisibility(View.VISIBLE);
                presetButton.setImageResource(R.drawable.chat_input_status_yes_3x);
            }
        }
    }

    public void showEmojiButton(){
        if (emojiButton!=null){
            emojiButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onCommentSend gets the text and the bullet flag. onKeyboardShown gets the switch panel.
     * onPanelHidden runs at the end of hidePanel.
     */
    public interface CommentListener {
        void onCommentSend(String comment, boolean bullet);

        void onKeyboardShown(View root);

        void onPanelHidden();

    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up views under root and wires all listeners, then builds the emoji pager. It then
     * sizes and fills the preset list, and both steps need preparesList found above.
     */
    public void bindViews(LinearLayout root) {
        container = root;
        commentInput = (TextEditTextView) root.findViewById(R.id.et_msg);
        switchPanel = (KPSwitchPanelLinearLayout) root.findViewById(R.id.panel_root);
        viewSwitcher = (ViewSwitcher) root.findViewById(R.id.view_switcher);
        TextView tvTitle = (TextView) root.findViewById(R.id.tv_nickname);
        emojiButton = (ImageView) root.findViewById(R.id.iv_emoji);
        presetButton = (ImageView) root.findViewById(R.id.iv_chat_status);
        preparesList = (ListView) root.findViewById(R.id.preset_list);
        emojiPanel = root.findViewById(R.id.expression_panel);
        // The preset list starts hidden until showInput or the preset button opens it.
        preparesList.setVisibility(View.GONE);
        sendButton = (Button) root.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(view -> {
            // Text is trimmed, so input of only spaces is ignored. After a send, the panel closes
            // before the input is cleared.
            String comment = commentInput.getText().toString().trim();
            if (!TextUtils.isEmpty(comment)) {
                if (listener != null) {
                    listener.onCommentSend(comment, bulletCheckBox.isChecked());
                }
                hidePanel();
                clearInput();
            }
        });
        // When the custom input reports the keyboard hidden, the whole bar is closed.
        commentInput.setOnKeyBoardHideListener((keyBorad, code) -> {
            hidePanel();
        });
        bulletCheckBox = (CheckBox) root.findViewById(R.id.cb_buble_comment);
        bulletCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Bullet mode uses the room's description as the hint and a 30-character limit, but
            // only once roomInfo is set. setFilters replaces any earlier filters. Unchecking
            // restores the default hint and the 60-character limit.
            if (isChecked) {
                if (roomInfo != null) {
                    commentInput.setHint(roomInfo.getBullet_desc());
                    commentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                }
            } else {
                commentInput.setHint(activity.getResources().getString(R.string.live_textedit_hint));
                commentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
            }
        });
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The send button background shows whether there is any text.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    sendButton.setBackgroundResource(R.drawable.button_jz_false);
                } else {
                    sendButton.setBackgroundResource(R.drawable.button_jz);
                }
                // past 57 characters, cut the text so no emoji tag "[" is split
                if (charSequence.length() > 57) {
                    // Cuts the text just before the first '[' at or after index 57. For 58 letters
                    // followed by "[x]", the '[' is at offset 1 of ss, so the text becomes 58
                    // characters. With no '[' past 57, nothing is cut. setText runs this watcher
                    // again, but the shorter text has no '[' past 57, so it stops there.
                    String ss = charSequence.subSequence(57, charSequence.length()).toString();
                    for (int d = 0; d < ss.length(); d++) {
                        if (ss.charAt(d) == '[') {
                            commentInput.setText(charSequence.subSequence(0, 57 + d));
                            commentInput.setSelection(commentInput.length());
                            break;
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        KeyboardUtil.attach(activity, switchPanel, visibility -> {
            // Keyboard shown notifies the listener. Keyboard hidden closes the bar unless the
            // emoji panel replaced the keyboard.
            if (visibility) {
                if (listener!=null)
                    listener.onKeyboardShown(switchPanel);
            } else {
                if (!emojiShown) {
                    hidePanel();
                } else {
                    LogUtils.logInfo("LiveCommentManager", "keyboard close " + "but " + "emoji " + "show");
                }
            }

            // The first callback of any kind clears the first-open preference, which changes how
            // showInput opens the panel.
            if (isFirstOpenKeyboard())
                AppSysPrefs.getInstance(activity).putBoolean("key_first_open_softkeyboard",false);
        });
        // Links the emoji button, panel and input in the keyboard and panel switching library.
        KPSwitchConflictUtil.attach(switchPanel, emojiButton, commentInput);
        emojiButton.setImageResource(R.drawable.chat_input_expression_3x);
        emojiButton.setOnClickListener(view -> {
            // Child 1 of the switcher is shown on every tap, in either direction.
            viewSwitcher.setDisplayedChild(1);


            if (emojiShown) {
                emojiShown = false;
                emojiPanel.setVisibility(View.GONE);
                KPSwitchConflictUtil.showKeyboard(switchPanel, commentInput);
                // The panel is made INVISIBLE rather than GONE, so it keeps its height while the
                // keyboard comes back.
                switchPanel.setVisibility(View.INVISIBLE);
                emojiButton.setImageResource(R.drawable.chat_input_expression_3x);
            } else {
                // Opens the emoji panel in place of the keyboard and swaps the icon to a keyboard
                // icon.
                emojiShown = true;
                emojiPanel.setVisibility(View.VISIBLE);
                KPSwitchConflictUtil.showPanel(switchPanel);
                switchPanel.handleShow();

                emojiButton.setImageResource(R.drawable.chat_input_keyboard_3x);

            }
        });
        presetButton.setOnClickListener(view -> {
            if (preparesShown){
                preparesShown = false;
                preparesList.setVisibility(View.GONE);
                presetButton.setImageResource(R.drawable.chat_input_status_3x);
            }else {
                preparesShown = true;
                // With null presets, showing only changes the flag and icon.
                if (prepares!=null){
                    preparesList.setVisibility(View.VISIBLE);
                }
                presetButton.setImageResource(R.drawable.chat_input_status_yes_3x);
            }
        });
        commentInput.setOnClickListener(view -> {
            // Tapping the input while emojis are open resets the emoji icon and flag.
            // preparesShown becomes true without the list being shown.
            if (emojiShown) {
                emojiButton.setImageResource(R.drawable.chat_input_expression_3x);
                emojiShown = false;
                preparesShown = true;
            }
        });
        initEmojiPager(root);
        adjustListWidth();
        initPreparesList(root);
    }

    /**
     * Resets flags and icons, hides the container, then hides the panel and keyboard, and notifies
     * the listener last.
     */
    public void hidePanel() {
        resetPanelState();
        container.setVisibility(View.GONE);
        KPSwitchConflictUtil.hidePanelAndKeyboard(switchPanel);
        if (listener != null) {
            listener.onPanelHidden();
        }

    }

    public boolean isEmojiShown() {
        return emojiShown;
    }

    public void refreshPanel() {
        // Hides only the keyboard; the flags and container are untouched.
        KeyboardUtil.hideKeyboard(switchPanel);
    }

    public void setKeyboardHeight(int keyboardHeight, boolean isPunLive) {
        this.keyboardHeight = keyboardHeight;
        updatePanelHeight(isPunLive);
    }

    public void hideEmojiButton(){
        if (emojiButton!=null)
            emojiButton.setVisibility(View.GONE);
    }

    // sizes the panel from the reported keyboard height, the largest seen so far and the stored panel height
    public void updatePanelHeight(boolean isPunLive) {
        // Valid panel height minus the status bar height, used only in the isPunLive branch below.
        int statusHeight = KeyboardUtil.getValidPanelHeight(activity)
                - getStatusBarHeight();
        String s = "keyboardHeight=" + keyboardHeight + "  " + KeyboardUtil.getValidPanelHeight(activity) + "  " + getStatusBarHeight();

        // maxKeyboardHeight keeps the largest of every reported height and the valid panel height.
        if (maxKeyboardHeight < keyboardHeight) {
            maxKeyboardHeight = keyboardHeight;
        }
        if (maxKeyboardHeight < KeyboardUtil.getValidPanelHeight(activity)) {
            maxKeyboardHeight = KeyboardUtil.getValidPanelHeight(activity);
        }
        // The panel gets the smaller of the reported and valid heights. With a valid height of
        // 800, a report of 900 gives 800 and a report of 700 gives 700.
        if (keyboardHeight > KeyboardUtil.getValidPanelHeight(activity)) {
            setPanelHeight(KeyboardUtil.getValidPanelHeight(activity));
        }
        if (keyboardHeight < KeyboardUtil.getValidPanelHeight(activity)) {
            setPanelHeight(keyboardHeight);
        }
        // When the report equals both the valid height and the maximum, isPunLive takes off the
        // status bar: 800 minus 60 gives 740. When the report equals the valid height but an
        // earlier maximum was larger, the report is used as is.
        if (keyboardHeight == KeyboardUtil.getValidPanelHeight(activity) && keyboardHeight == maxKeyboardHeight) {
            if (isPunLive) {
                setPanelHeight(statusHeight);
            } else {
                setPanelHeight(keyboardHeight);
            }
        } else if (keyboardHeight == KeyboardUtil.getValidPanelHeight(activity)) {
            setPanelHeight(keyboardHeight);
        }

    }

    private void setPanelHeight(int height) {
        // Expects the switch panel's parent to be a LinearLayout, since the params are cast to
        // that type.
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) switchPanel
                .getLayoutParams();
        lp.height = height;
        switchPanel.setLayoutParams(lp);
    }

    /**
     * Starts at 0 and only grows; nothing resets it.
     */
    private int maxKeyboardHeight = 0;

    private View createEmojiPage(final int pageNumber) {
        View root = View.inflate(activity, R.layout.expression_page, null);
        GridView gridview = (GridView) root.findViewById(R.id.gv_expressions);
        List<String> objects = new ArrayList<>();
        // pageNumber is 1-based: page 2 takes indices 20 to 39, and the end is clamped to the list
        // size. A delete item is always added last.
        int cc = pageNumber * 20 > ints.size() ? ints.size() : pageNumber * 20;
        objects.addAll(ints.subList((pageNumber - 1) * 20, cc));
        objects.add("icon_del");
        EmojiGridAdapter gridAdapter = new EmojiGridAdapter(activity, 1,
                objects);
        gridview.setAdapter(gridAdapter);
        gridview.setOnItemClickListener((adapterView, view, position, l) -> {
            String name = gridAdapter.getItem(position);
            try {
                if (name.equals("icon_del")) {
                    // With the cursor at 0 or the input empty, nothing is deleted.
                    if (!TextUtils.isEmpty(commentInput.getText())) {
                        int selectionStart = commentInput.getSelectionStart();
                        if (selectionStart > 0) {
                            String body = commentInput.getText().toString()
                                    .substring(0, selectionStart);
                            // If the text before the cursor has a '[' and the part from that '['
                            // to the cursor is a known emoji key, the whole tag is deleted.
                            // Otherwise only one character is deleted. For "ab[xy]" with the
                            // cursor at 6, "[xy]" goes if SmileUtils knows it; otherwise only "]"
                            // goes.
                            int i = body.lastIndexOf("[");
                            if (i != -1) {
                                CharSequence cs = body.substring(i, selectionStart);
                                if (SmileUtils
                                        .containsKey(cs.toString())) {
                                    commentInput.getEditableText()
                                            .delete(i, selectionStart);
                                } else {
                                    commentInput.getEditableText().delete(selectionStart - 1,
                                            selectionStart);
                                }
                            } else {
                                commentInput.getEditableText().delete(selectionStart - 1,
                                        selectionStart);
                            }
                        }
                    }

                } else {
                    // the emoji text is read from the SmileUtils field with the item's name
                    Class clz = Class
                            .forName("com.lantavel.utils.SmileUtils");
                    // getField finds only public fields, and get(null) reads a static one. A name
                    // with no field throws; the error is logged below and the input is unchanged.
                    Field field = clz.getField(name);
                    commentInput.append((SmileUtils.getSmiledText(
                            activity, (String) field.get(null))));
                }
            } catch (Exception e) {
                LogUtils.logError("","",e);
            }
        });
        return root;
    }

    public EditText getCommentInput() {
        return commentInput;
    }

    public boolean isFirstOpenKeyboard(){
        // Defaults to true until the keyboard callback in bindViews stores false.
        if (AppSysPrefs.getInstance(activity).getBoolean("key_first_open_softkeyboard",true)){
            return true;
        }else
            return false;

    }


    private void highlightPageDot(LinearLayout indicatorContainer, int page) {
        // Focuses the dot whose child index equals the selected page and unfocuses all others.
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            if (i == page) {
                indicatorContainer.getChildAt(i).setBackgroundResource(R.drawable.vp_pointer_focus);
            } else {
                indicatorContainer.getChildAt(i).setBackgroundResource(R.drawable.vp_pointer_unfocus);
            }
        }
    }

    private List<String> buildEmojiNames(int len) {
        List<String> emojis = new ArrayList<>();
        // Names are 1-based, from emoji_1 to emoji_len.
        for (int i = 1; i <= len; i++) {
            emojis.add("emoji_" + i);
        }

        return emojis;
    }

    public void setRoomInfo(RoomInfoEntity roomInfo) {
        this.roomInfo = roomInfo;
        // Hides the bullet checkbox only if bindViews has already run, and roomInfo must then be
        // non-null. Nothing here shows the checkbox again.
        if (bulletCheckBox!=null) if (!roomInfo.isShow_bullet())
            bulletCheckBox.setVisibility(View.GONE);
    }
}
