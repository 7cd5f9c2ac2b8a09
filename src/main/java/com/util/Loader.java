/*
 * Finds drawable and raw resources by name in the app's package, keeping decoded Drawables and
 * Bitmaps in two static maps keyed by that name. Names are cut at their first dot before lookup,
 * so "hero.png" and "hero" share one entry. The maps are static and nothing here removes entries,
 * so cached images stay for the life of the process across every context passed in.
 */
package com.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.HashMap;

public class Loader {
	private static HashMap<String, Drawable> textures = new HashMap<String, Drawable>();
	private static HashMap<String, Bitmap> sprites = new HashMap<String, Bitmap>();
	
	public static Drawable LoadTexture(Context applicationContext,
			String filenameWithoutExtension) {
		// "hero.png" becomes "hero"; a name with no dot is kept whole.
		filenameWithoutExtension = filenameWithoutExtension.split("\\.")[0];
		Drawable newTexture;

		if (textures.containsKey(filenameWithoutExtension)) {
			Log.v("Cache", "Return Cache texture");
			newTexture = textures.get(filenameWithoutExtension);
		} else {
			Resources theResources = applicationContext.getResources();
			// getIdentifier gives 0 when no drawable has that name.
			int textureResourceId = theResources.getIdentifier(
					filenameWithoutExtension, "drawable",
					applicationContext.getPackageName());
			newTexture = theResources.getDrawable(textureResourceId);

			textures.put(filenameWithoutExtension, newTexture);
		}

		return newTexture;
	}

	public static int LoadTextureID(Context applicationContext,
			String filenameWithoutExtension) {
		filenameWithoutExtension = filenameWithoutExtension.split("\\.")[0];
		Log.v("La textura" , "Es:"+filenameWithoutExtension);
		Resources theResources = applicationContext.getResources();
		int textureResourceId = theResources.getIdentifier(
				filenameWithoutExtension, "drawable",
				applicationContext.getPackageName());
		return textureResourceId;

	}

	public static Bitmap getSprite(Context applicationContext,
			String filenameWithoutExtension) {
		filenameWithoutExtension = filenameWithoutExtension.split("\\.")[0];
		Bitmap newSprite;

		if (sprites.containsKey(filenameWithoutExtension)) {
			Log.v("Cache", "Return Cache Sprite");
			newSprite = sprites.get(filenameWithoutExtension);
		} else {
			// Decodes through LoadTextureID, so the name is looked up as a drawable, as for
			// LoadTexture.
			newSprite = BitmapFactory.decodeResource(applicationContext.getResources(), LoadTextureID(applicationContext, filenameWithoutExtension));

			sprites.put(filenameWithoutExtension, newSprite);
		}

		return newSprite;
	}
	
	/**
	 * Unlike the other lookups the name is not cut at a dot and is searched under raw resources;
	 * the id is the kind SoundManager's init and record methods take.
	 */
	public static int LoadMusicID(Context applicationContext,
			String filenameWithoutExtension) {
			Resources theResources = applicationContext.getResources();
			int musicResourceId = theResources.getIdentifier(
					filenameWithoutExtension, "raw",
					applicationContext.getPackageName());
			return musicResourceId;

	}
}
