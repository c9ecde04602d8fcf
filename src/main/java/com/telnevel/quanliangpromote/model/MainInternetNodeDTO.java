/*
 * Mutable display state for one node row: its name, integer mark, signal text, whether it is
 * checked, and the InternetNodeHolder bound to it. Nothing here enforces how many nodes may be
 * checked at once.
 */
package com.telnevel.quanliangpromote.model;

import com.telnevel.quanliangpromote.service.internetnode.InternetNodeHolder;

/**
 * 节点连接状态(主)
 */
public class MainInternetNodeDTO {
    //节点名称
    private String nodeName;

    //    节点标识符
    private int nodeMark;

    //节点网络信号等级
    private String nodeSignal;

    //    节点连接状态
    private boolean checkedStatus = false;


    /**
     * Null until setViewHolder is called. This object only holds the reference and never creates
     * the holder itself.
     */
    private InternetNodeHolder viewHolder;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public int getNodeMark() {
        return nodeMark;
    }

    public void setNodeMark(int nodeMark) {
        this.nodeMark = nodeMark;
    }

    public String getNodeSignal() {
        return nodeSignal;
    }

    public void setNodeSignal(String nodeSignal) {
        this.nodeSignal = nodeSignal;
    }

    /**
     * The getter uses the get prefix rather than is, so callers must use getCheckedStatus to read
     * this flag.
     */
    public boolean getCheckedStatus() {
        return checkedStatus;
    }

    public void setCheckedStatus(boolean checkedStatus) {
        this.checkedStatus = checkedStatus;
    }

    public InternetNodeHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(InternetNodeHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
