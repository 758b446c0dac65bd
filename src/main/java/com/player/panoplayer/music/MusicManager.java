/*
 * Keeps the live music players in a map keyed by player id and owns the factory that creates them.
 * The constructor links the factory back to this manager, so every player the factory builds is
 * registered here. releaseAll is the one call that both stops and frees the players.
 */
package com.player.panoplayer.music;

import java.util.LinkedHashMap;

public class MusicManager {

    /**
     * Insertion order is kept, so releaseAll handles players in the order they were added.
     */
    private LinkedHashMap<String, AbsMusicPlayer> players;

    private MusicPlayerFactory musicPlayerFactory;

    public MusicManager() {
        players = new LinkedHashMap<>();
        musicPlayerFactory =new MusicPlayerFactory();
        // The factory registers each new player through this back link, so it must be set before
        // any create call.
        musicPlayerFactory.setMusicManager(this);
    }

    private void removePlayerById(String playerid) {
        if (players.containsKey(playerid)) {
            players.remove(playerid);
        }
    }

    public void add(AbsMusicPlayer player) {
        if(player!=null){
            // A second player with the same id replaces the first in the map; the replaced player
            // is neither stopped nor released here.
            players.put(player.getId(), player);
        }
    }

    /**
     * Returns null for an unknown key.
     */
    public AbsMusicPlayer getMusicPlayerById(String key) {
        AbsMusicPlayer result = null;
        if (players.containsKey(key)) {
            result = players.get(key);
        }
        return result;
    }

    public MusicPlayerFactory getMusicPlayerFactory() {
        if(musicPlayerFactory==null){
            musicPlayerFactory=new MusicPlayerFactory();
            musicPlayerFactory.setMusicManager(this);
        }
        return musicPlayerFactory;
    }


    /**
     * Only removes the player from the map; stopping and freeing it is left to the caller.
     */
    public void release(AbsMusicPlayer player) {
        if(player!=null){
            removePlayerById(player.getId());
        }
    }

    public void releaseAll() {
        // Each player is stopped before release, and the map is emptied only after the loop so it
        // is not changed while iterating.
        for (AbsMusicPlayer aplayer : players.values()) {
            aplayer.stopBackgroundMusic();
            aplayer.release();
        }
        players.clear();
    }

    /**
     * Affects only players created after this call.
     */
    public void setUseSystem(boolean isuse) {
        getMusicPlayerFactory().setUseSystem(isuse);
    }
}
