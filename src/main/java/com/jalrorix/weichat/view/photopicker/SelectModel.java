/*
 * Chooses between one image and several in the picker.
 */
package com.jalrorix.weichat.view.photopicker;

/**
 * 图片选择模式
 */
public enum SelectModel {
    SINGLE, MULTI
}
