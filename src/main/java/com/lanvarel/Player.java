/*
 * Runs the player character in a tile-based platform level. It reads the jump and fire buttons and
 * the left virtual thumbstick, adds gravity and jumping to a velocity, moves the position and
 * pushes it out of solid tiles, then picks an animation and draws the player and its bullets.
 * GetInput must run before Update in each frame, because Update uses isJumping through
 * ApplyPhysics and DoJump and then clears it. Draw points the generic animation fields at the left
 * or right set, and later PlayAnimation calls in Update use whichever set Draw chose last. Bullets
 * sit in a list held here that is advanced, culled and drawn each frame.
 */
package com.lanvarel;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.melmenix.VirtualThumbsticks;
import com.lanvarel.Enemies.IEnemy;
import com.teltator.R;
import com.ralderio.SoundManager;
import com.util.HandlerResolution;
import com.util.Loader;
import com.util.RectangleExtensions;
import com.util.SpriteEffect;
import com.util.Utilities;
import com.util.Vector2;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds one player's physics, input flags, animations and bullets; the facing direction is static,
 * so every Player instance shares it.
 */
public class Player
{

    
    // Animations
    private Animation idleAnimation;
    /**
     * The unsuffixed fields (idle, run, jump, die, shoot, impact) are the ones Update and the
     * event methods play; they alias either the Left or the Right instance, and Draw reassigns
     * them each frame.
     */
    private Animation runAnimation;
    private Animation jumpAnimation;
    private Animation dieAnimation;
    private Animation shootAnimation;
    private Animation impactAnimation;
    private Animation idleAnimationRight;
    private Animation idleAnimationLeft;
    private Animation runAnimationRight;
    private Animation runAnimationLeft;
    private Animation jumpAnimationRight;
    private Animation jumpAnimationLeft;
    private Animation dieAnimationRight;
    private Animation dieAnimationLeft;
    private Animation shootAnimationLeft;
    private Animation shootAnimationRight;
    private Animation impactAnimationRight;
    private Animation impactAnimationLeft;
    /**
     * Starts as FlipHorizontally, so the first Draw selects the Right animation set until
     * horizontal velocity turns negative.
     */
    private SpriteEffect.SpriteEffects flip = SpriteEffect.SpriteEffects.FlipHorizontally;
    private AnimationPlayer sprite = new AnimationPlayer();


    /**
     * Opaque white in ARGB form.
     */
    private int color = 0xFFFFFFFF;
    boolean isOnGround;
    private boolean isShooting;
    private boolean isJumping;
    private boolean wasJumping;
    private float jumpTime;
    private float movementX;
    private float movementY;
    private Rect localBounds;
    private List<Bullet> bullets = new LinkedList<Bullet>();
    private String name_bullet;
    boolean isBeingImpacted = false;
    /**
     * Default only; the constructor overwrites it and StartNewLife resets it to 200.
     */
    private int health = 200;
    private boolean isPaused;
    private int textureWidth;
    private int textureHeight;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
    public String getName_Bullet() {
        return name_bullet;
    }

    public void setName_Bullet(String name_bullet) {
        this.name_bullet = name_bullet;
    }

    public boolean IsPaused()
    {
        return isPaused;
    }
    
    public void IsPaused(boolean value)
    {
        isPaused = value;
    }


    ////////////////////////

    Level level;
    public Level getLevel() {
        return level;
    }
    public List<Bullet> Bullets()
    {
        return bullets;
    }

    ////////////////////////

    public boolean IsAlive()
    {
        return isAlive;
    }
        


    // Physics state
    Vector2 position;
    Vector2 velocity;

    public Vector2 getPosition() {
        return position;
    }

    public void setPosition(Vector2 position) {
        this.position = position;
    }

    public Vector2 getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector2 velocity) {
        this.velocity = velocity;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    boolean isAlive;
    public boolean IsOnGround()
    {
        return isOnGround;
    }

    public float getMovementX() {
        return movementX == 0 ? 1 : 1;
    }
    public void setMovementX(float  movementX) {
        this.movementX = movementX;
    }

    public float getMovementY() {
        return movementY == 0 ? 1 : 1;
    }
    public void setMovementY(float  movementY) {
        this.movementY = movementY;
    }

    // Constants for controling horizontal movement
    private final float SpeedX = 120f;

    // Constants for controlling vertical movement
    private final float MaxJumpTime = 0.2333f;
    private final float JumpLaunchVelocity = -2333.333f;
    private final float GravityAcceleration = 2266.667f;
    private final float MaxFallSpeed = 366.6666f;
    private final float JumpControlPower = .677f;


    /**
     * Subtracts the sprite origin from the position to get the sprite's top-left corner, then
     * offsets by localBounds. For example, a position of (100, 200), an origin of (25, 50) and
     * localBounds.left of 5 give left = 80; the width and height come straight from localBounds.
     */
    public Rect getBoundingRectangle()
    {
        int left = Math.round(getPosition().getX() - sprite.getOrigin().getX()) + localBounds.left;
        int top = Math.round(getPosition().getY() - sprite.getOrigin().getY()) + localBounds.top;

        return new Rect(left, top, left + localBounds.width(), top + localBounds.height());
    }
    private int bulletDamage;
    public int getBulletDamage() {
        return bulletDamage;
    }

    public void setBulletDamage(int s) {
        bulletDamage = s;
    }

    public int getTextureHeight() {
        return textureHeight;
    }

    public void setTextureHeight(int textureHeight) {
        this.textureHeight = textureHeight;
    }

    public int getTextureWidth() {
        return textureWidth;
    }

    public void setTextureWidth(int textureWidth) {
        this.textureWidth = textureWidth;
    }

    private HandlerResolution hr;
    /**
     * The order matters: soundManager must exist before LoadContent registers sounds, and Reset
     * must follow LoadContent because it plays idleAnimation. textureWidth and textureHeight store
     * the sizes scaled by HandlerResolution, but LoadContent receives the raw width and height.
     */
    public Player(Level level,int width, int height, Vector2 position, int health, String name_texture , String name_run, String name_die, String name_jump, String name_bullet, int BulletDamage)
    {
        movementX = 1.0f;
        soundManager = SoundManager.getInstance();
        hr = new HandlerResolution(level.ScreenWidth(),level.ScreenHeight());
        this.level = level;
        textureWidth = hr.width(width);
        textureHeight = hr.height(height);
        this.position = position;
        this.name_bullet = name_bullet;
        this.health = health;
        bulletDamage = BulletDamage;
        LoadContent(width, height, position, name_texture, name_run, name_die, name_jump);
        Reset(position);
    }


    /**
     * Left animations load from the passed sprite names and right animations from fixed names.
     * Idle, run and die use the given frame size, while jump uses 150×50 and shoot and impact use
     * 200×50. Only idle and run loop; the others stop on their last frame, which Update relies on
     * to end shooting and impact.
     */
    public void LoadContent(int width, int height, Vector2 position, String default_path,String path,String path_die, String path_jump) {
        // Load animated textures.


        idleAnimation = idleAnimationLeft = new Animation(Loader.getSprite(level.getContext(), default_path), width, height, position, 0.1f, true);
        idleAnimationRight = new Animation(Loader.getSprite(level.getContext(), "playeridleright"), width, height, position, 0.1f, true);
        runAnimation = runAnimationLeft = new Animation(Loader.getSprite(level.getContext(), path), width, height, position, 0.1f, true);
        runAnimationRight = new Animation(Loader.getSprite(level.getContext(), "playerrunright"), width, height, position, 0.1f, true);
        dieAnimation = dieAnimationLeft  = new Animation(Loader.getSprite(level.getContext(), path_die), width, height,position, 0.1f, false);
        dieAnimationRight = new Animation(Loader.getSprite(level.getContext(), "playerdieright"), width, height, position, 0.1f, false);
        jumpAnimation = jumpAnimationLeft = new Animation(Loader.getSprite(level.getContext(), path_jump), 150, 50, position, 0.1f, false);
        jumpAnimationRight = new Animation(Loader.getSprite(level.getContext(), "playerjumpright"), 150, 50, position, 0.1f, false);
        shootAnimation = shootAnimationLeft = new Animation(Loader.getSprite(level.getContext(), "playershoot"), 200, 50, position, 0.1f, false);
        shootAnimationRight = new Animation(Loader.getSprite(level.getContext(), "playershootright"), 200, 50, position, 0.1f, false);
        impactAnimation = impactAnimationLeft= new Animation(Loader.getSprite(level.getContext(), "playerimpact"), 200, 50, position, 0.1f, false);
        impactAnimationRight = new Animation(Loader.getSprite(level.getContext(), "playerimpactright"), 200, 50, position, 0.1f, false);

        // The collision box is 80% of the idle frame width on each side, centred horizontally and
        // resting on the frame's bottom edge. For a 50×50 frame: bWidth = 40, left = 5, bHeight =
        // 40, top = 10.
        int bWidth = (int) (idleAnimation.getFrameWidth() * 0.8);
        int left = (idleAnimation.getFrameWidth() - bWidth) / 2;
        int bHeight = (int)( idleAnimation.getFrameWidth() * 0.8);
        int top = idleAnimation.getFrameHeight() - bHeight;
        localBounds = new Rect(left, top, left + bWidth, top + bHeight);
        // Load sounds.
        jumpSound = Loader.LoadMusicID(level.getContext(), "playerjump");
        soundManager.recordSound("CHARACTER_JUMP_SOUND", R.raw.jump);
        killedSound = Loader.LoadMusicID(level.getContext(), "playerkilled");
        soundManager.recordSound("CHARACTER_DIE_SOUND", killedSound);
        fireSound = Loader.LoadMusicID(level.getContext(), "football_kick");
        soundManager.recordSound("CHARACTER_FIRE_SOUND",fireSound );
        impactSound = Loader.LoadMusicID(level.getContext(), "playerdamaged");
        soundManager.recordSound("CHARACTER_COLLISION_BAD_ITEM_SOUND", impactSound);
    }

    /**
     * Sign values, so a bullet direction can be multiplied directly by the facing.
     */
    public class LastFaceDirection
    {
        public static final int LEFT= -1;
        public static final int RIGHT = 1;
    }
    public static int lastFaceDirection = LastFaceDirection.RIGHT;

    /**
     * Same as Reset, but also restores health to 200.
     */
    public void StartNewLife(Vector2 position)
    {
        this.position = position;
        velocity = Vector2.Zero();
        isAlive = true;
        sprite.PlayAnimation(idleAnimation);
        health = 200;
    }
    
    /**
     * Puts the player back at a position, alive and at rest, without touching health or bullets.
     */
    public void Reset(Vector2 position)
    {
        this.position = position;
        velocity = Vector2.Zero();
        isAlive = true;
        sprite.PlayAnimation(idleAnimation);
    }

    SoundManager soundManager;




    /**
     * Inputs below 0.5 in magnitude are zeroed before physics. Animation choice runs only while
     * alive, so after death the die animation is left playing while physics keeps moving the body.
     */
    public void Update(long gameTime, MotionEvent touchCollection)
    {
        if (Math.abs(movementX) < 0.5f)
            movementX = 0.0f;
        if (Math.abs(movementY) < 0.5f)
            movementY = 0.0f;

        ApplyPhysics(gameTime);
        if (IsAlive())
        {
            if (IsOnGround())
            {
                if (!isShooting)
                {
                    // Run shows only above 0.02 horizontal speed, so tiny leftover velocity still
                    // shows idle.
                    if (Math.abs(velocity.getX()) - 0.02f > 0)
                    {
                        sprite.PlayAnimation(runAnimation);
                    }
                    else if (isBeingImpacted)
                    {
                        // Keeps the impact animation on screen until its last frame, then drops
                        // the flag so idle can play again; running overrides it at once.
                        if ((sprite.getFrameIndex() + 1) == sprite.getAnimation().getFrameCount())
                            isBeingImpacted = false;
                    }
                    else
                    {
                        sprite.PlayAnimation(idleAnimation);
                    }
                }else
                {
                    // Clears isShooting on the shoot animation's last frame, so one press plays
                    // the whole animation once.
                    sprite.PlayAnimation(shootAnimation);
                    if ((sprite.getFrameIndex() + 1) == sprite.getAnimation().getFrameCount())
                        isShooting = false;
                }

            }
            else
            {   if (!isShooting)
                    sprite.PlayAnimation(jumpAnimation);
                else
                    sprite.PlayAnimation(shootAnimation);
            }
        }
        
        // Clear input.
        movementX = 0.0f;
        // Clearing isJumping here means a jump only continues while GetInput keeps reporting the
        // button in following frames.
        movementY = 0.0f;
        isJumping = false;
        UpdateBullets(bullets, level, gameTime);
    }
    
    
    /**
     * Keeps a bullet only while it is on screen and the tile under it is Passable. Its pixel
     * position maps to a tile by integer division, e.g. x = 85 gives column 85/40 = 2.
     */
    public static void UpdateBullets(List<? extends Bullet> bullets, Level level, long gameTime)
    {
        for (int i = 0; i < bullets.size(); i++)
        {
            if (bullets.get(i).isOnScreen() &&
                    level.GetCollision( (int)bullets.get(i).getPosition().getX()/Tile.Width, (int)bullets.get(i).getPosition().getY()/Tile.Height ) == Tile.TileCollision.Passable)
            {
                bullets.get(i).Update(gameTime);
            }else
            {
                // The i-- steps back after removal so the element that slid into slot i is not
                // skipped.
                bullets.remove(i--);
            }
        }
    }
    public int fireSound;
    /**
     * Hit-tests the touch at pointerIndex against each button separately, so one touch can both
     * jump and fire. Every fire press adds a 14×14 bullet heading in lastFaceDirection.
     */
    public void GetInput(MotionEvent eventTouch, int pointerIndex)
    {

        if (level.buttonJump.IsPressed(new Vector2(eventTouch.getX(pointerIndex),eventTouch.getY(pointerIndex))))
        {
            isJumping = true;
            Log.v("ESTA SALTANDO", "ESTA SALTANDO");
            Log.v("ESTA SALTANDO", "ESTA SALTANDO");
            Log.v("ESTA SALTANDO", "ESTA SALTANDO");
            soundManager.playSound("CHARACTER_JUMP_SOUND");
        }

        if (level.getButtonFire().IsPressed(new Vector2(eventTouch.getX(pointerIndex),eventTouch.getY(pointerIndex))))
        {
            isShooting = true;
            bullets.add(new Bullet(level, this, 14 , 14, lastFaceDirection, name_bullet, bulletDamage));
            soundManager.playSound("CHARACTER_FIRE_SOUND");
        }

    }

    
    /**
     * gameTime is the frame length in milliseconds, turned into seconds for the integration.
     */
    public void ApplyPhysics(long gameTime)
    {
        float elapsed = gameTime / 1000.0f;
        // Base velocity is a combination of horizontal movement control and
        // acceleration downward due to gravity.
        Vector2 previousPosition = new Vector2(position.getX(), position.getY());
        // Gravity is added first and clamped to ±MaxFallSpeed. At a 16 ms frame it adds
        // 2266.667*0.016 ≈ 36.3. During an ascent DoJump then replaces the result. The value is
        // stored unscaled and passed through hr.y only where it moves the player.
        velocity.setY(Utilities.Clamp(velocity.getY() + GravityAcceleration * elapsed, -MaxFallSpeed, MaxFallSpeed));
        velocity.setY(DoJump(velocity.getY(), gameTime));
        // Face the thumbstick direction and take the horizontal speed from it.
        if ( ((int)(VirtualThumbsticks.LeftThumbstick().getX() / Math.abs(VirtualThumbsticks.LeftThumbstick().getX()))) != 0)
            lastFaceDirection = (int)(VirtualThumbsticks.LeftThumbstick().getX() / Math.abs(VirtualThumbsticks.LeftThumbstick().getX()));
        // Horizontal speed follows the stick directly with no acceleration: full deflection gives
        // SpeedX scaled by hr.x pixels per second.
        velocity.setX(VirtualThumbsticks.LeftThumbstick().getX() * hr.x(SpeedX));

        // Apply velocity.
        position = Vector2.Sum(position, Vector2.Multiply(new Vector2(velocity.getX(), hr.y(velocity.getY())), elapsed));
        // Rounding to whole pixels makes the unchanged-position checks below exact comparisons.
        position = new Vector2(Math.round(position.getX()), Math.round(position.getY()));

        // If the player is now colliding with the level, separate them.
        HandleCollisions();

        // If the collision stopped us from moving, reset the velocity to zero.
        if (position.getX() == previousPosition.getX())
            velocity.setX(0);
        // Landing or hitting a ceiling leaves Y unchanged, so vertical speed is zeroed and gravity
        // starts again from zero.
        if (position.getY() == previousPosition.getY())
            velocity.setY(0);
    }
    
    // Calculates the Y velocity accounting for jumping and
    // animates accordingly.
    private float DoJump(float velocityY, long gameTime)
    {
        // If the player wants to jump
        if (isJumping)
        {
            // Begin or continue a jump
            if ((!wasJumping && IsOnGround()) || jumpTime > 0.0f)
            {
                // A jump starts only from the ground and on a fresh press, since wasJumping blocks
                // retriggering while the button is held. Once started, jumpTime > 0 keeps it going
                // in the air. IsOnGround here reflects the previous frame's collisions.
                jumpTime += gameTime / 1000.0f;
                sprite.PlayAnimation(jumpAnimation);
                soundManager.playSound("CHARACTER_JUMP_SOUND");
            }
            
            // If we are in the ascent of the jump
            if (0.0f < jumpTime && jumpTime <= MaxJumpTime)
            {
                // Fully override the vertical velocity with a power curve that gives players more control over the top of the jump
                velocityY = JumpLaunchVelocity * (1.0f - (float)Math.pow(jumpTime / MaxJumpTime, JumpControlPower));
            }
            else
            {
                // Reached the apex of the jump
                jumpTime = 0.0f;
            }
        }
        else
        {
            // Continues not jumping or cancels a jump in progress
            jumpTime = 0.0f;
        }
        // Remembers this frame's button state, so a held button cannot start a second jump after
        // landing.
        wasJumping = isJumping;

        // The launch speed eases to zero at the apex. At jumpTime 0.0167 s: (0.0167/0.2333)^0.677
        // ≈ 0.168, so velocityY ≈ -2333.333 × 0.832 ≈ -1941; at MaxJumpTime it reaches 0.
        return velocityY;
    }

    /**
     * The bounding bottom from the end of the last collision pass, used to tell whether the player
     * came down onto a tile from above.
     */
    private float previousBottom;

    private void HandleCollisions()
    {
        // Get the player's bounding rectangle and find neighboring tiles.
        Rect bounds = getBoundingRectangle();
        // Floor on the left and top edges and ceil-minus-one on the right and bottom edges cover
        // every tile the box touches, without taking in the next tile when an edge lies on a
        // boundary. With left 85 and right 125: columns floor(2.125) = 2 to ceil(3.125) - 1 = 3.
        // With bottom 64 and Height 32: the last row is ceil(2) - 1 = 1.
        int leftTile = (int)Math.floor((float)bounds.left / Tile.Width);
        int rightTile = (int)Math.ceil(((float)bounds.right / Tile.Width)) - 1;
        int topTile = (int)Math.floor((float)bounds.top / Tile.Height);
        int bottomTile = (int)Math.ceil(((float)bounds.bottom / Tile.Height)) - 1;

        // Reset flag to search for ground collision.
        isOnGround = false;

        for (int y = topTile; y <= bottomTile; ++y)
        {
            for (int x = leftTile; x <= rightTile; ++x)
            {
                // If this tile is collidable,
                Tile.TileCollision collision = level.GetCollision(x, y);
                // Tiles are checked in row-major order, and each resolution recomputes bounds, so
                // later tiles are tested against the corrected position.
                if (collision != Tile.TileCollision.Passable)
                {
                    // Determine collision depth (with direction) and magnitude.
                    Rect tileBounds = level.GetBounds(x, y);
                    Vector2 depth = RectangleExtensions.GetIntersectionDepth(bounds, tileBounds);

                    // The flag is set first so that, on a Platform tile, the check below can
                    // already see this frame's landing.
                    if (depth != Vector2.Zero())
                    {
                        float absDepthX = Math.abs(depth.getX());
                        float absDepthY = Math.abs(depth.getY());

                        // Resolve the collision along the shallow axis.
                        if (absDepthY < absDepthX || collision == Tile.TileCollision.Platform)
                        {
                            // If we crossed the top of a tile, we are on the ground.
                            if (previousBottom <= tileBounds.top)
                                isOnGround = true;

                            // Ignore platforms, unless we are on the ground.
                            if (collision == Tile.TileCollision.Impassable || IsOnGround())
                            {
                                // Resolve the collision along the Y axis.
                                position = new Vector2(position.getX(), position.getY() + depth.getY());

                                // Perform further collisions with the new bounds.
                                bounds = getBoundingRectangle();
                            }
                        }
                        else if (collision == Tile.TileCollision.Impassable) // Ignore platforms.
                        {
                            // Resolve the collision along the X axis.
                            position = new Vector2(position.getX() + depth.getX(), position.getY());

                            // Perform further collisions with the new bounds.
                            bounds = getBoundingRectangle();
                        }
                    }
                }
            }
        }

        // Save the new bounds bottom.
        previousBottom = bounds.bottom;
    }
    
    
    public int impactSound;
    /**
     * Only the ground branch of Update clears isBeingImpacted, and only when the player is neither
     * running nor shooting.
     */
    public void onGetImpact()
    {
        isBeingImpacted = true;
        sprite.PlayAnimation(impactAnimation);
        soundManager.playSound("CHARACTER_COLLISION_BAD_ITEM_SOUND");
    }

    public int killedSound;
    
    /**
     * Both kill methods do the same thing; clearing isAlive stops Update from replacing the die
     * animation.
     */
    public void OnKilled(IEnemy killedBy)
    {
        isAlive = false;
        health = 0;
        sprite.PlayAnimation(dieAnimation);
    }
    
    public void OnKilledByBullet(BulletEnemy killedBy)
    {
        isAlive = false;
        health = 0;
        sprite.PlayAnimation(dieAnimation);
    }

    public int jumpSound;
    public void Draw(long gameTime, Canvas canvas)
    {
        // Zero horizontal velocity keeps the previous flip, so the player stays facing its last
        // direction when it stops.
        if (velocity.getX() > 0)
            flip = SpriteEffect.SpriteEffects.FlipHorizontally;
        else if (velocity.getX() < 0)
            flip = SpriteEffect.SpriteEffects.None;

        // Sets the Right set first, then switches to the Left set when flip is None; the sprite
        // itself is still drawn with the flip effect.
        idleAnimation = idleAnimationRight;
        runAnimation = runAnimationRight;
        dieAnimation = dieAnimationRight;
        jumpAnimation = jumpAnimationRight;
        shootAnimation = shootAnimationRight;
        impactAnimation = impactAnimationRight;



        if (flip == SpriteEffect.SpriteEffects.None) {
            idleAnimation = idleAnimationLeft;
            runAnimation = runAnimationLeft;
            dieAnimation = dieAnimationLeft;
            jumpAnimation = jumpAnimationLeft;
            shootAnimation = shootAnimationLeft;
            impactAnimation = impactAnimationLeft;
        }


        // Bullets are drawn before the sprite, so the player appears on top of them.
        for (int i = 0; i < bullets.size(); i++ )
            bullets.get(i).Draw(gameTime, canvas);
        
        // The draw position is the same top-left corner that getBoundingRectangle starts from.
        sprite.Draw(gameTime, canvas, new Vector2(position.getX() - sprite.getOrigin().getX(), position.getY() - sprite.getOrigin().getY()), 0.0f, flip);
    }
    

}
