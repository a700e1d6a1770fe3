/*
 * Base for players that build their media player in initPlayer.
 */
package com.branenor.moudle;

public abstract class PlayerBase
{
    abstract void initPlayer();

}
