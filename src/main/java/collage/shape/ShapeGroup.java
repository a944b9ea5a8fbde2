/*
 * Groups an array of collage shapes with one selected index.
 */
package collage.shape;

public class ShapeGroup {
    /**
     * Starts at -1, outside the array's range.
     */
    public int selectedIndex = -1;
    public CollageShape[] shapes;

    public ShapeGroup(CollageShape[] shapes) {
        this.shapes = shapes;
    }
}
