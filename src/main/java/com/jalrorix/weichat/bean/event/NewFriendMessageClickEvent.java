/*
 * An empty class that holds no data, so only its type carries meaning.
 */
package com.jalrorix.weichat.bean.event;

public class NewFriendMessageClickEvent {
}
