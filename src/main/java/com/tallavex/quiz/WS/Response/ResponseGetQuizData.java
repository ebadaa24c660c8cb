/*
 * Maps a quiz-question reply body through Gson: an integer status plus a list of Result entries,
 * each holding category, difficulty, question text, the correct answer and the list of incorrect
 * answers, matched to the JSON keys named in the SerializedName annotations.
 */
package com.tallavex.quiz.WS.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseGetQuizData {

    /**
     * Stays 0 when the reply has no status key, since Gson leaves absent fields at their Java
     * default.
     */
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }

    public List<Result> getResults() {
        return results;
    }

    /**
     * Package-private, so classes in this package can read results directly as well as through
     * getResults.
     */
    @SerializedName("results")
    List<Result> results;

    public class Result {

        @SerializedName("category")
        public String category;
        @SerializedName("difficulty")
        public String difficulty;
        @SerializedName("question")
        public String question;
        @SerializedName("correct_answer")
        public String correct_answer;
        @SerializedName("incorrect_answers")
        public List<String> incorrect_answers;
        public String getCategory() {
            return category;
        }
        public String getDifficulty() {
            return difficulty;
        }
        public String getQuestion() {
            return question;
        }
        public String getCorrectAnswer() {
            return correct_answer;
        }
        public List<String> getIncorrectAnswers() {
            return incorrect_answers;
        }
    }

}
