package com.lanvarel.Enemies;

/**
 * What can kill the player by touch; Player.OnKilled takes one.
 */
public interface IEnemy {
}
