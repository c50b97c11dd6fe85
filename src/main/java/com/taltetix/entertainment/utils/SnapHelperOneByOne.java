package com.taltetix.entertainment.utils;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps like LinearSnapHelper, but a fling moves at most one item from the item nearest the centre.
 */
public class SnapHelperOneByOne extends LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return RecyclerView.NO_POSITION;
        }
        int position = layoutManager.getPosition(snapView);
        int[] distance = calculateDistanceToFinalSnap(layoutManager, snapView);
        // Only the axis the layout scrolls along counts. A zero velocity keeps the nearest item.
        int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        int offset = layoutManager.canScrollHorizontally() ? distance[0] : distance[1];
        // The nearest item is still short of the centre in the direction of the fling: go on to the next one.
        if (velocity > 0 && offset < 0) {
            position++;
        } else if (velocity < 0 && offset > 0) {
            position--;
        }
        // Keeps the target inside the adapter: a forward fling on the last of 5 items gives 5,
        // which is clamped to 4.
        return Math.max(0, Math.min(position, layoutManager.getItemCount() - 1));
    }
}
