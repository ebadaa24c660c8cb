/*
 * Gson model for a question reply: a status, a response code, a message and a list of results.
 * Each result holds the question text, four options under the keys A to D, and the correct answer.
 * @SerializedName maps each field to its JSON key, and the getters only return the fields.
 */
package com.tallavex.quiz.WS.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseGetQuestionsTesting {

    @SerializedName("status")
    private int status;

    @SerializedName("response_code")
    private int response_code;

    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public int getResponseCode() {
        return response_code;
    }

    public String getMessage() {
        return message;
    }

    public List<Result> getResults() {
        return results;
    }

    /**
     * Unlike the other fields, results is package-private rather than private. It stays null when
     * the reply has no results key.
     */
    @SerializedName("results")
    List<Result> results;

    public class Result {

        @SerializedName("question")
        public String question;
        @SerializedName("A")
        public String A;
        @SerializedName("B")
        public String B;
        @SerializedName("C")
        public String C;
        @SerializedName("D")
        public String D;
        @SerializedName("correct_answer")
        public String correct_answer;
        public String getQuestion() {
            return question;
        }
        public String getA() {
            return A;
        }
        public String getB() {
            return B;
        }
        public String getC() {
            return C;
        }
        public String getD() {
            return D;
        }
        public String getCorrectAnswer() {
            return correct_answer;
        }
    }

}
