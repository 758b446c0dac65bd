/*
 * Binds one NewComment chat entry into a list row: a rich-text line in contentView, a background
 * on rootLayout and an optional badge image in badgeView. bindData picks a path by comment type.
 * Type 1 gets a plain formatted line, types 2, 3, 5, 7 and 8 go through setSystemText, and every
 * other type goes through bindContent. bindContent builds a SpannableStringBuilder of inline badge
 * images followed by a clickable nickname span and a clickable message span. levelView serves both
 * as a bound view and as an off-screen template drawn into bitmaps for those images. Span taps are
 * forwarded to the CommentClickListener given to setListener, which the spans call without a null
 * check.
 */
package app.message.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.base.ItemHolder;
import app.util.LogUtils;
import app.util.UserHelper;

import com.lantavel.utils.EmojiUtil;
import com.prirara.commonlibrary.R;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.view.DrawableSpan;

public class CommentHolder implements ItemHolder<NewComment> {
    private Context context;
    private TextView contentView;
    /**
     * Used by bindContent as a template that is measured, laid out and drawn into bitmaps for
     * inline badges, then hidden once the text is set.
     */
    private TextView levelView;
    private RelativeLayout rootLayout;
    private ImageView badgeView;

    /**
     * Receives taps from the two ClickableSpans built in bindContent; set through setListener
     * before rows can be tapped.
     */
    private CommentClickListener listener;

    @Override
    public int getLayoutId() {
        return 2131493376;
    }

    /**
     * In bindContent, onContentClick comes from the nickname span, and onSelfClick or onOtherClick
     * come from the message span, depending on whether the name is "0".
     */
    public interface CommentClickListener {
        void onSelfClick(View widget, NewComment comment);

        void onOtherClick(View widget, NewComment comment);

        void onContentClick(View widget, NewComment comment);
    }

    public CommentHolder(Context context) {
        this.context = context;
    }

    @Override
    public void initViews(View rootView) {
        contentView = rootView.findViewById(R.id.tv_chat_content);
        levelView = rootView.findViewById(R.id.tv_level);
        rootLayout = rootView.findViewById(R.id.rl_comment_item);
        badgeView = rootView.findViewById(R.id.live_user_level_tag);
    }

    @Override
    public void bindData(final NewComment comment, int position) {

        // Empty content hides the row and its badge. The else branch restores visibility, because
        // the same views are bound again for later items and would otherwise stay hidden.
        if (TextUtils.isEmpty(comment.getContent())) {
            rootLayout.setVisibility(View.GONE);
            badgeView.setVisibility(View.GONE);
            return;
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            badgeView.setVisibility(View.VISIBLE);
        }

        String nickname = UserHelper.getRemarkOrDefault(context, comment.getName(), comment.getNickname());
        // Stealth comments show a fixed string resource instead of the remark-or-default name.
        if (comment.isLiveStealth()) {
            nickname = context.getResources().getString(2131821784);
        }

        // Clears any right-hand drawable left from an earlier type 4 binding; only the type 4
        // branch below sets one again.
        contentView.setCompoundDrawables(null, null, null, null);

        // Type 1 formats the nickname into a string resource, removes click handling, sets a solid
        // background colour and hides the badge.
        if (comment.getType() == 1) {

            contentView.setText(context.getString(2131822709, nickname));
            contentView.setTextColor(context.getResources().getColor(2131100149));
            contentView.setOnClickListener(null);
            rootLayout.setBackgroundColor(context.getResources().getColor(2131100196));
            badgeView.setVisibility(View.GONE);
        } else if (comment.getType() == 2 || comment.getType() == 5 || comment.getType() == 7 || comment.getType() == 8 || comment.getType() == 3) {
            if (comment.getType() == 3) {
                setSystemText(contentView, nickname, context.getString(2131822710, "", comment.getContent()), 2131100147);
            } else {
                setSystemText(contentView, nickname, context.getString(2131822711, "", comment.getContent()), 2131099795);
            }
            contentView.setOnClickListener(null);
            badgeView.setVisibility(View.GONE);
        } else {
            if (4 == comment.getType()) {
                // setCompoundDrawables draws nothing without bounds, so the drawable is sized to
                // its minimum width and height first.
                Drawable rightDrawable = context.getResources().getDrawable(2131232352);
                if (rightDrawable != null) {
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                }
                contentView.setCompoundDrawables(null, null, rightDrawable, null);
            }

            // For names other than "0", "1" and "2", and types other than 4, levelView gets a
            // level badge when getTn() is empty and blank text otherwise. bindContent may rebind
            // it afterwards.
            if (!"0".equals(comment.getName()) && !"1".equals(comment.getName()) && 4 != comment.getType() && !"2".equals(comment.getName())) {
                if (TextUtils.isEmpty(comment.getTn())) {
                    UserHelper.bindBadge(levelView, 1, comment.getLevel());
                } else {
                    levelView.setText("");
                }
            }

            bindContent(comment, contentView, nickname);
        }
    }

    public void setListener(CommentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {

    }

    /**
     * Concatenates nickName and chatContent, parses emoji into the result, colours the name range
     * with a fixed colour and the rest with the given colour, then sets a fixed row background.
     * Example: "Ann" plus " joined" colours 0..3 as the name and 3..10 with the given colour.
     */
    private void setSystemText(final TextView tvContent, String nickName, String chatContent, int color) {
        SpannableString spannableString = new SpannableString(nickName + chatContent);
        EmojiUtil.getInstance().parseEmoji(context, spannableString);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(2131100149));
        spannableString.setSpan(colorSpan, 0, nickName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        colorSpan = new ForegroundColorSpan(context.getResources().getColor(color));
        spannableString.setSpan(colorSpan, nickName.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannableString);
        rootLayout.setBackground(context.getResources().getDrawable(2131233358));
    }

    /**
     * Builds the line for ordinary comments: badge image spans first, then the nickname and
     * message as two ClickableSpans. It also chooses the row background and badge image. If the
     * content or the chosen nickname is empty, it returns early with a solid background and no
     * badge.
     */
    private void bindContent(final NewComment comment, final TextView view, final String defaultNickName) {
        String nickName;
        nickName = defaultNickName;
        // Name "0" uses the raw nickname rather than the name computed by bindData, so the stealth
        // replacement does not apply to it.
        if ("0".equals(comment.getName())) {
            nickName = comment.getNickname();
        }
        if (TextUtils.isEmpty(comment.getContent()) || TextUtils.isEmpty(nickName)) {
            rootLayout.setBackgroundColor(context.getResources().getColor(2131100196));
            badgeView.setVisibility(View.GONE);
            return;
        }
        view.setTextColor(context.getResources().getColor(2131100150));
        String content;
        // With no reply target (empty, or the literal "null"), the first "@...:" prefix is
        // stripped lazily up to the first colon, so "@Bob:hi" becomes "hi". With a target, the
        // prefix is rebuilt from the reply name's remark-or-default name.
        if (TextUtils.isEmpty(comment.getReply_nickname()) || "null".equals(comment.getReply_nickname())) {
            content = comment.getContent().replaceFirst("@.*?:", "");
        } else {
            content = "@" + UserHelper.getRemarkOrDefault(context, comment.getReply_name(), comment.getReply_nickname()) + ":" + comment.getContent();
        }

        String str;
        // For name "0", content containing ":::::" shows only the part before the first marker,
        // and the reply handling above is skipped. For example, "hello:::::x" shows "hello".
        if ("0".equals(comment.getName()) && comment.getContent().indexOf(":::::") != -1) {
            str = nickName + " " + comment.getContent().split(":::::")[0];
        } else {
            str = nickName + " " + content;
        }

        // Becomes 1 when the getGt() branch below sets the background, and 0 otherwise; only 0
        // lets noble levels replace the background later.
        final int type;
        final SpannableStringBuilder builder = new SpannableStringBuilder();

        // Placeholder texts that get replaced by badge images
        final SpannableString spVip = new SpannableString("vlv" + " ");
        // Each placeholder but the title ends with a space that stays outside its image span (end
        // is length - 1), so consecutive badges are separated by a space.
        final SpannableString splv = new SpannableString("lv" + " ");
        final SpannableString spnoble = new SpannableString("nl" + " ");
        final SpannableString sptitle = new SpannableString("tl");

        // Applies to type 0 with getGt() above zero and a name other than "0", "1" and "2". A
        // getGt() of 2 or 3 selects a fixed badge image; otherwise a VIP level above 2 selects the
        // VIP badge.
        if (comment.getType() == 0 && comment.getGt() > 0 && !"0".equals(comment.getName()) && !"1".equals(comment.getName())
                && !"2".equals(comment.getName())) {
            rootLayout.setBackgroundResource(2131233262);
            if (comment.getGt() == 2) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setImageResource(2131232277);
            } else if (comment.getGt() == 3) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setImageResource(2131232278);
            } else if (comment.getVip_level() > 2) {
                setVipBadge(comment);
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }

            type = 1;
        } else {
            // setVipBadge changes the image only for VIP levels 3 to 7, and the badge is shown
            // only above level 2.
            setVipBadge(comment);
            if (comment.getVip_level() > 2) {
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
            rootLayout.setBackgroundResource(2131233358);
            type = 0;
        }

        if (TextUtils.isEmpty(comment.getTn()) && comment.getLevel() > 0) {

            // Render the level view into a bitmap so it can be shown inline
            UserHelper.bindBadge(levelView, 1, comment.getLevel());
            // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural size. layout
            // then gives it that size so draw fills the bitmap. createBitmap throws if either
            // measured dimension is zero.
            levelView.measure(0, 0);
            Bitmap bitmap = Bitmap.createBitmap(levelView.getMeasuredWidth(), levelView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            levelView.layout(0, 0, levelView.getMeasuredWidth(), levelView.getMeasuredHeight());
            levelView.draw(canvas);

            // After the layout call above, getWidth and getHeight equal the measured size, so the
            // drawable bounds match the bitmap.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(null, bitmap);
            bitmapDrawable.setBounds(0, 0, levelView.getWidth(), levelView.getHeight());
            // The image replaces "lv", and the trailing space stays as text.
            splv.setSpan(new DrawableSpan(bitmapDrawable), 0, splv.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(splv);
        }
        // The order of appends fixes the on-screen badge order: level, VIP, noble, then title.
        if (comment.getVip_level() > 0) {
            Drawable drawable = UserHelper.getLevelDrawable(context, 2, comment.getVip_level());
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spVip.setSpan(new DrawableSpan(drawable), 0, spVip.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spVip);
        }
        if (comment.getNoble_level() > 0) {
            Drawable drawable = UserHelper.getLevelDrawable(context, 5, comment.getNoble_level());
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spnoble.setSpan(new DrawableSpan(drawable), 0, spnoble.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spnoble);
        }

        // For type 0 rows, noble levels 3 to 7 replace the background chosen above; other levels
        // keep it.
        if (type == 0) {
            switch (comment.getNoble_level()) {
                case 3:
                    rootLayout.setBackgroundResource(2131233309);
                    break;
                case 4:
                    rootLayout.setBackgroundResource(2131233310);
                    break;
                case 5:
                    rootLayout.setBackgroundResource(2131233311);
                    break;
                case 6:
                    rootLayout.setBackgroundResource(2131233312);
                    break;
                case 7:
                    rootLayout.setBackgroundResource(2131233313);
                    break;
                default:
                    break;
            }
        }

        // When getTn() is set, levelView is restyled with the drawable for getTc() and the getTn()
        // text, then rasterised like the level badge. This excludes the level-badge block above,
        // which requires getTn() to be empty.
        if (!TextUtils.isEmpty(comment.getTn())) {
            levelView.setBackground(UserHelper.getRankDrawable(context, comment.getTc()));
            levelView.setText(comment.getTn());
            levelView.setGravity(Gravity.CENTER);

            levelView.measure(0, 0);
            Bitmap bitmap = Bitmap.createBitmap(levelView.getMeasuredWidth(), levelView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            levelView.layout(0, 0, levelView.getMeasuredWidth(), levelView.getMeasuredHeight());
            levelView.draw(canvas);

            BitmapDrawable bitmapDrawable = new BitmapDrawable(null, bitmap);
            bitmapDrawable.setBounds(0, 0, levelView.getWidth(), levelView.getHeight());
            sptitle.setSpan(new DrawableSpan(bitmapDrawable), 0, splv.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(sptitle);
        }

        // Emoji parsing runs before the spans are set. The nickname span covers [0,
        // nickName.length()), and the message span covers the rest, including the separating
        // space.
        final SpannableString comment_string = new SpannableString(str);
        EmojiUtil.getInstance().parseEmoji(context, comment_string);
        final String finalNickName = nickName;
        // super.updateDrawState applies the link colour and underline. Name "0" and types 4, 5 and
        // 6 override the colour, with a second colour when the nickname equals a fixed string
        // resource. Names "1" and "2" and type 0 get their own colours, and the underline is
        // always removed.
        comment_string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                listener.onContentClick(view, comment);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                if ("0".equals(comment.getName()) || 4 == comment.getType() || comment.getType() == 5 || comment.getType() == 6) {
                    ds.setColor(context.getResources().getColor(2131100147));
                    if (context.getString(2131822409).equals(finalNickName)) {
                        ds.setColor(context.getResources().getColor(2131100119));
                    }
                } else if ("1".equals(comment.getName())) {
                    ds.setColor(context.getResources().getColor(2131100149));
                } else if ("2".equals(comment.getName())) {
                    ds.setColor(context.getResources().getColor(2131100133));
                } else if (comment.getType() == 0) {
                    ds.setColor(context.getResources().getColor(2131100148));
                }
                ds.setUnderlineText(false);
            }

        }, 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Names "1" and "2" ignore taps; name "0" goes to onSelfClick, and every other name goes
        // to onOtherClick.
        comment_string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (!"1".equals(comment.getName()) && !"2".equals(comment.getName())) {
                    if ("0".equals(comment.getName())) {
                        listener.onSelfClick(view, comment);
                    } else {
                        listener.onOtherClick(view, comment);
                    }
                }
            }


            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                if ("1".equals(comment.getName())) {
                    ds.setColor(context.getResources().getColor(2131100149));
                } else if ("2".equals(comment.getName())) {
                    ds.setColor(context.getResources().getColor(2131100133));
                } else if (context.getString(2131822409).equals(finalNickName)) {
                    ds.setColor(context.getResources().getColor(2131100119));
                } else {
                    ds.setColor(context.getResources().getColor(R.color.white));
                }
                // The message is underlined only for name "0" content containing ":::::", the case
                // whose text was cut at the marker above.
                if ("0".equals(comment.getName())) {
                    if (comment.getContent().indexOf(":::::") != -1) {
                        ds.setUnderlineText(true);
                    } else {
                        ds.setUnderlineText(false);
                    }
                } else {
                    ds.setUnderlineText(false);
                }
            }
        }, nickName.length(), comment_string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A nickname equal to the fixed string resource resets the background, overriding both the
        // getGt() and the noble backgrounds.
        if (context.getString(2131822409).equals(nickName)) {
            rootLayout.setBackgroundResource(2131233358);
        }
        LogUtils.log("comment", nickName + "      " + str + "   " + comment.getType());
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        builder.append(comment_string);
        view.setText(builder);
        levelView.setVisibility(View.GONE);

    }

    /**
     * Maps VIP levels 3 to 7 to one image each; any other level leaves badgeView's current image
     * unchanged.
     */
    private void setVipBadge(NewComment comment) {
        switch (comment.getVip_level()) {
            case 3:
                badgeView.setImageResource(2131232128);
                break;
            case 4:
                badgeView.setImageResource(2131232129);
                break;
            case 5:
                badgeView.setImageResource(2131232130);
                break;
            case 6:
                badgeView.setImageResource(2131232131);
                break;
            case 7:
                badgeView.setImageResource(2131232132);
                break;
            default:
                break;
        }
    }

}
