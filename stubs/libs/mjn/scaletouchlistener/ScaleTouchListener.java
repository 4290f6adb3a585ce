// Replacement for the ScaleTouchListener library (not served): the view shrinks while it is pressed,
// and a press released on it is a click.
package libs.mjn.scaletouchlistener;

import android.view.MotionEvent;
import android.view.View;

public abstract class ScaleTouchListener implements View.OnTouchListener {
    private static final float PRESSED_SCALE = 0.9f;

    public abstract void onClick(View view);

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setScaleX(PRESSED_SCALE);
                view.setScaleY(PRESSED_SCALE);
                return true;
            case MotionEvent.ACTION_UP:
                view.setScaleX(1f);
                view.setScaleY(1f);
                if (event.getX() >= 0 && event.getX() <= view.getWidth() && event.getY() >= 0 && event.getY() <= view.getHeight()) {
                    onClick(view);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                view.setScaleX(1f);
                view.setScaleY(1f);
                return true;
            default:
                return true;
        }
    }
}
