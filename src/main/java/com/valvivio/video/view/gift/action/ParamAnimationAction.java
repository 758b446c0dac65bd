/*
 * Animation action for anitype 5, driven by a keyframe configuration read from parameters.json in
 * the gift's cache folder. The animation type is fixed to NEWAUTOPLAY. The config is loaded at
 * construction and falls back to a default two-keyframe scene.
 */
package com.valvivio.video.view.gift.action;

import app.util.FileUtil;
import app.core.base.util.JsonUtil;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.gift.action.type.Type;
import com.valvivio.video.view.gift.config.AnimationConfig;

import java.io.File;
import java.io.FileNotFoundException;

public class ParamAnimationAction extends GiftAction {
    private File folder;
    private AnimationConfig config;

    public ParamAnimationAction(ChatGiftEntity item, FromType type) throws FileNotFoundException {
        this.type = Type.ANIMATION;
        fromType = type;
        senderName = item.getNk();
        item.getGnm();
        item.getNm();
        giftType = item.getGtp();
        animType = AnimType.NEWAUTOPLAY;
        // loadConfig runs before folder is set, but it resolves the same path itself.
        loadConfig((int) item.getGdid());
        folder = getGiftFolder((int) item.getGdid());
    }

    /**
     * There are three outcomes. If the folder and parameters.json both exist, the parsed config is
     * used. If the folder exists without the file, the default scene is used. If the folder is
     * missing or parsing fails, config stays null and getConfig builds the default later.
     */
    private void loadConfig(int gdid) {
        try {
            File giftFolder = getGiftFolder(gdid);
            if (giftFolder.exists()) {
                File config1 = new File(giftFolder, "parameters.json");
                if (config1.exists()) {
                    config = (AnimationConfig) JsonUtil.fromJson(FileUtil.readText(config1.getAbsolutePath()),
                            AnimationConfig.class);
                } else {
                    //default config when missing parameters.json
                    config = new AnimationConfig();
                    AnimationConfig.AnimationScene scene = new AnimationConfig.AnimationScene();
                    scene.addKeyframe(new AnimationConfig.AnimationScene.DefaultKeyframe());
                    scene.addKeyframe(new AnimationConfig.AnimationScene.Keyframe(1.0, 1.0, 0.0));
                    config.setScene(scene);
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private File getGiftFolder(int giftId) {
        // Uses CACHE_DIR and does not look for an Animation subfolder, unlike
        // AnimationFileAction's DATA_DIR path.
        return new File(FileUtil.CACHE_DIR + File.separator + giftId);
    }

    public File getFolder() {
        return folder;
    }

    /**
     * Never returns null: a missing config is replaced by the same default scene that loadConfig
     * builds.
     */
    public AnimationConfig getConfig() {
        if (config == null) {
            config = new AnimationConfig();
            AnimationConfig.AnimationScene scene = new AnimationConfig.AnimationScene();
            scene.addKeyframe(new AnimationConfig.AnimationScene.DefaultKeyframe());
            scene.addKeyframe(new AnimationConfig.AnimationScene.Keyframe(1.0, 1.0, 0.0));
            config.setScene(scene);
        }
        return config;
    }
}
