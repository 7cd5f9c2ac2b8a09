package com.lanvarel.Enemies;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanvarel.Animation;
import com.lanvarel.AnimationPlayer;
import com.lanvarel.BulletEnemy;
import com.lanvarel.Level;
import com.lanvarel.Player;
import com.ralderio.SoundManager;
import com.util.Loader;
import com.util.SpriteEffect;
import com.util.Vector2;
import com.valsavik.lists.Npc;

import java.util.LinkedList;
import java.util.List;

/**
 * An enemy that stands where the level puts it (position is its bottom centre) and, while it
 * lives, shoots a BulletEnemy at the player every ShootInterval ms when the player is within
 * Reach. Its sprites are strips of square frames as high as the image.
 */
public class EnemyShooter implements IEnemy {
	private static final long ShootInterval = 2000;
	private static final float Reach = 200f;

	private Level level;
	private Vector2 position;
	private Animation idleAnimation;
	private Animation dieAnimation;
	private AnimationPlayer sprite = new AnimationPlayer();
	private String bulletSource;
	private int bulletWidth;
	private int bulletHeight;
	private int bulletDamage;
	private List<BulletEnemy> bullets = new LinkedList<BulletEnemy>();
	private boolean isAlive = true;
	private long shootTime;

	public EnemyShooter(Level level, Npc npc) {
		this.level = level;
		this.position = new Vector2(npc.enemy_x_position, npc.enemy_y_position);
		this.bulletSource = npc.npc_sprite_attack_right_source;
		this.bulletWidth = npc.npc_bullet_width;
		this.bulletHeight = npc.npc_bullet_height;
		this.bulletDamage = npc.npc_bullet_enemy_damage;
		idleAnimation = LoadAnimation(npc.enemy_image_idle, true);
		dieAnimation = LoadAnimation(npc.enemy_image_die, false);
		sprite.PlayAnimation(idleAnimation);
	}

	private Animation LoadAnimation(String name, boolean isLooping) {
		Bitmap strip = Loader.getSprite(level.getContext(), name);
		return new Animation(strip, strip.getWidth(), strip.getHeight(), position, 0.1f, isLooping);
	}

	public Vector2 getPosition() {
		return position;
	}

	/**
	 * One frame, standing on position.
	 */
	public Rect getBoundingRectangle() {
		int size = idleAnimation.getFrameWidth();
		int left = Math.round(position.getX() - size / 2f);
		int bottom = Math.round(position.getY());
		return new Rect(left, bottom - size, left + size, bottom);
	}

	public boolean IsAlive() {
		return isAlive;
	}

	public List<BulletEnemy> Bullets() {
		return bullets;
	}

	public void OnKilled() {
		isAlive = false;
		sprite.PlayAnimation(dieAnimation);
		SoundManager.getInstance().playSound(SoundManager.NPC_DIE_SOUND);
	}

	public void Update(long gameTime) {
		Player player = level.getPlayer();
		shootTime += gameTime;
		if (isAlive && shootTime >= ShootInterval && player.IsAlive()
				&& Math.abs(player.getPosition().getX() - position.getX()) < Reach) {
			shootTime = 0;
			int direction = player.getPosition().getX() > position.getX() ? 1 : -1;
			bullets.add(new BulletEnemy(level, player, this, bulletSource, bulletWidth, bulletHeight, direction, bulletDamage));
			SoundManager.getInstance().playSound(SoundManager.NPC_SHOOT);
		}
		// Same rule as the player's bullets: gone once out of range or in a tile that is not
		// Passable.
		Player.UpdateBullets(bullets, level, gameTime);
	}

	public void Draw(long gameTime, Canvas canvas) {
		for (int i = 0; i < bullets.size(); i++)
			bullets.get(i).Draw(gameTime, canvas);
		sprite.Draw(gameTime, canvas, Vector2.Subtract(position, sprite.getOrigin()), 0.0f, SpriteEffect.SpriteEffects.None);
	}
}
