/*
 * Turns incoming chat gift messages into queued display actions: animation actions for gift units
 * plus banner notification actions for each unit. init wires two notification fetchers (top and
 * bottom, each draining its own locking queue) and one animation fetcher (synchronized queue) into
 * a map keyed by Type, and the GiftDispatcher routes every action into that map. playEntities and
 * dispatchGift do nothing until the static prefix and suffix are set. playGift fills each entity
 * from the goods list and hands it to executeAction, which picks the action class from the
 * animation type. pause, resume, flushAnimations, setNotificationsPaused and release reach the
 * running fetchers through the tasks set.
 */
package com.valvivio.video.view.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.util.ActivityLauncher;
import app.util.LogUtils;

import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.view.gift.action.AnimationFileAction;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.ImageAction;
import com.valvivio.video.view.gift.action.NotificationAction;
import com.valvivio.video.view.gift.action.ParamAnimationAction;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.gift.action.type.Type;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GiftManager {
    /**
     * Static, so every manager and every ImageUrl built by the action classes reads the same
     * value. The setters ignore empty input, so once set it can be replaced but not cleared.
     */
    public static String prefix;
    public static String suffix;
    /**
     * Batch last passed to playEntities. total holds its size, and handler message 10 walks it by
     * index.
     */
    private List<ChatGiftEntity> entities = new ArrayList<>();
    private int total;
    private int index;
    /**
     * Goods catalogue loaded lazily by playGift and dropped by release, so the next gift after a
     * release reloads it.
     */
    private List<GoodsEntity> goods;
    private Context context;
    /**
     * Queues grouped by action type and handed to the dispatcher; init clears and rebuilds the
     * map.
     */
    private Map<Type, Set<ActionQueue>> groups = new HashMap<>();
    /**
     * Running fetchers, found by class when pausing, resuming, flushing or cancelling.
     */
    private Set<Cancelable> tasks = new HashSet<>();
    private GiftDispatcher player;
    /**
     * When true, executeAction stops dispatching animation actions but still dispatches banner
     * notifications.
     */
    private boolean paused;
    private GiftHandler handler;
    /**
     * Message 10 sets this to lianSong, and message 11 reuses it when replaying the batch.
     */
    private String mode = "normal";

    public GiftManager(ViewGroup vg, ViewGroup noViewGroup,
                       WeakReference<rx.functions.Action1<NotificationAction>> listener) {
        init(vg, noViewGroup, listener);
    }

    /*初始化一些参数，开启线程*/
    public void init(ViewGroup vg, ViewGroup noViewGroup,
                     WeakReference<rx.functions.Action1<NotificationAction>> listener) {
        // The context comes from the animation container and is used later to load the goods list.
        this.context = vg.getContext();
        handler = new GiftHandler(this);
        tasks.clear();
        groups.clear();

        /*Notifications*/
        ActionQueue.LockingQueue queue1 = new ActionQueue.LockingQueue();
        // The top and bottom fetchers share the notification container and listener but each
        // drains its own queue. Both are registered under NOTIFICATION, so the dispatcher sees
        // them as one group.
        NotificationFetcher top =
                new NotificationFetcher(noViewGroup, NotificationFetcher.Type.TOP, listener, queue1);

        ActionQueue.LockingQueue queue2 = new ActionQueue.LockingQueue();
        NotificationFetcher bottom =
                new NotificationFetcher(noViewGroup, NotificationFetcher.Type.BOTTOM, listener, queue2);

        Set<ActionQueue> notifications = new HashSet<>();
        notifications.add(queue1);
        notifications.add(queue2);

        groups.put(Type.NOTIFICATION, notifications);
        top.start();
        bottom.start();
        tasks.add(top);
        tasks.add(bottom);
        /*Notifications*/

        /*Animation*/
        ActionQueue.SynchronizedQueue queue = new ActionQueue.SynchronizedQueue();
        // There is a single animation queue, so every animation is played through one fetcher.
        AnimationFetcher animations = new AnimationFetcher(vg, queue);

        Set<ActionQueue> gifts = new HashSet<>();
        gifts.add(queue);

        groups.put(Type.ANIMATION, gifts);
        animations.start();
        tasks.add(animations);
        /*Animation*/

        player = new GiftDispatcher(groups);
    }

    /*设置礼物前缀资源地址*/
    public void setPrefix(String prefix) {
        if (TextUtils.isEmpty(prefix))
            return;
        LogUtils.d("TAGG", "prefix" + prefix);
        this.prefix = prefix;
    }

    /*设置礼物后缀资源地址*/
    public void setSuffix(String suffix) {
        if (TextUtils.isEmpty(suffix))
            return;
        LogUtils.d("TAGG", "suffix" + suffix);
        this.suffix = suffix;
    }

    public void skipGift(ChatGiftEntity giftEntity, String mode, int cnt) throws FileNotFoundException {
    }

    /**
     * Holds the manager only through a SoftReference; once the manager is collected, incoming
     * messages are dropped.
     */
    private static class GiftHandler extends Handler {
        private SoftReference<GiftManager> managerSoftReference;

        public GiftHandler(GiftManager manager) {
            managerSoftReference = new SoftReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GiftManager giftManager = managerSoftReference.get();
            if (giftManager == null) return;
            switch (msg.what) {
                case 10:
                    // Message 10 dispatches the entity at index only when its count is 9, 20, 99
                    // or 520, then advances and reposts itself after 500 ms; any other count posts
                    // nothing further. For example, a batch with counts 9 and 99 gives two
                    // dispatches 500 ms apart, after which index equals total and message 11 is
                    // sent.
                    if (giftManager.index != giftManager.total) {
                        ChatGiftEntity entity = giftManager.entities.get(giftManager.index);
                        int i = entity.getGcnt();
                        if (i == 9 || i == 20 || i == 99 || i == 520) {
                            giftManager.mode = "lianSong";
                            try {
                                giftManager.dispatchGift(entity, true, giftManager.mode, i);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            giftManager.index++;
                            giftManager.handler.sendEmptyMessageDelayed(10, 500);
                        }
                    } else {
                        giftManager.handler.sendEmptyMessage(11);
                    }
                    break;
                case 11:
                    // Message 11 replays every entity of the batch through playGift with the mode
                    // last set.
                    for (ChatGiftEntity chatGiftEntity : giftManager.entities) {
                        try {
                            giftManager.playGift(chatGiftEntity, giftManager.mode);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sends banners only, no animation: a non-last banner and then a last one, both at index cnt -
     * 1, so a count of 9 shows as index 8.
     */
    public void dispatchGift(ChatGiftEntity giftEntity, boolean flag, String mode, int cnt) throws FileNotFoundException {
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(suffix)) {//判断prefix和后缀名是否有值，如果没有，直接拒绝
            return;
        }
        player.dispatch(giftEntity, new NotificationAction(giftEntity, cnt - 1, false), 1, mode);
        player.dispatch(giftEntity, new NotificationAction(giftEntity, cnt - 1, true), 1, mode);
    }

    public void playEntities(List<ChatGiftEntity> entityCount, String mode) throws FileNotFoundException {
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(suffix)) {//判断prefix和后缀名是否有值，如果没有，直接拒绝
            return;
        }
        // entities and total are set before playback so the handler's index walk sees the new
        // batch.
        total = entityCount.size();
        entities = entityCount;
        String s = "entities = " + entities.size();
        for (ChatGiftEntity giftEntity : entities) {
            playGift(giftEntity, mode);
        }
    }

    /**
     * Matches the entity to a goods item by gdid; an entity with no matching item produces
     * nothing. A match copies the picture, animation URL and animation type onto the entity, which
     * the action classes then read.
     */
    private void playGift(ChatGiftEntity entity, String mode) throws FileNotFoundException {
        if (goods == null) {
            goods = ActivityLauncher.getGoodsList(context);
        }
        String s = "cachedGifts = " + goods.size();
        for (GoodsEntity item : goods) {
            if (entity.getGdid() == item.getId()) {
                //将礼物的一些必须属性添加到对象中
                entity.setGoodsPicUrl(item.getPic());
                entity.setGoodsAniUrl(item.getAni());
                entity.setAnitype(item.getAnitype());

                String ss = "item.getEvolve_num() = " + item.getEvolve_num() + "  "
                        + " entity.getGcnt() = " + entity.getGcnt()
                        + "  " + "item.getEvolve_num() = " + item.getEvolve_num() + ""
                        + "  " + "item.getEvolve_ani() = " + item.getEvolve_ani();
                // The evolved animation plays when the item has a positive threshold, the count
                // reaches it and an evolve animation exists. For example, a threshold of 10 and a
                // count of 12 play the evolved animation once, followed by 12 normal units.
                if (item.getEvolve_num() > 0
                        && entity.getGcnt() >= item.getEvolve_num()
                        && !TextUtils.isEmpty(item.getEvolve_ani())) {//进阶条件判断
                    //进阶播放
                    ChatGiftEntity chatGiftEntity = new ChatGiftEntity();
                    chatGiftEntity.setGcnt(1);
                    chatGiftEntity.setAnitype(item.getEvolve_anitype());
                    chatGiftEntity.setGtp(entity.getGtp());
                    chatGiftEntity.setType(entity.getType());
                    // The negated id keeps the evolved gift apart from the base gift in
                    // AnimationFileAction's per-id type cache and in the folder paths built from
                    // the id.
                    chatGiftEntity.setGdid(-entity.getGdid());
                    chatGiftEntity.setGoodsAniUrl(item.getEvolve_ani());
                    String s1 = "executeRemoteAction  item.getId() = " + item.getId();
                    // notice is false, so the evolved animation adds no banner of its own.
                    executeAction(chatGiftEntity, 0, 1, mode, 1, false);
                }

                // remoteLianSong sends one action whose repeat count is gcnt instead of gcnt
                // separate actions; executeAction then produces the banners for every index in
                // that one call.
                if (!TextUtils.isEmpty(mode) && mode.equals("remoteLianSong")) {
                    //正常循环
                    executeAction(entity, 1, entity.getGcnt(), mode, entity.getGcnt(), true);
                } else {
                    // Each unit gets its own action. pos i lets executeAction add the closing
                    // banner on the last unit.
                    for (int i = 0; i < entity.getGcnt(); i++) {
                        //正常循环
                        executeAction(entity, i, entity.getGcnt(), mode, entity.getGcnt(), true);
                    }
                }
            }
        }
    }

    /**
     * Forwards the flag to both notification fetchers through setLianSong; the paused field is not
     * touched.
     */
    public void setNotificationsPaused(boolean paused) {
        for (Cancelable cancelable : tasks) {
            if (cancelable instanceof NotificationFetcher) {
                NotificationFetcher fetcher = (NotificationFetcher) cancelable;
                fetcher.setLianSong(paused);
            }
        }
    }

    public void flushAnimations() {
        for (Cancelable cancelable : tasks) {
            if (cancelable instanceof AnimationFetcher) {
                AnimationFetcher fetcher = (AnimationFetcher) cancelable;
                fetcher.abortAnimation();
            }
        }
    }

    public void resume() {
        for (Cancelable runnable : tasks) {
            if (runnable instanceof AnimationFetcher) {
                ((AnimationFetcher) runnable).resumeAnimation();
            }
        }
        paused = false;
    }

    /*清空队列、取消线程并释放缓存*/
    public void release() {
        // Every queue in every group is emptied before the fetchers are cancelled.
        Iterator<Set<ActionQueue>> iterator = groups.values().iterator();
        while (iterator.hasNext()) {
            for (ActionQueue queue : iterator.next()) {
                queue.clear();
            }
        }
        for (Cancelable task : tasks) {
            task.cancel();
        }
        // folderCache is static, so clearing it affects every AnimationFileAction; typeCache is
        // left as it is.
        Map<AnimType, File> folderCache = AnimationFileAction.folderCache;
        if (folderCache != null) {
            folderCache.clear();
        }
        goods = null;
    }

    /*播放加入动画*/
    public void playJoinImage(UserImageEntity info) throws FileNotFoundException {
        // Builds a one-unit entity from the user's entrance image data. Join_Image mode gives the
        // action priority 1 instead of the default 10 and carries the audience and distances.
        // notice is false, so no banner is sent.
        ChatGiftEntity entity = new ChatGiftEntity();//new 一个礼物对象
        entity.setAnitype(info.getAnitype());
        entity.setGdid(info.getId());
        entity.setGcnt(1);
        entity.setGoodsAniUrl(info.getAni());
        entity.setGoodsPicUrl(info.getUrl());
        entity.setAud(info.getAud());
        entity.setDistance_left(info.getDistance_left());
        entity.setDistance_bottom(info.getDistance_bottom());
        entity.setDistance_right(info.getDistance_right());
        executeAction(entity, 0, 1, "Join_Image", 1, false);
        flushAnimations();
    }

    /**
     * Besides pausing the animation fetchers, this clears animations already held by the
     * dispatcher. The flag then keeps new animation actions out until resume.
     */
    public void pause() {
        for (Cancelable runnable : tasks) {
            if (runnable instanceof AnimationFetcher) {
                ((AnimationFetcher) runnable).pause();
            }
        }
        if (player != null) {
            player.clearAnimations();
        }
        paused = true;
    }


    /*给礼物对象设置必要信息*/
    private void executeAction(ChatGiftEntity entity, int pos, int cnt, String mode,
                               int Repeat, boolean notice) throws FileNotFoundException {
        // anitype 1, 3 and 5 map to the image, file-animation and parameter-animation actions. Any
        // other value yields no animation, but banners are still sent when notice is set.
        GiftAction action = null;
        String ss = "executeRemoteAction info.getAnitype() = " + entity.getAnitype();
        //first action for animation
        switch (entity.getAnitype()) {
            case 1:
                action = new ImageAction(entity, pos);
                break;
            case 3:
                action = new AnimationFileAction(entity, FromType.REMOTE);
                break;
            case 5:
                action = new ParamAnimationAction(entity, FromType.REMOTE);
                break;
        }

        if (action != null) {
            // remoteLianSong keeps the caller's repeat count; every other mode becomes normal with
            // a repeat count of 1.
            if (mode.equals("remoteLianSong")) {
                action.setMode("remoteLianSong");
                action.setRepeatCount(Repeat);
            } else {
                action.setMode("normal");
                //入场动画
                if ("Join_Image".equals(mode)) {
                    action.setMode("normal");
                    action.setPriority(1);
                    action.setAudience(entity.getAud());
                    action.setDistanceLeft(entity.getDistance_left());
                    action.setDistanceRight(entity.getDistance_right());
                    action.setDistanceBottom(entity.getDistance_bottom());
                    action.setDistanceBottom(entity.getDistance_bottom());
                }
                action.setRepeatCount(1);
            }
            if (!paused)//判断是否加入动画
                player.dispatch(entity, action, 1, mode);
        }
        //是否需要弹幕
        if (!notice) return;
        // In remoteLianSong, one call emits banners for indexes 0 to cnt - 1 plus a closing last
        // banner. Otherwise only the banner for pos is emitted, with an extra last banner when pos
        // is cnt - 1. For example, a count of 3 in normal mode gives banners 0, 1 and 2 over three
        // calls, plus a last banner at 2.
        if (!TextUtils.isEmpty(mode) && mode.equals("remoteLianSong")) {
            for (int i = 0; i < cnt; i++) {
                player.dispatch(entity, new NotificationAction(entity, i, false), 1, mode);
                if (i == cnt - 1) {
                    player.dispatch(entity, new NotificationAction(entity, i, true), 1, mode);
                }
            }
        } else {
            player.dispatch(entity, new NotificationAction(entity, pos, false), 1, mode);
            if (pos == cnt - 1) {
                player.dispatch(entity, new NotificationAction(entity, pos, true), 1, mode);
            }
        }
    }
}
