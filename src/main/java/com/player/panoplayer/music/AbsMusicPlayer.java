/*
 * Base type for background music players: holds the shared state field that subclasses move
 * between Stop, Playing, Pause and None, and declares the start, pause, resume, stop, volume and
 * release calls they must provide.
 */
package com.player.panoplayer.music;

/**热点背景音乐播放
 *
 */
public abstract class AbsMusicPlayer {

    public enum PlayerState {
        None,
        Stop,
        Playing,
        Pause
    }
    /**
     * Starts at None; the shown subclasses set Stop in their constructors and None after release.
     */
    protected PlayerState state = PlayerState.None;


    /**
     * Identifier under which MusicManager stores the player.
     */
    public abstract String getId();

    /**暂停背景音乐
     */

    public abstract boolean pauseBackgroundMusic();


    /**恢复背景音乐播放
     */
    public abstract boolean resumeBackgroundMusic();

    /**设置音乐音量
     *@param volume 音量
     *@return 无
     */
    public abstract void setBackgroundVolume(float volume);

    /**播放音乐
     *
     */
    public abstract boolean startBackgroundMusic();


    /**停止音乐播放
     */
    public abstract boolean stopBackgroundMusic();


    /**释放音乐资源
     *@return 无
     */
    public abstract void release();


    public abstract void initPlayer();

    public PlayerState getPlayerState(){
        return state;
    }

}
