package com.valsavik;

import com.valsavik.lists.Item;
import com.valsavik.lists.Npc;
import com.valsavik.lists.Tile;

import java.lang.reflect.Field;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that maps element local names to Data fields by reflection. Elements with no
 * matching field are ignored.
 */
public class DataHandler extends DefaultHandler {

	private Data data;
	/**
	 * The text of the element being read, gathered over its characters calls.
	 */
	private StringBuilder text = new StringBuilder();

	public Data getData() {
		return data;
	}

	/**
	 * Triggered when the document starts; creates a fresh data holder.
	 * 
	 * @exception SAXException
	 *                Catches SAX errors.
	 */
	@Override
	public final void startDocument() throws SAXException {
		// Fresh Data per document, so a reused handler starts empty.
		data = new Data();
	}

	/**
	 * Triggered when the end of the document is reached.
	 * 
	 * @exception SAXException
	 *                Catches SAX errors.
	 */
	@Override
	public void endDocument() throws SAXException {
		// dispose only clears element; the lists and fields stay readable through getData after
		// parsing.
		data.dispose();
	}

	/**
	 * Triggered when the start of tag is found.
	 * 
	 * @param namespaceURI
	 *            the namespace URI.
	 * @param localName
	 *            the local name.
	 * @param qName
	 *            the QName.
	 * @param atts
	 *            the attributes.
	 * @exception SAXException
	 *                Catches SAX errors.
	 */
	@Override
	public void startElement(final String namespaceURI, final String localName,
			final String qName, final Attributes atts) throws SAXException {

		text.setLength(0);
		try {
			Field field;
			// Matches on localName, which the parser leaves empty unless namespace processing is
			// on.
			field = Data.class.getDeclaredField(localName);	
			data.element = field.getName();
		} catch (SecurityException | NoSuchFieldException e) {
		}
	}

	/**
	 * Triggered when the end of a element is reached.
	 * 
	 * @param namespaceURI
	 *            The Namespace URI, or the empty string if the element has no
	 *            Namespace URI or if Namespace processing is not being
	 *            performed.
	 * @param localName
	 *            The local name (without prefix), or the empty string if
	 *            Namespace processing is not being performed.
	 * @param qName
	 *            The qualified name (with prefix), or the empty string if
	 *            qualified names are not available.
	 * @exception SAXException
	 *                Catches SAX errors.
	 */
	@Override
	public void endElement(final String namespaceURI, final String localName,
			final String qName) throws SAXException {
		// The element's whole text, as its characters calls delivered it.
		String chars = text.toString().trim();

		// If element's value is of interest; an element with no text sets nothing
		if (data.element != null && text.length() > 0) {
			try {
				if(Data.class.getDeclaredField(data.element).getType().getName().equals("java.lang.String")){					
					Data.class.getDeclaredField(data.element).set(data, chars);		
				}
				if(Data.class.getDeclaredField(data.element).getType().getName().equals("int")){					
					// Text that is not an integer throws NumberFormatException. It is not in the
					// catch list, so it ends parsing.
					Data.class.getDeclaredField(data.element).set(data, Integer.parseInt(chars));		
				}
				// Closes an npc record using the scratch values read so far. Fields absent from
				// this record keep the previous npc's values.
				if(data.element.equals("npc_bullet_enemy_damage")){		
					data.npcs.add(new Npc(data.npc_sprite_default_source, data.npc_sprite_left_source,
							data.npc_sprite_die_source, data.npc_x_position, data.npc_y_position, data.npc_sprite_attack_right_source,
							data.npc_bullet_width, data.npc_bullet_height, data.npc_bullet_enemy_damage));		
					
				}
				if(data.element.equals("item_y_position")){					
					data.items.add(new Item(data.item_sprite_default_source, data.item_x_position, data.item_y_position));									
				}
				if(data.element.equals("tile_collision")){		
					data.tiles.add(new Tile(data.tile_image_source, data.tile_x_position, data.tile_y_position, data.tile_collision));
				}
			} catch (IllegalArgumentException | SecurityException | IllegalAccessException | NoSuchFieldException e) {
			}
		}
		// Clearing element here makes text between tags, such as indentation, go nowhere.
		data.element = null;
	}

	/**
	 * Triggered when element's value is found.
	 * 
	 * @param ch
	 *            the character array.
	 * @param start
	 *            the start position.
	 * @param length
	 *            the length of the field.
	 */
	public void characters(final char[] ch, final int start, final int length) {
		// SAX may deliver one element's text over several calls; they are joined here, and
		// endElement reads the whole.
		text.append(ch, start, length);
	}
}
