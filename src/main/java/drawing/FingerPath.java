/*
 * Holds one drawn stroke: its colour, stroke width and Path, with value-style equals, hashCode and
 * toString over those three fields. The no-argument constructor leaves colour and width at zero
 * and path null, so code that reads path must accept null.
 */
package drawing;

import android.graphics.Path;

import kotlin.jvm.internal.Intrinsics;

public final class FingerPath {
    public int color;
    public int strokeWidth;
    public Path path;

    public FingerPath() {
        this.color = 0;
        this.strokeWidth = 0;
        this.path = null;
    }

    public FingerPath(int color, int strokeWidth, Path path) {
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        // Two strokes are equal when the same instance is passed, or when colour and width match
        // and the paths are equal.
        if (this != o) {
            if (o instanceof FingerPath) {
                FingerPath fingerPath = (FingerPath) o;
                // Intrinsics.areEqual compares the paths null-safely, so two strokes with null
                // paths count as equal.
                if (this.color == fingerPath.color && this.strokeWidth == fingerPath.strokeWidth && Intrinsics.areEqual(this.path, fingerPath.path)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For colour 2, width 3 and a null path, this gives ((2*31)+3)*31 = 2015, plus 0 for the
        // missing path.
        int result = ((this.color * 31) + this.strokeWidth) * 31;
        Path path = this.path;
        return result + (path != null ? path.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("FingerPath(color=");
        builder.append(this.color);
        builder.append(", strokeWidth=");
        builder.append(this.strokeWidth);
        builder.append(", path=");
        builder.append(this.path);
        builder.append(")");
        return builder.toString();
    }
}
