/*
 * Holds a level's parsed data. DataHandler fills the fields reflectively, matching each XML
 * element name to a field name, and sets only String and int fields. The npc_, item_ and tile_
 * fields are scratch values that are overwritten for each entry. They are copied into npcs, items
 * or tiles when each group's closing element is read.
 */
package com.valsavik;

import com.valsavik.lists.Item;
import com.valsavik.lists.Npc;
import com.valsavik.lists.Tile;

import java.util.LinkedList;
import java.util.List;

public class Data {
	/**
	 * Name of the Data field matched by the element being parsed; DataHandler sets it in
	 * startElement and clears it to null at each endElement.
	 */
	String element = new String();
	//Player declarations
	public int character_health;
	public int character_height;
	public int character_width;
	public int character_x_position;
	public int character_y_position;
	public String character_sprite_left_source;
	public String character_sprite_default_source;
	public String character_sprite_jump_source;
	public String character_sprite_die_source;
	//Enemies list
	public List<Npc> npcs = new LinkedList<Npc>();
	
	//Target Declarations
	public int target_height;
	public int target_width;
	public int target_x_position;
	public int target_y_position;	
	public String target_image_source;
	//Background Images
	public String stage_background_layer_back_image_source;
	public String stage_background_layer_medium_image_source;
	public String stage_background_layer_front_image_source;
	public int stage_background_layer_back_image_height;
	public int stage_background_layer_back_image_width;
	//Items list
	public List<Item> items = new LinkedList<Item>();
	//NPC declarations
	int npc_height;
	int npc_width;
	int npc_bullet_enemy_damage;
	int npc_bullet_height;
	int npc_bullet_width;
	String npc_sprite_attack_right_source;
	String npc_sprite_left_source;
	int npc_x_position;
	int npc_y_position;
	String npc_sprite_die_source;
	String npc_sprite_default_source;
	//Item declarations	
    int item_height;
    int item_width;
    int item_x_position;
    int item_y_position;
    String item_sprite_default_source;
	//Bullet Declarations
    public int bullet_damage;   
    public int bullet_height;
    public int bullet_width;
    public String bullet_image_default_source;
    //Tiles list
    public List<Tile> tiles = new LinkedList<Tile>();
    //Tiles
    String tile_collision;
    int tile_height;
    int tile_width;
    String tile_image_source;
    int tile_x_position;
    int tile_y_position;
    
	//Disposal
	void dispose(){
		element=null;
	}
}
