package com.lanvarel;

import android.graphics.Canvas;
import android.graphics.Color;

import com.ralderio.SoundManager;
import com.util.HandlerResolution;
import com.util.Loader;
import com.util.SpriteEffect;
import com.util.Vector2;

/**
 * A collectible that plays an idle animation until collected, then a one-shot collected animation
 * and sound.
 */
public class Item {
	private int textureWidth;
	private int textureHeight;

	private Vector2 position;
	//puntos que vale el item
	public final int PointValue = 1;
	//color del item
	public final int color = Color.YELLOW;

	private AnimationPlayer sprite = new AnimationPlayer();
	private Animation idleAnimation;
	private Animation onCollectedAnimation;

	/**
	 * Sound that plays when the player collects the item
	 */
	public int collectedSound;
	SoundManager soundManager = SoundManager.getInstance();

	/**
	 * Level which owns the item
	 */
	Level level;

	public Level getLevel() {
		return level;
	}

	public Vector2 getPosition() {
		return position;
	}
	
	private HandlerResolution hr;

	/**
	 * Gets a circle which bounds this item in world space.
	 */
	public Circle getBoundingCircle() {
		// The radius is fixed in world units and is not scaled by HandlerResolution. A new Circle
		// is built on each call, sharing this item's position.
		return new Circle(position, 13.333333f);
	}

	public int getTextureWidth() {
		return textureWidth;
	}

	public void setTextureWidth(int textureWidth) {
		this.textureWidth = textureWidth;
	}

	public int getTextureHeight() {
		return textureHeight;
	}

	public void setTextureHeight(int textureHeight) {
		this.textureHeight = textureHeight;
	}

	/**
	 * Construct a new item. Se adiciono un width y un height que es
	 * utilizado para el escalamiento
	 */
	public Item(Level level, int textureWidth, int textureHeight, Vector2 position, String name) {
		// HandlerResolution must exist before the texture sizes are scaled below.
		hr = new HandlerResolution(level.ScreenWidth(), level.ScreenHeight());
		this.level = level;

		this.textureWidth = hr.width(textureWidth);
		this.textureHeight = hr.height(textureHeight);
		this.position = position;

		// The stored sizes are screen-scaled, but LoadContent receives the unscaled arguments
		// because its parameters shadow the fields. Position and level must be set before this
		// call, since the animations use both.
		LoadContent(textureWidth, textureHeight, name);
	}


	/**
	 * Este metodo se llama desde el constructor y carga las animaciones
	 * y el sonido del item
	 */
	public void LoadContent(int textureWidth, int textureHeight, String name) {
		idleAnimation = new Animation(Loader.getSprite(level.getContext(), name), textureWidth, textureHeight, position, 0.1f, true);

		// The collected animation uses 960x96 frames and does not loop.
		onCollectedAnimation = new Animation(Loader.getSprite(level.getContext(), "item_on_collected"), 960, 96, position, 0.1f, false);
		sprite.PlayAnimation(idleAnimation);
		// Load the appropriate sound.
		collectedSound = Loader.LoadMusicID(level.getContext(), "gemcollected");
		// OnCollected plays the sound by this same key, so both strings must match.
		soundManager.recordSound("CHARACTER_COLLISION_GOD_ITEM_SOUND", collectedSound);
	}

	/**
	 * Called when this item has been collected (contact) by the player.
	 * 
	 * @param collectedBy
	 *            The player who collected this item.
	 */
	public void OnCollected(Player collectedBy) {
		// En este metodo mandamos a llamar la acion que se tiene que realizar
		// cuando se recolecta el item
		sprite.PlayAnimation(onCollectedAnimation);

		soundManager.playSound("CHARACTER_COLLISION_GOD_ITEM_SOUND");
	}

	/**
	 * Draws this item.
	 */
	public void Draw(long gameTime, Canvas canvas) {

		SpriteEffect.SpriteEffects spriteEffects = SpriteEffect.SpriteEffects.None;
		sprite.Draw(gameTime, canvas, position, 0.0f, spriteEffects);
	}
}
