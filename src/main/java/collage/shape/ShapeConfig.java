/*
 * Pairs a ShapeRef with its position, size, rotation and an index range.
 */
package collage.shape;

public class ShapeConfig {
    public ShapeRef shape;
    public float x, y, rotation, height, width;
    /**
     * Both indices start at -1.
     */
    public int startIndex = -1, endIndex = -1;

    public ShapeConfig(ShapeRef shape) {
        this.shape = shape;
    }
}
