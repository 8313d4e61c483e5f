/*
 * Mutable holder of four float side values. The dialogs convert them with Helper.dpToPx into root
 * padding and add the left and right values into window widths.
 */
package feedback.ui;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class Margin {
    public float left;
    public float top;
    public float right;
    public float bottom;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Margin margin = (Margin) o;
        // Sides are compared with a tolerance: each pair must differ by less than 0.0000001, so
        // tiny float rounding differences do not break equality.
        return Math.abs(margin.left - left) < 0.0000001f &&
                Math.abs(margin.top - top) < 0.0000001f &&
                Math.abs(margin.right - right) < 0.0000001f &&
                Math.abs(margin.bottom - bottom) < 0.0000001f;
    }

    @Override
    public int hashCode() {
        return Objects.hash(left, top, right, bottom);
    }

    @NonNull
    @Override
    public String toString() {
        return "Margin{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }
}
