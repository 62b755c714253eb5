package com.evvalio.mathchat;

import app.editor.Document;
import app.equation.BaseEquationActivity;

/**
 * A chat message: its formula bytes (data, parsed into items), the server's id, the local time in
 * seconds, whether this user sent it, who sent it, and status 0 while unread. Ordered by time, then
 * id.
 */
public class ChatMessage extends Document implements Comparable {
	public int id;
	public int time;
	public boolean sent;
	public String sender;
	public int status;
	public int width;
	public int height;

	/**
	 * Lays out the parsed items: width is the widest block, height the blocks' total height.
	 */
	public void measure(BaseEquationActivity activity) {
		layout(activity);
		// maxWidth and totalHeight hold the right values only after layout has run, so layout must
		// come first.
		width = maxWidth;
		height = totalHeight;
	}

	public int compareTo(Object obj) {
		ChatMessage other = (ChatMessage) obj;
		// Earlier time sorts first; messages with the same time are ordered by the server id.
		if (time != other.time)
			return time - other.time;
		return id - other.id;
	}
}
