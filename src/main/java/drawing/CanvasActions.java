package drawing;

/**
 * Commands a drawing surface exposes: clear, undo and redo.
 */
public interface CanvasActions {
    void clear();

    void redo();

    void undo();
}
