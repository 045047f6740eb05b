/*
 * Extends BaseNode and declares no members of its own.
 */
package unnamed;

public interface Node extends BaseNode {
}
