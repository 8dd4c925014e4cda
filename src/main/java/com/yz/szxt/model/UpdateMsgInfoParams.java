/*
 * Serializable parameter bean that holds a single msgReceiveId string.
 */
package com.yz.szxt.model;

import java.io.Serializable;

public class UpdateMsgInfoParams implements Serializable{

    public static final long serialVersionUID = -6346059404560567915L;

    public String msgReceiveId;

    /**
     * This is the only constructor, so Java adds no no-arg one and every instance is created with
     * an id, which may still be null.
     */
    public UpdateMsgInfoParams(String msgReceiveId) {
        this.msgReceiveId = msgReceiveId;
    }

    public String getMsgReceiveId() {
        return msgReceiveId;
    }

    public void setMsgReceiveId(String msgReceiveId) {
        this.msgReceiveId = msgReceiveId;
    }

    @Override
    public String toString() {
        return "UpdateMsgInfoParams{" +
                "msgReceiveId='" + msgReceiveId + '\'' +
                '}';
    }
}
