package app.audio.asr

/**
 * What NapiManager reports, on the main thread: each recognised result (the engine's JSON), then the end of the
 * recognition of a take.
 */
interface NapiListener {
    fun onFinish()

    fun onResult(txt: String)
}
