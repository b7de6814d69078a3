/*
 * Stand-in for the tagview library (not served here): told which tag was tapped.
 */
package me.kaede.tagview;

public interface OnTagClickListener {
    void onTagClick(int position, Tag tag);
}
