/*
 * Empty interface used as the type of ShapeConfig.shape.
 */
package collage.shape;

public interface ShapeRef {
}
