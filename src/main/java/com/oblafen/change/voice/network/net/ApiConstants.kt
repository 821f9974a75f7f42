package com.oblafen.change.voice.network.net

class ApiConstants {

    companion object {
        /**
         * Matches the prefix written out in every Api annotation, so keep the two in step.
         */
        const val HTTP_URL_PREFIX = "https://api.voiceapp.example/v2/"
    }

}
