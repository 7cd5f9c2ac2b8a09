package com.lanvarel;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.util.Loader;
import com.util.SpriteEffect;
import com.util.Vector2;

/**
 * A projectile spawned beside the player that moves along direction and counts as gone past
 * MAX_DISTANCE from the player.
 */
public class Bullet {
	private Animation idleAnimation;
	private float rotation;

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	Level level;
	protected Drawable texture;
	protected Vector2 position;
	private final float velocidadY = 500f;
	private final float velocidadX = 500f;
	public final int color = -1;
	int textureWidth, textureHeight;
	protected Player player;
	private Vector2 direction;
	protected final int MAX_DISTANCE = 200;
	private int damage;
	private AnimationPlayer sprite = new AnimationPlayer();

	public int getDamage() {
		return damage;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	/**
	 *Enumerador que controla el estado de la bala
	 * 
	 */
	public enum State {
		Activo, Noactivo
	}

	/**
	 * Estado de la bala
	 */
	State state = State.Noactivo;

	public Vector2 getDirection() {
		return direction;
	}

	public void setDirection(Vector2 direction) {
		this.direction = direction;
	}

	public Level getLevel() {
		return level;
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

	public Vector2 getPosition() {
		return position;
	}

	public void setPosition(Vector2 position) {
		this.position = position;
	}

	/**
	 * Crea un circulo que envuelva el centro del sprite para saber las
	 * coordenadas en X and Y
	 * 
	 * @return
	 */
	public Circle getBoundingCircle() {
		// A fixed radius centred on position, independent of the texture size.
		return new Circle(position, 13.333333f);
	}

	public Bullet(Level level, Player player, int width, int height, int direccion, String tipo, int damage) {
		this.player = player;
		this.level = level;
		this.textureWidth = width;
		this.textureHeight = height;
		this.damage = damage;
		direction = new Vector2(direccion, 0);
		// Runs after the fields above are set, because LoadContent reads level and player.
		LoadContent(width, height, tipo);
	}

	/**
	 * Carga una nueva bala
	 */
	public void LoadContent(int width, int height, String tipo) {
		int id = Loader.LoadTextureID(level.context, tipo);
		// position is assigned only at the end of this method, so the Animation receives the
		// value the field held before.
		idleAnimation = new Animation(BitmapFactory.decodeResource(level.getContext().getResources(), id), width,
				height, position, 1f, false);
		sprite.PlayAnimation(idleAnimation);
		
		// With the player at (100, 200), a 40x60 box and texture height 50: x = 100-20+20 = 100, y
		// = 200-60+24 = 164.
		float posx = (player.getPosition().getX() - player.getBoundingRectangle().width() * .5f)
				+ player.getTextureHeight() * .4f;
		float posy = (player.getPosition().getY() - player.getBoundingRectangle().height())
				+ (player.getBoundingRectangle().height() * .4f);
		this.position = new Vector2(posx, posy);
	}

	/**
	 * Metodo que chequea si una bala esta en la pantalla
	 * 
	 * @return
	 */
	public boolean isOnScreen() {
		boolean inScreen = false;
		// Only a direction x of exactly 1 counts as rightward. Any other value takes the left
		// branch. The range follows the player's current position.
		if (direction.getX() == 1) {// Quiere decir que va hacia la derecha
			if (position.getX() < (player.getPosition().getX() + MAX_DISTANCE)) {
				inScreen = true;
			}
		} else {// La bala se disparó para el lado izquierdo
			if (position.getX() > (player.getPosition().getX() - MAX_DISTANCE)) {
				inScreen = true;
			}
		}
		return inScreen;
	}

	/**
	 * Actualiza la posicion de la bala
	 * 
	 * @param gameTime
	 */
	public void Update(long gameTime) {
		float moveDistanceX, moveDistanceY;
		// Speed is 500 px/s per unit of direction, so 33 ms moves 16.5 px.
		float elapsed = gameTime / 1000f;
		moveDistanceX = direction.getX() * velocidadX * elapsed;
		moveDistanceY = direction.getY() * velocidadY * elapsed;
		// Updates position in place, so the object getPosition() returned earlier moves too.
		position.setX(position.getX() + moveDistanceX);
		position.setY(position.getY() + moveDistanceY);
	}
	/**
	 * Dibuja la bala 
	 */ 
	public void Draw(long elapsedTime, Canvas canvas) {
		SpriteEffect.SpriteEffects spriteEffect;
		if (getDirection().getX() > 0) {
			spriteEffect = SpriteEffect.SpriteEffects.None;
		} else {
			spriteEffect = SpriteEffect.SpriteEffects.FlipHorizontally;
		}
		sprite.Draw(elapsedTime, canvas, getPosition(), rotation, spriteEffect);
	}
}
