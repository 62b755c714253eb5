/*
 * Holds a bitmap placed in a Document, with its position, offsets, depth, weight, scale and
 * display flags, tied to an owner activity and a key.
 */
package app.editor;

import android.graphics.Bitmap;

import app.equation.BaseEquationActivity;

public class ImageEntry {
	public Bitmap bitmap;
	public boolean dirty;
	public Document parent;
	public int offsetX;
	public int offsetY;
	public boolean locked;
	public int position;
	public int depth;
	public boolean expanded;
	public boolean hidden;
	public float weight;
	public boolean selected;
	public boolean highlighted;
	public BaseEquationActivity owner;
	public String key;
	public int width;
	public float scale = 1.0f;
	public boolean compact;

	/**
	 * Sets selection, highlight, offsets, depth, locked and hidden to their cleared values
	 * explicitly; dirty, compact, bitmap and width keep Java defaults, and scale stays 1.
	 */
	public ImageEntry(String key, BaseEquationActivity owner, Document parent, int position, boolean expanded, float weight) {
		this.selected = false;
		this.highlighted = false;
		this.offsetX = 0;
		this.offsetY = 0;
		this.depth = 0;
		this.locked = false;
		this.hidden = false;
		this.key = key;
		this.owner = owner;
		this.parent = parent;
		this.position = position;
		this.expanded = expanded;
		this.weight = weight;
	}
}
