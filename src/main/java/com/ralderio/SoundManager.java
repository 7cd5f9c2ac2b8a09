/*
 * Keeps one shared audio player for the game: a SoundPool for short effects looked up by string
 * names, and two looping MediaPlayers, one for level ambient music and one for menu music.
 * getInstance with a context and track id creates the shared instance if needed, then rebuilds it
 * through initSounds with a new pool, an empty name map and a new ambient player. The no-argument
 * getInstance only returns or creates it, so initSounds must have run before sounds are recorded
 * or played. The effects and music flags decide whether playback starts.
 */
package com.ralderio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

public class SoundManager {

	public static final String CHARACTER_FIRE_SOUND = "CHARACTER_FIRE_SOUND";
	public static final String CHARACTER_JUMP_SOUND = "CHARACTER_JUMP_SOUND";
	public static final String CHARACTER_DIE_SOUND = "CHARACTER_DIE_SOUND";
	public static final String CHARACTER_COLLISION_GOD_ITEM_SOUND = "CHARACTER_COLLISION_GOD_ITEM_SOUND";
	public static final String CHARACTER_COLLISION_BAD_ITEM_SOUND = "CHARACTER_COLLISION_BAD_ITEM_SOUND";
	
	public static final String NPC_COLLISION_BAD_ITEM = "NPC_COLLISION_BAD_ITEM";
	public static final String NPC_COLLISION_GOD_ITEM_SOUND = "NPC_COLLISION_GOD_ITEM_SOUND";
	public static final String NPC_COLLISION_BAD_ITEM_SOUND = "NPC_COLLISION_BAD_ITEM_SOUND";
	public static final String NPC_DIE_SOUND = "NPC_DIE_SOUND";
	public static final String NPC_SHOOT = "NPC_SHOOT";

	public static final String TARGET_SOUND_ON_TOUCHED = "TARGET_SOUND_ON_TOUCHED";
	
	private Context context;
	private SoundPool poolSounds;
	private MediaPlayer ambientSound;
	private MediaPlayer menusMusic;
	private HashMap<String,Integer> mapSounds;
	private AudioManager managerAudio;
	private static SoundManager instance = null;
	/**
	 * Both flags start on; the setters only gate later play calls and do not pause what is already
	 * playing.
	 */
	private boolean effects = true;
	private boolean music = true;

	public static SoundManager getInstance(Context context, int idAmbientMusic){
		if(instance == null){
			instance = new SoundManager();
		}
		// Runs on every call, so sounds recorded earlier are dropped with the old pool and must be
		// recorded again.
		instance.initSounds(context , idAmbientMusic);
		return instance;
	}

	public static SoundManager getInstance(){
		synchronized(SoundManager.class) {
			if (instance == null) {
				instance = new SoundManager();
			}
			return instance;
		}
	}


	private SoundManager(){	}

	public void initSounds(Context context , int idAmbientMusic){
		this.context = context;
		// Up to 400 streams at once, all on the music stream, so the device's media volume applies
		// to them.
		poolSounds = new SoundPool(400,AudioManager.STREAM_MUSIC,100);
		mapSounds = new HashMap<String,Integer>();
		managerAudio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The player of the previous level is let go, or its music would go on beside the new one.
		if(ambientSound != null)
			ambientSound.release();
		ambientSound = MediaPlayer.create(context, idAmbientMusic);
		ambientSound.setLooping(true);
		ambientSound.setVolume(1, 1);
	}

	public void initMenuMusic(Context context , int menuMusic) {
		// A new menu lets the previous menu's player go, or it would stay unreachable.
		if(menusMusic != null)
			menusMusic.release();
		menusMusic = MediaPlayer.create(context, menuMusic);
		menusMusic.setLooping(true);
		menusMusic.setVolume(1, 1);
	}

	public void recordSound(String index , int SoundID){
		// A name that is already registered keeps its first sample; a later call with another
		// resource id is ignored.
		if(!mapSounds.containsKey(index)){
			mapSounds.put(index,poolSounds.load(context,SoundID, 1));
		}	
	}

	public void playMenusMusic() {
		try {
			if (music) {

				if(!menusMusic.isPlaying()){
					try {
						// The menu player is only ever paused, so it is still prepared here;
						// prepare throws, the empty catch swallows it, and start resumes from the
						// paused position.
						menusMusic.prepare();
					} catch (Exception e) {
					}
					Log.v("Iniciar musica de menu", "Iniciar musica de menu");
					menusMusic.start();
				}
			}
				
		} catch (Exception e) {
		}
	
	}
	
	public void stopMenusMusic() {
		try {
			if (menusMusic.isPlaying()) {
				// Pause keeps the position, so the next playMenusMusic continues the track instead
				// of restarting it.
				menusMusic.pause();
			}
		} catch (Exception e) {
		}
		
	}
	
	public void playAmbientMusic() {
		try {
			if (music) {
				if(!ambientSound.isPlaying()){
					try {
						// After stopAmbientMusic has called stop, the player must be prepared
						// again before start; on a player that is still prepared the call throws
						// and the empty catch lets start go ahead.
						ambientSound.prepare();
					} catch (Exception e) {}
					ambientSound.start();
				}
			}
		} catch (Exception e) {
		}
	
	}

	public void stopAmbientMusic() {
		try {			
			if(ambientSound.isPlaying()){
				ambientSound.pause();
			}
			// Stop after pause means the next playAmbientMusic must prepare again and the track
			// starts over.
			ambientSound.stop();
		} catch (Exception e) {
		}
		
	}

	public void playSound(String index){
		if(effects){
			Log.v("Play sound", "Sound:"+ index);
			if(mapSounds.containsKey(index)){
				Log.v("Esta el sonido" , "Esta el sonido");	
				// Volume is the media stream's level as a fraction of its maximum: level 9 of 15
				// gives 0.6 on both channels.
				float volumen = managerAudio.getStreamVolume(AudioManager.STREAM_MUSIC);
				volumen = volumen / managerAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Priority 1, loop 0 plays the sample once, and rate 1 keeps normal speed.
				poolSounds.play(mapSounds.get(index), volumen, volumen, 1, 0, 1f);
			}	
		}
	}

	public void playLoopSound(String index){
		// Gated by the music flag rather than effects, and loop -1 repeats the sample until the
		// stream is stopped.
		if(music){
			float volumen = managerAudio.getStreamVolume(AudioManager.STREAM_MUSIC);
			volumen = volumen / managerAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			poolSounds.play(mapSounds.get(index), volumen, volumen, 1, -1, 1f);
		}
	}

	/**
	 * @return the effects
	 */
	public boolean isEffects() {
		return effects;
	}

	/**
	 * @param effects the effects to set
	 */
	public void setEffects(boolean effects) {
		this.effects = effects;
	}

	/**
	 * @return the music
	 */
	public boolean isMusic() {
		return music;
	}

	/**
	 * @param music the music to set
	 */
	public void setMusic(boolean music) {
		this.music = music;
	}

	
	
}
