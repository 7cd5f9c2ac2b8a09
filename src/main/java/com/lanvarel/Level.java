package com.lanvarel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.lanvarel.Enemies.EnemyShooter;
import com.lanvarel.Enemies.IEnemy;
import com.melmenix.Button;
import com.ralderio.SoundManager;
import com.util.Loader;
import com.util.Utilities;
import com.util.Vector2;
import com.valsavik.Data;
import com.valsavik.DataHandler;
import com.valsavik.lists.Npc;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * One level, built from its file l<index> in res/raw: the tile grid, the player, the enemies,
 * the items, the exit, three background layers and the on-screen controls. The world is in
 * pixels of an 800x480 screen, Rows tiles high; Draw scales it to the real screen and scrolls it
 * with the player.
 */
public class Level {
	private static final int Rows = 480 / Tile.Height;
	private static final int ViewWidth = 800;
	private static final long TimeLimit = 120000;
	private static final int PointsPerSecond = 1;
	/**
	 * How long a collected item goes on showing its collected animation, in ms.
	 */
	private static final long CollectedTime = 1000;

	Context context;
	private int screenWidth;
	private int screenHeight;
	private Tile[][] tiles;
	private Layer[] layers;
	Player player;
	private Vector2 start;
	private List<Item> items = new LinkedList<Item>();
	private Map<Item, Long> collectedItems = new HashMap<Item, Long>();
	private List<EnemyShooter> enemies = new LinkedList<EnemyShooter>();
	private Drawable exitTexture;
	private Rect exit;
	boolean reachedExit;
	private long timeRemaining = TimeLimit;
	private int score;
	private Button pad;
	Button buttonJump;
	private Button buttonFire;
	private SoundManager soundManager = SoundManager.getInstance();

	public Level(Context context, int screenWidth, int screenHeight, int levelIndex) {
		this.context = context;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		Data data = Load(levelIndex);

		soundManager.recordSound(SoundManager.NPC_DIE_SOUND, Loader.LoadMusicID(context, "monsterkilled"));
		soundManager.recordSound(SoundManager.NPC_SHOOT, Loader.LoadMusicID(context, "vomit"));
		soundManager.recordSound(SoundManager.TARGET_SOUND_ON_TOUCHED, Loader.LoadMusicID(context, "exitreached"));

		layers = new Layer[] {
				new Layer(context, this, data.stage_background_layer_back_image_source, 0.2f),
				new Layer(context, this, data.stage_background_layer_medium_image_source, 0.5f),
				new Layer(context, this, data.stage_background_layer_front_image_source, 0.8f) };
		LoadTiles(data.tiles);

		start = new Vector2(data.character_x_position, data.character_y_position);
		player = new Player(this, data.character_width, data.character_height, start, data.character_health,
				data.character_sprite_default_source, data.character_sprite_left_source, data.character_sprite_die_source,
				data.character_sprite_jump_source, data.bullet_image_default_source, data.bullet_damage);

		for (Npc npc : data.npcs) {
			enemies.add(new EnemyShooter(this, npc));
		}
		for (com.valsavik.lists.Item item : data.items) {
			Bitmap strip = Loader.getSprite(context, item.item_image);
			items.add(new Item(this, strip.getWidth(), strip.getHeight(),
					new Vector2(item.item_x_position, item.item_y_position), item.item_image));
		}
		exitTexture = Loader.LoadTexture(context, data.target_image_source);
		exit = new Rect(data.target_x_position, data.target_y_position,
				data.target_x_position + data.target_width, data.target_y_position + data.target_height);

		// The pad on the left half, where touches drive the thumbstick; the buttons on the right.
		pad = new Button(this, new Vector2(screenWidth * 20 / 800, screenHeight * 330 / 480), "pad", Color.WHITE, screenWidth * 130 / 800, screenHeight * 130 / 480);
		buttonFire = new Button(this, new Vector2(screenWidth * 560 / 800, screenHeight * 360 / 480), "buttonfire", Color.WHITE, screenWidth * 100 / 800, screenHeight * 100 / 480);
		buttonJump = new Button(this, new Vector2(screenWidth * 680 / 800, screenHeight * 360 / 480), "buttonjump", Color.WHITE, screenWidth * 100 / 800, screenHeight * 100 / 480);
	}

	/**
	 * Reads the level file with a namespace-aware parser, as DataHandler matches local names.
	 */
	private Data Load(int levelIndex) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			DataHandler handler = new DataHandler();
			InputStream file = context.getResources().openRawResource(Loader.LoadMusicID(context, "l" + levelIndex));
			try {
				factory.newSAXParser().parse(file, handler);
			} finally {
				file.close();
			}
			return handler.getData();
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new IllegalStateException("Level file l" + levelIndex + " cannot be read", e);
		}
	}

	/**
	 * The grid is as wide as the rightmost tile reaches; cells no tile names are Passable.
	 */
	private void LoadTiles(List<com.valsavik.lists.Tile> placements) {
		int columns = ViewWidth / Tile.Width;
		for (com.valsavik.lists.Tile placement : placements) {
			columns = Math.max(columns, placement.wall_x_position / Tile.Width + 1);
		}
		tiles = new Tile[columns][Rows];
		for (com.valsavik.lists.Tile placement : placements) {
			tiles[placement.wall_x_position / Tile.Width][placement.wall_y_position / Tile.Height] = new Tile(
					Loader.LoadTexture(context, placement.wall_image), Tile.TileCollision.valueOf(placement.wall_collision));
		}
	}

	public Context getContext() {
		return context;
	}

	public int ScreenWidth() {
		return screenWidth;
	}

	public int ScreenHeight() {
		return screenHeight;
	}

	public Player getPlayer() {
		return player;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public boolean isReachedExit() {
		return reachedExit;
	}

	/**
	 * Milliseconds left to reach the exit.
	 */
	public long TimeRemaining() {
		return timeRemaining;
	}

	public Button getButtonFire() {
		return buttonFire;
	}

	/**
	 * Left and right of the grid are walls; above and below it is open, so the player can jump
	 * over the top and fall out at the bottom.
	 */
	public Tile.TileCollision GetCollision(int x, int y) {
		if (x < 0 || x >= tiles.length)
			return Tile.TileCollision.Impassable;
		if (y < 0 || y >= Rows || tiles[x][y] == null)
			return Tile.TileCollision.Passable;
		return tiles[x][y].Collision;
	}

	public Rect GetBounds(int x, int y) {
		return new Rect(x * Tile.Width, y * Tile.Height, (x + 1) * Tile.Width, (y + 1) * Tile.Height);
	}

	public void StartNewLife() {
		player.StartNewLife(start);
	}

	/**
	 * Runs the clock and the world. Once the exit is reached the remaining time turns into
	 * score, three seconds of it each frame of 33 ms, until it is 0.
	 */
	public void Update(long gameTime, MotionEvent touchCollection) {
		if (reachedExit) {
			long seconds = Math.min((timeRemaining + 999) / 1000, gameTime / 10);
			timeRemaining = Math.max(0, timeRemaining - seconds * 1000);
			score += seconds * PointsPerSecond;
			return;
		}
		timeRemaining = Math.max(0, timeRemaining - gameTime);
		if (timeRemaining == 0)
			return;

		player.Update(gameTime, touchCollection);
		UpdateItems(gameTime);
		UpdateEnemies(gameTime);

		// Falling out of the bottom of the level kills.
		if (player.getBoundingRectangle().top >= Rows * Tile.Height)
			OnPlayerKilled(null);

		if (player.IsAlive() && Rect.intersects(player.getBoundingRectangle(), exit)) {
			reachedExit = true;
			soundManager.playSound(SoundManager.TARGET_SOUND_ON_TOUCHED);
		}
	}

	private void UpdateItems(long gameTime) {
		for (int i = 0; i < items.size(); i++) {
			Item item = items.get(i);
			if (item.getBoundingCircle().Intersects(player.getBoundingRectangle())) {
				items.remove(i--);
				score += item.PointValue;
				item.OnCollected(player);
				collectedItems.put(item, CollectedTime);
			}
		}
		for (Iterator<Map.Entry<Item, Long>> it = collectedItems.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Item, Long> collected = it.next();
			collected.setValue(collected.getValue() - gameTime);
			if (collected.getValue() <= 0)
				it.remove();
		}
	}

	/**
	 * Touching a live enemy kills; a bullet of the player's that reaches an enemy kills it; an
	 * enemy bullet that reaches the player takes its damage off the player's health.
	 */
	private void UpdateEnemies(long gameTime) {
		List<Bullet> playerBullets = player.Bullets();
		for (EnemyShooter enemy : enemies) {
			enemy.Update(gameTime);
			Rect enemyBounds = enemy.getBoundingRectangle();
			if (enemy.IsAlive() && player.IsAlive() && Rect.intersects(enemyBounds, player.getBoundingRectangle()))
				OnPlayerKilled(enemy);

			for (int i = 0; i < playerBullets.size() && enemy.IsAlive(); i++) {
				Bullet bullet = playerBullets.get(i);
				if (bullet.getBoundingCircle().Intersects(enemyBounds)) {
					playerBullets.remove(i--);
					enemy.OnKilled();
				}
			}

			List<BulletEnemy> enemyBullets = enemy.Bullets();
			for (int i = 0; i < enemyBullets.size() && player.IsAlive(); i++) {
				BulletEnemy bullet = enemyBullets.get(i);
				if (bullet.getBoundingCircle().Intersects(player.getBoundingRectangle())) {
					enemyBullets.remove(i--);
					player.setHealth(player.getHealth() - bullet.getDamage());
					if (player.getHealth() <= 0) {
						player.OnKilledByBullet(bullet);
						soundManager.playSound(SoundManager.CHARACTER_DIE_SOUND);
					} else {
						player.onGetImpact();
					}
				}
			}
		}
	}

	private void OnPlayerKilled(IEnemy killedBy) {
		player.OnKilled(killedBy);
		soundManager.playSound(SoundManager.CHARACTER_DIE_SOUND);
	}

	public void Draw(long gameTime, Canvas canvas) {
		canvas.save();
		canvas.scale(screenWidth / 800f, screenHeight / 480f);
		// The camera keeps the player in the middle of the view, within the level.
		float cameraPosition = Utilities.Clamp(player.getPosition().getX() - ViewWidth / 2f, 0, tiles.length * Tile.Width - ViewWidth);
		for (Layer layer : layers)
			layer.Draw(canvas, cameraPosition);
		canvas.translate(-cameraPosition, 0);

		int first = (int) (cameraPosition / Tile.Width);
		int last = Math.min(tiles.length - 1, first + ViewWidth / Tile.Width);
		for (int x = first; x <= last; x++) {
			for (int y = 0; y < Rows; y++) {
				if (tiles[x][y] != null) {
					tiles[x][y].Texture.setBounds(GetBounds(x, y));
					tiles[x][y].Texture.draw(canvas);
				}
			}
		}
		for (Item item : items)
			item.Draw(gameTime, canvas);
		for (Item item : collectedItems.keySet())
			item.Draw(gameTime, canvas);
		exitTexture.setBounds(exit);
		exitTexture.draw(canvas);
		for (EnemyShooter enemy : enemies)
			enemy.Draw(gameTime, canvas);
		player.Draw(gameTime, canvas);
		canvas.restore();

		pad.Draw(canvas);
		buttonJump.Draw(canvas);
		buttonFire.Draw(canvas);
	}

	/**
	 * Lets go of the level's world; the textures stay in Loader's cache.
	 */
	public void Dispose() {
		tiles = null;
		layers = null;
		items.clear();
		collectedItems.clear();
		enemies.clear();
	}
}
