/*
 * Chooses how the GIF view sizes its movie: uniform fit, per-axis stretch, or original size.
 */
package velverix.context.ui;

public enum ScaleMode {
	    FIT_CENTER, STREACH_TO_FIT, AS_IS
	}
