/*
 * Names the mirror options for a sprite: horizontal, vertical or none.
 */
package com.util;

public class SpriteEffect {
    public enum SpriteEffects {
         FlipHorizontally,
         FlipVertically,
         None
     }
}
