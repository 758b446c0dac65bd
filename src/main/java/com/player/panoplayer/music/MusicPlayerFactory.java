/*
 * Chooses the player implementation and the id for each kind of background music, then registers
 * the new player with the linked MusicManager. Scene, hotspot and global players all go through
 * createMusicPlayer with looping on, differing only in their id. The get*Id methods rebuild the
 * same ids so callers can look players up in the manager.
 */
package com.player.panoplayer.music;

import android.content.Context;

import androidx.annotation.NonNull;

import com.player.data.panoramas.BackMusic;
import com.player.data.panoramas.Hotspot;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.music.impl.IjkMusicPlayerImpl;
import com.player.panoplayer.music.impl.SysMediaPlayer;

public class MusicPlayerFactory {

    private MusicManager musicManager;

    /**
     * True by default, which selects the platform MediaPlayer; false selects the Ijk player.
     */
    private boolean useSystem = true;

    private final static String ID_MAIN_BACKGROUNDMUSIC = "backgroundmusic_main";

    /**
     * Prefix for scene ids, e.g. a scene named "lobby" gets "backgroundmusic_lobby".
     */
    private final static String ID_Scene_BACKGROUNDMUSIC = "backgroundmusic_";

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public void setMusicManager(MusicManager mmgr) {
        musicManager = mmgr;
    }

    public void setUseSystem(boolean isuse) {
        useSystem = isuse;
    }

    /**
     * 创建场景背景音乐播放器
     *
     * @param context
     * @param data
     * @return
     */
    public AbsMusicPlayer createSceneMusicPlayer(Context context, @NonNull PanoramaData data) {
        return createMusicPlayer(context, data.backmp3, ID_Scene_BACKGROUNDMUSIC + data.name, true);
    }


    /**
     * 创建热点背景音乐播放器
     * @param context
     * @param backmusc
     * @param hotspt
     * @return
     */
    public AbsMusicPlayer createHotMusicPlayer(Context context, BackMusic backmusc, @NonNull Hotspot hotspt) {
        // The hotspot's name alone is the id, so two hotspots with the same name share one map
        // entry.
        return createMusicPlayer(context, backmusc, hotspt.name, true);
    }

    public AbsMusicPlayer createScenesBgPlayer(Context context, BackMusic backmusc) {
        return createMusicPlayer(context, backmusc, ID_MAIN_BACKGROUNDMUSIC, true);
    }


    /**
     * Every player built here is given Type.HotMusic, whichever create method was used.
     * getMusicManager() must not be null; MusicManager's constructor takes care of that.
     */
    public AbsMusicPlayer createMusicPlayer(Context context, BackMusic backmusc, String playerid, boolean isloop) {
        AbsMusicPlayer player = null;
        if (useSystem) {
            player = new SysMediaPlayer(context, backmusc, playerid, isloop, Type.HotMusic);
        } else {
            player = new IjkMusicPlayerImpl(context, backmusc, playerid, isloop, Type.HotMusic);
        }
        getMusicManager().add(player);
        return player;
    }

    /**
     * 创建场景背景音乐标识
     *
     * @param data
     * @return
     */
    public String getSceneBgPlayerId(@NonNull PanoramaData data) {
        // Returns null for null data even though the parameter is marked non-null.
        String result = null;
        if (data != null) {
            result = ID_Scene_BACKGROUNDMUSIC + data.name;
        }
        return result;
    }

    public String getScenesBgPlayerId() {
        return ID_MAIN_BACKGROUNDMUSIC;
    }


    /**
     * 创建热点背景音乐标识
     *
     * @param hotspot
     * @return
     */
    public String getHotMusicPlayerId(@NonNull Hotspot hotspot) {
        String result = null;
        if (hotspot != null)
            result = hotspot.name;
        return result;
    }
}
