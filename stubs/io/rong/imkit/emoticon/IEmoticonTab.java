/*
 * Stand-in for the RongCloud IM SDK (not served here): a tab of the emoticon board.
 */
package io.rong.imkit.emoticon;

public interface IEmoticonTab {
}
