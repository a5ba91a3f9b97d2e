package com.cydetec.common.dig;

/** Outcome of VerifyDataTools: code 0 valid, 1 invalid with a message. */
public class VerifyDataResult {
    /**
     * verifyData sets code on every call but message only on failure, so message means something
     * only when code is 1.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
