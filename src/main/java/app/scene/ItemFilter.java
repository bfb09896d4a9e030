/*
 * Decides whether an item is accepted, given its name and position.
 */
package app.scene;

public interface ItemFilter {
	boolean accept(final String name, final int position);
}
