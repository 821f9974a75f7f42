package com.oblafen.change.voice.network.net

class ApiConstants {

    companion object {
        /**
         * Matches the prefix written out in every Api annotation, so keep the two in step.
         */
        const val HTTP_URL_PREFIX = "https://api.voiceapp.example/v2/"

        /**
         * Where HTTP_URL_PREFIX is served: the system property "voice.api.prefix" when it is set
         * (a server on this machine), else HTTP_URL_PREFIX itself.
         */
        @JvmStatic
        val serverPrefix: String
            get() = System.getProperty("voice.api.prefix") ?: HTTP_URL_PREFIX
    }

}
