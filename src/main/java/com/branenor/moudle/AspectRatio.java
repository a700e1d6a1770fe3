package com.branenor.moudle;

/**
 * The picture shapes the player can show: 4:3, 16:9, the video's own shape, or filling the view.
 */
public enum AspectRatio {
    VKPlayer_4_3,
    VKPlayer_16_9,
    VKPlayer_ORIGINAL,
    VKPlayer_DEFAULT
}
