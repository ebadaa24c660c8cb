/*
 * Reply to getAllResult. It is the one class here mapped with Gson's SerializedName, so each Java
 * name is tied to its JSON key explicitly.
 */
package com.tallavex.quiz.WS.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseGetAllResult {

    @SerializedName("response_code")
    private int response_code;

    /**
     * Returns the parsed list itself, which stays null if the reply has no results key.
     */
    public List<Results> getResults() {
        return results;
    }

    @SerializedName("results")
    List<Results> results;

    /**
     * Each result exposes its four keys through getters.
     */
    public class Results {

        @SerializedName("category")
        public String category;
        @SerializedName("type")
        public String type;
        @SerializedName("difficulty")
        public String difficulty;
        @SerializedName("question")
        public String question;
        public String getCategory() {
            return category;
        }
        public String getType() {
            return type;
        }
        public String getDifficulty() {
            return difficulty;
        }
        public String getQuestion() {
            return question;
        }
    }

}
