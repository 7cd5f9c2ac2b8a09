/*
 * Images, position, attack image and bullet settings for one enemy, built from Data's npc_ scratch
 * fields.
 */
package com.valsavik.lists;

public class Npc{
	public String enemy_image_idle;	
	public String enemy_image_run;
	public String enemy_image_die;
	public int enemy_x_position;
	public int enemy_y_position;	
	public String npc_sprite_attack_right_source;
	public int npc_bullet_width;
	public int npc_bullet_height;
	public int npc_bullet_enemy_damage;

	/**
	 * DataHandler passes npc_sprite_default_source as the idle image, npc_sprite_left_source as
	 * the run image and npc_sprite_die_source as the die image.
	 */
	public Npc(String enemy_image_idle,String enemy_image_run,String enemy_image_die,
			int enemy_x_position, int enemy_y_position, String npc_sprite_attack_right_source, int npc_bullet_width, int npc_bullet_height, int npc_bullet_enemy_damage){
		this.enemy_image_idle = enemy_image_idle;
		this.enemy_image_run = enemy_image_run;
		this.enemy_image_die = enemy_image_die;
		this.enemy_x_position = enemy_x_position;
		this.enemy_y_position = enemy_y_position;		
		this.npc_sprite_attack_right_source = npc_sprite_attack_right_source;
		this.npc_bullet_width = npc_bullet_width;	
		this.npc_bullet_height = npc_bullet_height;
		this.npc_bullet_enemy_damage = npc_bullet_enemy_damage;	
	}
}
