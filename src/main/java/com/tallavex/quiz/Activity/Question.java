/*
 * Holds one quiz question: its id, text, up to four option strings and the correct answer, plus
 * the player's state in yourAnswer and isSelected. The @Parcel annotation lets Parceler carry it
 * through Question$$Parcelable. That wrapper reads and writes the private fields by their names,
 * so renaming a field breaks it.
 */
package com.tallavex.quiz.Activity;

import org.parceler.Parcel;

@Parcel
public class Question {
    private int ID;
    /**
     * Starts at -1. In this class, only setIsSelected and unparcelling change it.
     */
    public int isSelected = -1;
    private String QUESTION;
    private String OPTA, OPTB, OPTC, oPTD;
    private String ANSWER;
    /**
     * Stays null until setYourAnswer is called or a parcel supplies a value.
     */
    public String yourAnswer = null;

    /**
     * Question$$Parcelable.read uses this no-argument constructor before it fills in the fields.
     */
    public Question() {
    }

    /**
     * Leaves all four options null, for questions that carry only a text and an answer.
     */
    public Question(String QUESTION, String ANSWER) {
        this.QUESTION = QUESTION;
        this.ANSWER = ANSWER;
    }

     public Question(String QUESTION, String OPTA, String OPTB, String OPTC, String oPTD, String ANSWER) {
        this.QUESTION = QUESTION;
        this.OPTA = OPTA;
        this.OPTB = OPTB;
        this.OPTC = OPTC;
        this.oPTD = oPTD;
        this.ANSWER = ANSWER;

    }

    public String getoPTD() {
        return oPTD;
    }

    public void setoPTD(String oPTD) {
        this.oPTD = oPTD;
    }

    public int getID() {
        return ID;
    }

    public String getQUESTION() {
        return QUESTION;
    }

    public String getOPTA() {
        return OPTA;
    }

    public String getOPTB() {
        return OPTB;
    }

    public String getOPTC() {
        return OPTC;
    }

    public String getANSWER() {
        return ANSWER;
    }

    public String getYourAnswer() {
        return yourAnswer;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setQUESTION(String QUESTION) {
        this.QUESTION = QUESTION;
    }

    public void setOPTA(String OPTA) {
        this.OPTA = OPTA;
    }

    public void setOPTB(String OPTB) {
        this.OPTB = OPTB;
    }

    public void setOPTC(String OPTC) {
        this.OPTC = OPTC;
    }

    public void setANSWER(String ANSWER) {
        this.ANSWER = ANSWER;
    }

    public void setYourAnswer(String yourAnswerType) {
        this.yourAnswer = yourAnswerType;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
