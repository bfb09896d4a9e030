/*
 * Decides, for a RecyclerView laid out by a LinearLayoutManager, whether the first visible item is
 * among the first five positions.
 */
package com.welviro.android.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import timber.log.Timber;

public class RecyclerViewUtils {
	public static boolean isNearEnd(RecyclerView recyclerView) {
		int itemCount = recyclerView.getAdapter().getItemCount();

 		// An empty adapter gives false before the layout manager is asked.
 		if (itemCount == 0) return false;
 		
 		// The cast needs a LinearLayoutManager or a subclass; any other layout manager throws
 		// ClassCastException.
 		int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
		
		int threshold = 5;
		
		Timber.d("RecyclerView - last visible : %1$s | threshold : %2$s", position, threshold);
		
		// NO_POSITION (-1), as when nothing is laid out, gives false; positions 0 to 4 give true,
		// so 3 gives true and 5 gives false.
		return position != RecyclerView.NO_POSITION && position < threshold;
	}
}
