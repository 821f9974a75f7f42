/*
 * Gson target for one speech-recognition message, split into a header object and a payload object
 * filled from the JSON keys "header" and "payload". The nested classes carry no annotations, so
 * Gson matches their snake_case field names to JSON keys as written. A missing key leaves a string
 * or array null and a number at zero. Each class has its own toString, and the outer one nests the
 * other two, so logging one result prints every field.
 */
package com.oblafen.change.voice.network.bean;

import com.google.gson.annotations.SerializedName;

import app.util.text.StringHelper;

import java.util.Arrays;

/**
 * Plain getters and setters only; nothing checks the values, so a half-filled message is kept as
 * received.
 */
public class AliVoiceResult {
    // FYI 用于接收阿里语音的语音识别
    @SerializedName("header")
    private Head head;

    @SerializedName("payload")
    private ResultPayload payload;

    public Head getHead() {
        return head;
    }

    public ResultPayload getPayload() {
        return payload;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public void setPayload(ResultPayload payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        // The builder comes from StringHelper seeded with the class label; payload is printed
        // before head, each through its own toString.
        StringBuilder append = StringHelper.newBuilder("AliVoiceResult{");
        append.append("payload=").append(payload);
        append.append(", head=").append(head);
        append.append('}');
        return append.toString();
    }


    /**
     * Recognition content of the message: the recognised text in result, per-word entries in
     * words, plus scores and identifiers.
     */
    public static class ResultPayload {
        private String audio_extra_info;
        /**
         * Stays 0.0 when the message carries no confidence, so a zero here cannot be told apart
         * from an absent value.
         */
        private double confidence;
        private String gender;
        private double gender_score;
        private int index;
        private String result;
        private String sentence_id;
        /**
         * Separate from Head.status; the two are read from different JSON objects and can differ.
         */
        private int status;
        private int time;
        /**
         * The accessor hands back this same array, so changes made by a caller show up here too.
         */
        private String[] words;

        public String getAudio_extra_info() {
            return audio_extra_info;
        }

        public double getConfidence() {
            return confidence;
        }

        public String getGender() {
            return gender;
        }

        public double getGender_score() {
            return gender_score;
        }

        public int getIndex() {
            return index;
        }

        public String getResult() {
            return result;
        }

        public String getSentence_id() {
            return sentence_id;
        }

        public int getStatus() {
            return status;
        }

        public int getTime() {
            return time;
        }

        public String[] getWords() {
            return words;
        }

        public void setAudio_extra_info(String audio_extra_info) {
            this.audio_extra_info = audio_extra_info;
        }

        public void setConfidence(double confidence) {
            this.confidence = confidence;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setGender_score(double gender_score) {
            this.gender_score = gender_score;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setSentence_id(String sentence_id) {
            this.sentence_id = sentence_id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setWords(String[] words) {
            this.words = words;
        }

        @Override
        public String toString() {
            StringBuilder builder = StringHelper.newBuilder("ResultPayload{");
            builder.append("index=").append(index);
            builder.append(", time=").append(time);
            builder.append(", result='").append(result).append('\'');
            builder.append(", confidence=").append(confidence);
            // Arrays.toString prints the elements in brackets, or null when words is absent; for
            // example {"a","b"} becomes [a, b].
            builder.append(", words=").append(Arrays.toString(words));
            builder.append(", status=").append(status);
            builder.append(", gender='").append(gender).append('\'');
            builder.append(", audio_extra_info='").append(audio_extra_info).append('\'');
            builder.append(", sentence_id='").append(sentence_id).append('\'');
            builder.append(", gender_score=").append(gender_score);
            builder.append('}');
            return builder.toString();
        }
    }

    /**
     * Envelope data of the message: identifiers, a numeric status and its text.
     */
    public static class Head {
        private String message_id;
        private String name;
        private String namespace;
        /**
         * Zero when the key is absent, like any unset int under Gson.
         */
        private int status;
        private String status_text;

        public String getMessage_id() {
            return message_id;
        }

        public String getName() {
            return name;
        }

        public String getNamespace() {
            return namespace;
        }

        public int getStatus() {
            return status;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setMessage_id(String message_id) {
            this.message_id = message_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNamespace(String namespace) {
            this.namespace = namespace;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        @Override
        public String toString() {
            StringBuilder builder = StringHelper.newBuilder("Head{");
            builder.append("namespace='").append(namespace).append('\'');
            builder.append(", name='").append(name).append('\'');
            builder.append(", status=").append(status);
            builder.append(", message_id='").append(message_id).append('\'');
            builder.append(", status_text='").append(status_text).append('\'');
            builder.append('}');
            return builder.toString();
        }
    }
}
