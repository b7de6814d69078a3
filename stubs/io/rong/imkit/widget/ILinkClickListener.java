/*
 * Stand-in for the RongCloud IM SDK (not served here): told when a link in a message text is clicked.
 */
package io.rong.imkit.widget;

public interface ILinkClickListener {
    boolean onLinkClick(String link);
}
