/*
 * A serializable holder for one package-visible int index.
 */
package app.scene;

import java.io.Serializable;

public class Marker implements Serializable {
	int index;

	public Marker() {
	}
}
