/*
 * Empty marker type with no fields.
 */
package com.sytalia;

public class SytaliaEvent {
}
