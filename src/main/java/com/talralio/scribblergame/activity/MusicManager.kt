package com.talralio.scribblergame.activity

import app.game.state.SoundPlayer

object MusicManager {
    /**
     * Stops the background sound that SoundPlayer may still be playing when a screen is left.
     */
    @JvmStatic
    fun onScreenExit() {
        SoundPlayer.backgroundPlayer?.apply {
            if (isPlaying) {
                isLooping = false
                stop()
            }
        }
    }
}
