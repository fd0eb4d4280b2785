package com.dalberio.apps.tur.utils;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One erase stroke: copies of its path, inverse matrix and brush as they were when it was drawn,
 * since the eraser reuses and changes all three afterwards.
 */
public class MyBean {
    private final Path path;
    private final Matrix matrix;
    private final Paint paint;

    public MyBean(Path path, Matrix matrix, Paint paint) {
        this.path = new Path(path);
        this.matrix = new Matrix(matrix);
        this.paint = new Paint(paint);
    }

    public Path getPath() {
        return path;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Paint getPaint() {
        return paint;
    }
}
