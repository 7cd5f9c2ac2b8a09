/*
 * Image source and position of one item, built from Data's item_ scratch fields.
 */
package com.valsavik.lists;

public class Item{
	public String item_image;
	public int item_x_position;
	public int item_y_position;
	public Item(String item_image,int item_x_position, int item_y_position){
		this.item_image = item_image;
		this.item_x_position = item_x_position;
		this.item_y_position = item_y_position;		
	}
}
