/*
 * Callbacks for moving and dismissing list items by adapter position.
 */
package com.drabetia.german;

public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
