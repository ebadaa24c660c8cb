/*
 * Reply to getInstruction, with the text nested in instruction_detail, plus status code and
 * message.
 */
package com.tallavex.quiz.WS.Response;

public class ResponseInstruction {

    public Instruction_detail instruction_detail;
    public int code;
    public String message;

    public class Instruction_detail{
        public String instruction;
    }
}
