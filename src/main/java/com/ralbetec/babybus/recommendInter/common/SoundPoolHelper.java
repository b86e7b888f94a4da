/*
 * Keeps one process-wide SoundPool on the music stream, plus a map from caller-chosen keys to the
 * sound IDs that SoundPool returns. loadSound and playSound both create the pool lazily through
 * getInstance. clean releases the pool, and the next call then builds a new pool and a new empty
 * map.
 */
package com.ralbetec.babybus.recommendInter.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPoolHelper {
	private static SoundPool mSoundPool;
	private static HashMap<Object, Integer> keyMap;

	private SoundPoolHelper() {

	}

	@SuppressLint("UseSparseArrays")
	public static void getInstance(Activity act) {
		if (mSoundPool == null) {
			act.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			// Integer.MAX_VALUE as the stream limit sets no practical cap on simultaneous sounds.
			mSoundPool = new SoundPool(Integer.MAX_VALUE, AudioManager.STREAM_MUSIC, 0);
			keyMap = new HashMap<Object, Integer>();
		}
	}

	public static void clean() {
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
	}

	public static void loadSound(Activity act, int resId, Object key) {
		getInstance(act);
		int playkey = mSoundPool.load(act, resId, 1);
		keyMap.put(key, playkey);
	}

	public static void playSound(Activity act, Object key) {
		getInstance(act);
		if (mSoundPool != null && keyMap != null && keyMap.containsKey(key)) {
			// SoundPool loads sounds asynchronously, so playing right after loadSound can be
			// silent. The arguments give full left and right volume, priority 1, no loop and
			// normal rate.
			mSoundPool.play(keyMap.get(key), 1, 1, 1, 0, 1);
		}
	}
}
