package com.evvalio.mathchat;

import android.graphics.Canvas;
import android.view.View;

import app.equation.CanvasRenderer;
import charset.tables.EditController;
import charset.tables.TextBlock;
import charset.tables.Vector3;

/**
 * One message bubble of the chat list: draws the message's blocks one under the other, each padded
 * by half a small line height above and below, as ChatMessage.measure counts them.
 */
public class ChatMessageView extends View {
	public ChatActivity activity;
	public ChatMessage message;
	public boolean selected = false;

	public ChatMessageView(ChatActivity activity) {
		super(activity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < message.items.size(); i++) {
			TextBlock block = (TextBlock) message.items.get(i);
			// Half a small line of space goes above each block, as measure counts it.
			canvas.translate(0, block.smallLineHeight() / 2);
			((CanvasRenderer) EditController.getInstance().view).measureMillis = 0;
			Vector3 v = block.measure();
			// The block's top is the offset that measure returns.
			block.top = (int) v.y;
			block.paint(canvas, EditController.getInstance().mode, block.top, (int) (v.y + v.x));
			canvas.translate(0, (int) (v.y + v.x) + block.smallLineHeight() / 2);
		}
	}
}
