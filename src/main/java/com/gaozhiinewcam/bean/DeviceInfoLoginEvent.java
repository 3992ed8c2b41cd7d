/*
 * Event type with no fields, so a receiver learns only that it was posted.
 */
package com.gaozhiinewcam.bean;

public class DeviceInfoLoginEvent {
}
