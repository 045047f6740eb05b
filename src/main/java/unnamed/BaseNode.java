/*
 * Marker type for the label a BaseRow returns from getLabel.
 */
package unnamed;

public interface BaseNode {
}
