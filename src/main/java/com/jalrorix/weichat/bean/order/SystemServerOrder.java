/*
 * An empty Serializable class, so only its type carries meaning.
 */
package com.jalrorix.weichat.bean.order;

import java.io.Serializable;

public class SystemServerOrder implements Serializable {
}
