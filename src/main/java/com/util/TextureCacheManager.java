/*
 * Shared cache of decoded Bitmaps keyed by drawable name. getInstance with a context stores the
 * context used for decoding, so it must be called before the first getTexture that misses the
 * cache. Keys are used as given, while Loader.LoadTextureID cuts them at a dot, so "a.png" and "a"
 * decode twice into two entries.
 */
package com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.HashMap;

public class TextureCacheManager {
	private HashMap<String,Bitmap> textures;
	private static TextureCacheManager instance = null;
	private static Context theContext = null;
	
	/**
	 * Constructor del cache de texturas
	 */
	public TextureCacheManager(){
		textures = new HashMap<String, Bitmap>(); 
	}
	
	public static TextureCacheManager getInstance(){
		if(instance == null){
			instance = new TextureCacheManager();
		}
		return instance;
		
	}
	public static TextureCacheManager getInstance(Context context){
		if(instance == null){
			instance = new TextureCacheManager();
		}
		// The context is static and replaced on every call, so all instances decode with the
		// latest one passed in.
		theContext = context;
		return instance;
		
	}
	
	public Bitmap getTexture(String key){
		Bitmap newTexture;
		
		if(textures.containsKey(key)){
			Log.v("Cache", "return textura cacheada");
			newTexture = textures.get(key);
		}
		else{
			Log.v("Cache", "Create Textura");
			newTexture = BitmapFactory.decodeResource(theContext.getResources() ,Loader.LoadTextureID(theContext, key));
			textures.put(key, newTexture );
			
		}
		
		return newTexture;
	}
}
