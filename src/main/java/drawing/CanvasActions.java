package drawing;

/**
 * Touch events a drawing surface reports to its listener: a stroke starts, moves and ends.
 */
public interface CanvasActions {
    void onTouchUp();

    void onTouchMove();

    void onTouchDown();
}
