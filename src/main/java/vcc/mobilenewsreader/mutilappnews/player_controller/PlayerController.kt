package vcc.mobilenewsreader.mutilappnews.player_controller

import android.content.Context

/** The app's video playback state, shared by its screens. */
class PlayerController private constructor() {
    var isPlaying = false
        private set

    fun pause() {
        isPlaying = false
    }

    companion object {
        private val instance = PlayerController()

        fun getInstance(context: Context): PlayerController = instance
    }
}
