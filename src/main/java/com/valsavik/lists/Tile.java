/*
 * One wall tile: its image source, position and collision string, copied from Data's tile_ fields.
 */
package com.valsavik.lists;

public class Tile{
	public String wall_image;
	public int wall_x_position;
	public int wall_y_position;
	public String wall_collision;
	public Tile(String source, int x, int y, String collision){
		this.wall_image = source;
		this.wall_x_position = x;
		this.wall_y_position = y;		
		this.wall_collision = collision;	
	}
}
