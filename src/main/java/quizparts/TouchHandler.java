package quizparts;

import android.view.MotionEvent;
import android.view.View;

import com.evvalio.quizapp.QuizCanvasView;
import com.evvalio.quizapp.QuizEditActivity;

/**
 * Scrolls a quiz part sideways as a finger drags across it; a touch that ends without a drag is a
 * tap on the part.
 */
public class TouchHandler implements View.OnTouchListener {
    QuizEditActivity activity;
    boolean dragging = false;
    int lastX;

    public TouchHandler(QuizEditActivity a) {
        this.activity = a;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        QuizCanvasView part = (QuizCanvasView) view;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.dragging = false;
            // Every gesture starts out as a tap until it passes the threshold.
            this.lastX = (int) event.getX();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int x = (int) event.getX();
            // Movements under 2% of the screen width are ignored, so a tap stays a tap.
            if (this.dragging || Math.abs(x - this.lastX) > this.activity.screenWidth / 50) {
                // A finger moving right by 30 px lowers scrollX by 30. Until a drag starts, lastX
                // stays put, so small moves add up toward the threshold, e.g. 1080 / 50 = 21 px.
                part.scrollX -= x - this.lastX;
                part.invalidate();
                this.dragging = true;
                this.lastX = x;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP && !this.dragging) {
            this.activity.onPartTapped(part);
        }
        // Consuming ACTION_DOWN keeps the move and up events of the gesture coming here.
        return true;
    }
}
