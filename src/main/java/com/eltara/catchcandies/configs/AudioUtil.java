/*
 * Holds the game's sound effects and background music, fetched from an AssetManager by the names
 * in AudioName, and throttles effect playback. Callers enqueue an effect with add, which drops
 * repeats of one sound within 300 ms and queues a pooled SoundObject with a timestamp. Each play
 * call takes the newest queued entry, discards entries that waited 700 ms or more, and either
 * plays it or requeues it when under 150 ms passed since the last playback. initAudio must run
 * before the public fields are used, otherwise they stay null and the play helpers skip them.
 */
package com.eltara.catchcandies.configs;

import android.os.SystemClock;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.ArrayList;

public class AudioUtil {
	/** 同一时刻下最大允许存在的音效个数  <br> */
	public static final int MAX_NUM = 2;
	/** 两次播放相同声音的时间差[单位：ms]  <br> */
	private static final long SAME_SOUND_PLAY_SPAN_TIME = 300L;
	/** 允许播放声音的最大等待时间[单位：ms]  <br> */
	private static final long SOUND_PLAY_MAX_DELAY_TIME = 700L;
	/** 音效播放最小时间间隔[单位：ms]  <br> */
	private static final long SOUND_PLAY_SPAN_TIME = 150L;
	/** 上次播放声音的时间  <br> */
	private static long lastPlayTime = 0L;
	/**
	 * Scratch reference shared by add and play; its value carries no meaning between calls.
	 */
	private SoundObject tmpSoundObject;
	private Array<SoundObject> soundToPlayAry = new Array<SoundObject>();
	/**
	 * Last enqueue time, by wall clock, for each Sound instance; add compares against it to drop
	 * rapid repeats.
	 */
	private ObjectMap<Sound, Long> soundPlayTimeRecord = new ObjectMap<Sound, Long>();
	/**
	 * Sounds started by play, oldest first; play stops and removes the oldest once a new entry
	 * makes the size reach MAX_NUM.
	 */
	public ArrayList<Sound> lastSoundPlayList = new ArrayList<Sound>();
	
	public Sound bamboo;
	public Sound blueberry;
	public Sound cactus;
	public Sound chestnut;
	public Sound chilli;
	public Sound corn;
	public Sound nut;
	public Sound radish;
	public Sound strawberry;
	
	public Sound btnClick;
	public Sound btnHit;
	public Sound lead_to_big;
	public Sound game_fail;
	public Sound lead_to_fire;
	public Sound prop_create;
	public Sound blackhole_in;
	public Sound blackhole_out;
	public Sound lead_launch;
	public Sound collision_coin;
	public Sound collision_prop;
	public Sound collision_wall;
	public Sound level_pot;
	public Sound game_win;
	public Sound lead_in_candybox;
	public Sound lead_fire_state;

	public Music mainscreen_bgm;
	public Music gamescreen_bgm;
	public Sound star;
	public Sound lead_to_score;
	public Sound fruit;
	
	//初始化音乐效果
	public void initAudio(AssetManager mAssetManager){
		
		//初始化糖果音效
		if(mAssetManager.isLoaded(AudioName.bamboo, Sound.class)){
			// Each field is taken only if the asset is already loaded, else reset to null, so
			// calling this again after unloading clears stale references.
			bamboo = mAssetManager.get(AudioName.bamboo, Sound.class);
		}else {
			bamboo=null;
		}
		if(mAssetManager.isLoaded(AudioName.blueberry, Sound.class)){
			blueberry = mAssetManager.get(AudioName.blueberry, Sound.class);
		}else {
			blueberry=null;
		}
		if(mAssetManager.isLoaded(AudioName.cactus, Sound.class)){
			cactus = mAssetManager.get(AudioName.cactus, Sound.class);
		}else {
			cactus=null;
		}
		if(mAssetManager.isLoaded(AudioName.chestnut, Sound.class)){
			chestnut = mAssetManager.get(AudioName.chestnut, Sound.class);
		}else {
			chestnut=null;
		}
		if(mAssetManager.isLoaded(AudioName.chilli, Sound.class)){
			chilli = mAssetManager.get(AudioName.chilli, Sound.class);
		}else {
			chilli=null;
		}
		if(mAssetManager.isLoaded(AudioName.corn, Sound.class)){
			corn = mAssetManager.get(AudioName.corn, Sound.class);
		}else {
			corn=null;
		}
		if(mAssetManager.isLoaded(AudioName.nut, Sound.class)){
			nut = mAssetManager.get(AudioName.nut, Sound.class);
		}else {
			nut=null;
		}
		if(mAssetManager.isLoaded(AudioName.radish, Sound.class)){
			radish = mAssetManager.get(AudioName.radish, Sound.class);
		}else {
			radish=null;
		}
		if(mAssetManager.isLoaded(AudioName.strawberry, Sound.class)){
			strawberry = mAssetManager.get(AudioName.strawberry, Sound.class);
		}else {
			strawberry=null;
		}
		
		//初始化游戏音效
		if(mAssetManager.isLoaded(AudioName.btn_click, Sound.class)){
			btnClick = mAssetManager.get(AudioName.btn_click, Sound.class);
		}else {
			btnClick=null;
		}
		if(mAssetManager.isLoaded(AudioName.btn_hit, Sound.class)){
			btnHit = mAssetManager.get(AudioName.btn_hit, Sound.class);
		}else {
			btnHit=null;
		}
		if(mAssetManager.isLoaded(AudioName.lead_to_big, Sound.class)){
			lead_to_big = mAssetManager.get(AudioName.lead_to_big, Sound.class);
		}else {
			lead_to_big=null;
		}
		if(mAssetManager.isLoaded(AudioName.game_fail, Sound.class)){
			game_fail = mAssetManager.get(AudioName.game_fail, Sound.class);
		}else {
			game_fail=null;
		}
		if(mAssetManager.isLoaded(AudioName.lead_to_fire, Sound.class)){
			lead_to_fire = mAssetManager.get(AudioName.lead_to_fire, Sound.class);
		}else {
			lead_to_fire=null;
		}
		if(mAssetManager.isLoaded(AudioName.prop_create, Sound.class)){
			prop_create = mAssetManager.get(AudioName.prop_create, Sound.class);
		}else {
			prop_create=null;
		}
		if(mAssetManager.isLoaded(AudioName.blackhole_in, Sound.class)){
			blackhole_in = mAssetManager.get(AudioName.blackhole_in, Sound.class);
		}else {
			blackhole_in=null;
		}
		if(mAssetManager.isLoaded(AudioName.blackhole_out, Sound.class)){
			blackhole_out = mAssetManager.get(AudioName.blackhole_out, Sound.class);
		}else {
			blackhole_out=null;
		}
		if(mAssetManager.isLoaded(AudioName.lead_launch, Sound.class)){
			lead_launch = mAssetManager.get(AudioName.lead_launch, Sound.class);
		}else {
			lead_launch=null;
		}
		if(mAssetManager.isLoaded(AudioName.collision_coin, Sound.class)){
			collision_coin = mAssetManager.get(AudioName.collision_coin, Sound.class);
		}else {
			collision_coin=null;
		}
		if(mAssetManager.isLoaded(AudioName.collision_prop, Sound.class)){
			collision_prop = mAssetManager.get(AudioName.collision_prop, Sound.class);
		}else {
			collision_prop=null;
		}
		if(mAssetManager.isLoaded(AudioName.collision_wall, Sound.class)){
			collision_wall = mAssetManager.get(AudioName.collision_wall, Sound.class);
		}else {
			collision_wall=null;
		}
		if(mAssetManager.isLoaded(AudioName.level_pot, Sound.class)){
			level_pot = mAssetManager.get(AudioName.level_pot, Sound.class);
		}else {
			level_pot=null;
		}
		if(mAssetManager.isLoaded(AudioName.game_win, Sound.class)){
			game_win = mAssetManager.get(AudioName.game_win, Sound.class);
		}else {
			game_win=null;
		}
		if(mAssetManager.isLoaded(AudioName.mainscreen_bgm, Music.class)){
			mainscreen_bgm = mAssetManager.get(AudioName.mainscreen_bgm, Music.class);
		}else {
			mainscreen_bgm=null;
		}
		if(mAssetManager.isLoaded(AudioName.lead_fire_state, Sound.class)){
			lead_fire_state = mAssetManager.get(AudioName.lead_fire_state, Sound.class);
		}else {
			lead_fire_state=null;
		}
		
		//初始化游戏音效
		if(mAssetManager.isLoaded(AudioName.star, Sound.class)){
			star = mAssetManager.get(AudioName.star, Sound.class);
		}else {
			star =null;
		}
		if(mAssetManager.isLoaded(AudioName.lead_to_score, Sound.class)){
			lead_to_score = mAssetManager.get(AudioName.lead_to_score, Sound.class);
		}else {
			lead_to_score=null;
		}
		if(mAssetManager.isLoaded(AudioName.fruit, Sound.class)){
			fruit = mAssetManager.get(AudioName.fruit, Sound.class);
		}else {
			fruit =null;
		}
		if(mAssetManager.isLoaded(AudioName.gamescreen_bgm, Music.class)){
			gamescreen_bgm = mAssetManager.get(AudioName.gamescreen_bgm, Music.class);
		}else {
			gamescreen_bgm=null;
		}
	}
	
	/**
	 * Plays at most one queued effect per call; when sound is off the queue is emptied instead, so
	 * effects requested while muted never play later.
	 */
	public void play() {
		if (GamePreferences.isSoundOn) {
			tmpSoundObject = null;
			// 丢弃等待过久的音效，直到取到仍可播放的一个
			for (int i = 0; i < MAX_NUM || tmpSoundObject != null; i++) {
				// From the second pass on, the stale object popped on the previous pass goes back
				// to the pool.
				if (i >= 1) {
					if (tmpSoundObject != null)
						SoundObjectManager.free(tmpSoundObject);
				}
				// Array.pop takes the last added entry, so the newest request is tried first and
				// older ones wait.
				if (soundToPlayAry.size > 0) {
					tmpSoundObject = soundToPlayAry.pop();
				} else {
					tmpSoundObject = null;
				}
				if(tmpSoundObject == null){
					break;
				}
				// A fresh entry ends the search. The loop condition stays true while a stale
				// object is held, so stale entries keep being dropped until a fresh one is found
				// or the queue is empty; e.g. queue [A at 0, B at 500] at 800 ms: B (age 300)
				// plays and A stays, then a later call finds A over 700 ms old and frees it.
				if(System.currentTimeMillis() - tmpSoundObject.getTime() < SOUND_PLAY_MAX_DELAY_TIME){
					break;
				}
			}
			if (tmpSoundObject != null) {
				long deltaPlayTime = SystemClock.uptimeMillis() - lastPlayTime;
				// Under 150 ms since the last playback, the entry goes back on the end, so the
				// next call pops it first with its original timestamp, still subject to the 700 ms
				// limit.
				if (deltaPlayTime < SOUND_PLAY_SPAN_TIME) {
					soundToPlayAry.add(tmpSoundObject);
				} else {
					lastSoundPlayList.add(tmpSoundObject.getSound());
					// With MAX_NUM 2 the list reaches 2 with each new entry after the first, so
					// the previously played sound is stopped before the new one starts.
					if(lastSoundPlayList.size() >= MAX_NUM){
						(lastSoundPlayList.get(0)).stop();
						lastSoundPlayList.remove(0);
					}
					
					// Spacing uses uptime, while queue age is compared against
					// System.currentTimeMillis.
					lastPlayTime = SystemClock.uptimeMillis();
					tmpSoundObject.getSound().play();
					SoundObjectManager.free(tmpSoundObject);
				}
			}
		} else {
			soundToPlayAry.clear();
		}

	}

	public void add(Sound sound) {
		if(sound == null){
			return;
		}
		// A sound never seen defaults to 0, so its first request passes. Example: accepted at 1000
		// ms, a repeat at 1200 ms is dropped (200 < 300), one at 1300 ms is queued. The time is
		// recorded at enqueue, not at playback.
		long lastTime = soundPlayTimeRecord.get(sound, 0L);
		if(System.currentTimeMillis() - lastTime >= SAME_SOUND_PLAY_SPAN_TIME){
			soundPlayTimeRecord.put(sound, System.currentTimeMillis());
			tmpSoundObject = SoundObjectManager.obtain();
			tmpSoundObject.setSound(sound);
			tmpSoundObject.setTime();
			soundToPlayAry.add(tmpSoundObject);
		}
	}

	/**
	 * Bypasses the queue, the throttling and the isSoundOn setting.
	 */
	public void playImmediately(Sound sound) {
		if(sound != null){
			sound.play();
		}
	}

	/*播放音乐的时候不循环*/
	public void playMusicNoLoop(Music music){
		// Volume is reset to full on each call.
		if (GamePreferences.isMusicOn &&music!=null) {
			music.setVolume(1);
			music.play();
		}
	}
	
	/*音乐循环播放*/
	public void playMusicLoop(Music music) {
		if (GamePreferences.isMusicOn&&music!=null) {// 根据游戏设置界面中的music属性判断是否开启音乐
			music.setLooping(true);
			music.setVolume(1);
			music.play();
		}
	}

	/*暂停播放音乐*/
	public void pauseMusic(Music music) {
		// Pause and stop do not check isMusicOn, so music can be paused even with music off.
		if (music != null) {
			music.pause();
		}
	}
	
	/**
	 * 停止播放音乐
	 */
	public void stopMusic(Music music){
		if (music != null) {
			music.stop();
		}
	}
	
}
