/*
 * Declares nothing; TtsEngine gives TtsAudioPlayer an empty anonymous implementation.
 */
package app.audio.tts;

public interface TtsListener {
}
