/*
 * Holds a list of Feedback entries together with a separate count; each nested Feedback carries
 * content text, an optime string, a replyNumber and a type code.
 */
package com.valneria.igo.bean;

import java.util.List;

public class FeedbackResp {

    private List<Feedback> feedBack;
    /**
     * number is stored on its own and is not derived from the size of feedBack, so the two can
     * differ.
     */
    private int number;

    public FeedbackResp() {
    }

    public List<Feedback> getFeedBack() {
        return this.feedBack;
    }

    public int getNumber() {
        return this.number;
    }

    /**
     * Declared static, so a Feedback needs no enclosing FeedbackResp instance.
     */
    public static class Feedback {
        private String content;
        private String optime;
        private int replyNumber;
        private int type;

        public Feedback() {
        }

        public String getContent() {
            return this.content;
        }

        public String getOptime() {
            return this.optime;
        }

        public int getReplyNumber() {
            return this.replyNumber;
        }

        public int getType() {
            return this.type;
        }
    }
}
