package com.lanvarel;

import android.graphics.drawable.Drawable;

import com.util.Vector2;

public class Tile
{

    /**
     * Tile size in pixels, used to turn pixel positions into column and row indices.
     */
    public static final int Width = 40;
    public static final int Height = 32;

    public static final Vector2 Size = new Vector2(Width, Height);
	
    public Drawable Texture;
    
    // Pour dire si on peut passer dessus, 
    public TileCollision Collision;
    
    // Les trois casses possibles
    public enum TileCollision
    {
        // Passable
        Passable,

        // Block Impassible
        Impassable,
        
        /**
         * Player resolves Platform tiles only vertically and only when landing on them from above.
         */
        Platform
    }

    public Tile(Drawable texture, TileCollision collision)
    {
        Texture = texture;
        Collision = collision;
    }
    
}
