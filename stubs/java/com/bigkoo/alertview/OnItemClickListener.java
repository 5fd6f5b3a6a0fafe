// Stand-in for Android-AlertView's OnItemClickListener (library not served). o is the AlertView;
// position counts the destructive then the other buttons from 0, and is -1 for cancel.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
