package com.lanvarel;

import android.graphics.Canvas;

import com.lanvarel.Enemies.EnemyShooter;
import com.util.Loader;
import com.util.SpriteEffect;
import com.util.Vector2;

public class BulletEnemy extends Bullet {
	private Animation idleAnimation;
	private Animation idleAnimationLeft;
	/**
	 * Field initialisers run after super() returns, so level is already set. On an 1600-wide
	 * screen: 35 * 1600 / 800 = 70 across.
	 */
	private final float velocidadY = (35f) * level.ScreenHeight() / 480f;
	private final float velocidadX = (35f) * level.ScreenWidth() / 800f;
	private AnimationPlayer sprite = new AnimationPlayer();
	private EnemyShooter enemy;
	/**
	 * Shadows Bullet's limit. Integer division: 800 wide gives 200, 1600 gives 100. A zero width
	 * throws.
	 */
	private final int MAX_DISTANCE = 160000 / level.ScreenWidth();
	/**
	 * Shadows Bullet's damage, and the overridden getter and setter read this copy. The
	 * constructor sets both copies.
	 */
	private int damage = 0;

	@Override
	public int getDamage() {
		return damage;
	}

	@Override
	public void setDamage(int damage) {
		this.damage = damage;
	}

	/**
	 *
	 * @param level
	 * @param player
	 * @param enemy
	 * @param tipo
	 * @param width
	 * @param height
	 * @param direccion
	 * @param damage
	 */
	public BulletEnemy(Level level, Player player, EnemyShooter enemy, String tipo, int width, int height,
			int direccion, int damage) {
		// super() runs Bullet.LoadContent(int, int, String), which positions the bullet at the
		// player. enemy must be set before LoadContent(tipo) and SetBulletDirection, since both
		// read it.
		super(level, player, width, height, direccion, tipo, damage);
		this.enemy = enemy;
		this.damage = damage;
		LoadContent(tipo);
		SetBulletDirection(direccion);
	}

	/**
	 * Set the bullet direction
	 * 
	 * @param direccion
	 */
	private void SetBulletDirection(int direccion) {
		// The angle of the line to the player gives a unit vector along it: a player 300 right and
		// 30 below gives (0.995, 0.0995). Equal positions give (1, 0).
		double angle = Math.atan2(Math.abs(enemy.getPosition().getY() - player.getPosition().getY()),
				Math.abs(enemy.getPosition().getX() - player.getPosition().getX()));
		double sin = Math.sin(angle);
		double cos = Math.cos(angle);
		if (player.getPosition().getX() > enemy.getPosition().getX()) {
			if (player.getPosition().getY() < enemy.getPosition().getY()) {
				setDirection(new Vector2((float) cos, (float) -sin));
			}
			if (player.getPosition().getY() > enemy.getPosition().getY()) {
				setDirection(new Vector2((float) cos, (float) sin));
			}
			if (player.getPosition().getY() == enemy.getPosition().getY()) {
				setDirection(new Vector2((float) cos, 0));
			}
		}
		if (player.getPosition().getX() < enemy.getPosition().getX()) {
			if (player.getPosition().getY() < enemy.getPosition().getY()) {
				setDirection(new Vector2(-(float) cos, -(float) sin));
			}
			if (player.getPosition().getY() > enemy.getPosition().getY()) {
				setDirection(new Vector2(-(float) cos, (float) sin));
			}
			if (player.getPosition().getY() == enemy.getPosition().getY()) {
				setDirection(new Vector2(-(float) cos, 0));
			}
		}
		// When both share the same x, the bullet goes straight up or down to the player.
		if (player.getPosition().getX() == enemy.getPosition().getX()) {
			setDirection(new Vector2((float) cos, Math.signum(player.getPosition().getY() - enemy.getPosition().getY()) * (float) sin));
		}
	}

	/**
	 * Carga la nueva bala
	 */
	public void LoadContent(String tipo) {
		idleAnimation = new Animation(Loader.getSprite(level.getContext(), tipo), textureWidth, textureHeight,
				position, 1f, false);
		// The second sprite is the resource named tipo + "left". It uses the sizes stored by the
		// super constructor.
		idleAnimationLeft = new Animation(Loader.getSprite(level.getContext(), tipo+"left"), textureWidth, textureHeight,
				position, 1f, false);
		// Moves the spawn point 1.5 enemy box widths left and 1.5 heights up from the enemy
		// position.
		float posx = (enemy.getPosition().getX() - enemy.getBoundingRectangle().width() * 1.5f);
		float posy = (enemy.getPosition().getY() - enemy.getBoundingRectangle().height() * 1.5f);
		this.position = new Vector2(posx, posy);
	}

	/**
	 * Metodo que chequea si una bala esta en la pantalla
	 * 
	 * @return
	 */
	@Override
	public boolean isOnScreen() {
		boolean inScreen = false;
		// The range is measured from the enemy.
		if (getDirection().getX() > 0) {// Quiere decir que va hacia la derecha
			if (position.getX() < (enemy.getPosition().getX() + MAX_DISTANCE)) {
				inScreen = true;
			}
		} else {
			if (position.getX() > (enemy.getPosition().getX() - MAX_DISTANCE)) {
				inScreen = true;
			}
		}
		return inScreen;
	}

	/**
	 * Aumenta la posicion de la bala
	 * 
	 * @param gametime
	 */
	@Override
	public void Update(long gametime) {
		float moveDistanceX, moveDistanceY;
		float elapsed = gametime / 1000f;
		moveDistanceX = getDirection().getX() * velocidadX * elapsed;
		moveDistanceY = getDirection().getY() * velocidadY * elapsed;
		Vector2 movimiento = new Vector2(moveDistanceX, moveDistanceY);
		// Sum yields a new Vector2, so earlier references from getPosition() keep the old
		// position.
		position = Vector2.Sum(position, movimiento);
	}

	/**
	 * Dibuja la bala
	 * 
	 */
	@Override
	public void Draw(long gametime, Canvas canvas) {
		SpriteEffect.SpriteEffects spriteEffect;
		spriteEffect = SpriteEffect.SpriteEffects.None;
		// x>0 with y>=0, or x<=0 with y<0, uses idleAnimation. The other two cases use
		// idleAnimationLeft.
		if (getDirection().getX() > 0) {
			if (getDirection().getY() < 0) {
				sprite.PlayAnimation(idleAnimationLeft);
			} else {
				sprite.PlayAnimation(idleAnimation);
			}
			sprite.Draw(gametime, canvas, position, getRotation(), spriteEffect);
		} else {
			if (getDirection().getY() < 0) {
				sprite.PlayAnimation(idleAnimation);
			} else {
				sprite.PlayAnimation(idleAnimationLeft);
			}
			sprite.Draw(gametime, canvas, position, getRotation(), spriteEffect);
		}
	}
}
