package com.telmebex.streamer;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A single process-wide map from stream index to controller.
 */
public class StreamerRegistry {
	
	@SuppressLint("UseSparseArrays")
	private Map<Integer, StreamController> streamers;
	private static StreamerRegistry instance = null;
	/**
	 * Indexes only grow, so a removed index is never handed out again.
	 */
	private int nextId = 0;
	
	private StreamerRegistry() {
		streamers = new HashMap<Integer, StreamController>();
	}
	
	public static StreamerRegistry getInstance() {
		if ( instance == null ) {
			instance = new StreamerRegistry();
		}
		return instance;		
	}

	/**
	 * @param streamIndex
	 * @return
	 * 	false - stream not found or not stopped yet
	 * 	true - stream removed
	 */
	public boolean remove(int streamIndex) {
		// A controller is removed only once it is stopping or stopped. Unknown indexes also return
		// false.
		if( streamers.containsKey(streamIndex) ) {
			if ( !streamers.get(streamIndex).isStopped() ) {
				return false;
			} else {
				streamers.remove(streamIndex);
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Returns null for an unknown index.
	 */
	public Streamer get(int streamIndex) {
		return ( streamers.containsKey(streamIndex) ) ? streamers.get(streamIndex) : null;
	}

	public StreamController create(Context context) {
		
		/*
		 * Create a new Streamer and set it's streamIndex
		 * to be equal to nextId and put it into the map
		 * then increment nextId
		 */
		StreamController streamController = new StreamController(context);
		streamController.setStreamIndex(nextId);
		streamers.put(nextId, streamController);
		++nextId;
		return streamController;
	}
}
