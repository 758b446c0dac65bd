/*
 * Resolves a gift's frame-animation folder on local storage and its animation type, which comes
 * from the animation.json file in that folder. Two static caches are shared by all instances: one
 * maps gift id to type, the other maps type to folder. GiftManager.release clears only the folder
 * cache.
 */
package com.valvivio.video.view.gift.action;

import app.lib.core.api.ApiUtil;
import app.util.FileUtil;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.gift.action.type.Type;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

//普通动画类型
public class AnimationFileAction extends GiftAction {
    /**
     * Filled the first time a gift id is seen; nothing here removes entries.
     */
    public static Map<Long, AnimType> typeCache = new HashMap<>();
    public static Map<AnimType, File> folderCache = new HashMap<>();
    private File folder;
    private String giftName;

    public AnimationFileAction(ChatGiftEntity item, FromType type) throws FileNotFoundException {
        this.type = Type.ANIMATION;
        fromType = type;
        senderName = item.getNk();
        giftName = item.getGnm();
        item.getNm();
        giftType = item.getGtp();
        //查找缓存类型
        if (typeCache.containsKey(item.getGdid())) {
            // A cached type skips the animation.json read for this lookup, though the folder check
            // below still reads the file for non-NONE types.
            animType = typeCache.get(item.getGdid());
        } else {
            animType = AnimType.getType(readAnimationJson((int) item.getGdid()));
            typeCache.put(item.getGdid(), animType);
        }
        //查找文件夹缓存
        if (folderCache.containsKey(animType)
                && !"autoPlay".equals(readAnimationJson((int) item.getGdid()))
                && !"custom".equals(readAnimationJson((int) item.getGdid()))) {
            // A cached folder is reused by type only when the JSON type is neither autoPlay nor
            // custom. Those types, and cache misses, resolve the folder from the gift id. For
            // NONE, null is cached and folder stays null.
            folder = folderCache.get(animType);//设置动画文件
        } else {
            if (animType == AnimType.NONE) {
                folderCache.put(animType, null);
                return;
            }
            folder = getGiftFolder((int) item.getGdid());
            folderCache.put(animType, folder);
        }
    }

    /**
     * Descends into the first subdirectory whose name starts with Animation, otherwise returns the
     * root. listFiles gives null when the root is not a directory, so the loop throws
     * NullPointerException, which readAnimationJson catches.
     */
    private File findAnimationFolder(File root) {
        for (File file : root.listFiles()) {
            if (file.isDirectory() && file.getName().startsWith("Animation")
                    && !file.getName().startsWith("__MACOSX")) {
                return file;
            }
        }
        return root;
    }

    /**
     * Returns the NONE type string when the folder cannot be listed, the type extracted from
     * animation.json when that file is present, and null otherwise.
     */
    private String readAnimationJson(int gdid) throws FileNotFoundException {
        File giftFolder = null;
        try {
            giftFolder = getGiftFolder(gdid);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (giftFolder == null) {
            return AnimType.NONE.type;//若该文件不存在，或者该文件路径为空
        }
        for (File file : giftFolder.listFiles()) {
            if (file.isFile() && "animation.json".equals(file.getName())) {
                return ApiUtil.extractType(FileUtil.readText(file.getAbsolutePath()));//返回animation.json中的类型
            }
        }
        return null;
    }

    /**
     * The path is DATA_DIR/<gdid>, so the negated ids used for evolved gifts map to separate
     * folders.
     */
    private File getGiftFolder(int gdid) throws FileNotFoundException {
        return findAnimationFolder(new File(FileUtil.DATA_DIR + File.separator + gdid));
    }

    public File getFolder() {
        return folder;
    }

    public String getGiftName() {
        return giftName;
    }
}
