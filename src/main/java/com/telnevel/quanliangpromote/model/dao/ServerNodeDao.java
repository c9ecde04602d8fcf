/*
 * Mutable record for a server node. It holds the node's identity, name, address, average delay,
 * owner, servlet address and certificate fields, sort index, an integer status, a checked flag and
 * its bound InternetNodeHolder. deepClone builds a new instance carrying part of these values, so
 * a caller can change the copy's flags without touching the original. Two getters, isCheckedStatus
 * and getCheckedStatus, read the same field.
 */
package com.telnevel.quanliangpromote.model.dao;

import com.telnevel.quanliangpromote.service.internetnode.InternetNodeHolder;

/**
 * 服务节点模型
 */
public class ServerNodeDao {
    /**
     * 主键ID
     */
    private String id;
    /**
     * 节点名称
     */
    private String nodeName;

    /**
     * 连接标识
     */
    private boolean checkedStatus = false;
//    节点连接状态
    private Integer nodeStatus;

    private InternetNodeHolder viewHolder;
    /**
     * 地址
     */
    private String nodeAddress;
    /**
     * 日平均延时
     */
    private String nodeDayAverageDelayed;

    /**
     * 归属于
     */
    private String nodeOf;
    /**
     * servlet 证书
     */
    private String servletCertificate;
    /**
     * servlet 地址
     */
    private String servletIp;
    /**
     * servlet 证书信息
     */
    private String servletCertificateDetails;

    /**
     * 排序
     */
    private Integer sortInx;

    /**
     * Copies id, checkedStatus, nodeAddress, nodeName, nodeOf, servletIp, sortInx and
     * nodeDayAverageDelayed into a new object. servletCertificate, servletCertificateDetails,
     * nodeStatus and viewHolder are not set, so they stay null in the copy. The Strings and the
     * Integer sortInx are immutable, so sharing them behaves like copying them.
     */
    public ServerNodeDao deepClone(){
        ServerNodeDao serverNodeDao = new ServerNodeDao();
        serverNodeDao.setId(id);
        serverNodeDao.setCheckedStatus(checkedStatus);
        serverNodeDao.setNodeAddress(nodeAddress);
        serverNodeDao.setNodeName(nodeName);
        serverNodeDao.setNodeOf(nodeOf);
        serverNodeDao.setServletIp(servletIp);
        serverNodeDao.setSortInx(sortInx);
        serverNodeDao.setNodeDayAverageDelayed(nodeDayAverageDelayed);
        return serverNodeDao;
    }

    public String getServletCertificate() {
        return servletCertificate;
    }

    public void setServletCertificate(String servletCertificate) {
        this.servletCertificate = servletCertificate;
    }

    public String getServletIp() {
        return servletIp;
    }

    public void setServletIp(String servletIp) {
        this.servletIp = servletIp;
    }

    public String getServletCertificateDetails() {
        return servletCertificateDetails;
    }

    public void setServletCertificateDetails(String servletCertificateDetails) {
        this.servletCertificateDetails = servletCertificateDetails;
    }

    /**
     * Reads the same field as getCheckedStatus, so the two getters always agree.
     */
    public boolean isCheckedStatus() {
        return checkedStatus;
    }

    public InternetNodeHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(InternetNodeHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public boolean getCheckedStatus() {
        return checkedStatus;
    }

    public void setCheckedStatus(boolean checkedStatus) {
        this.checkedStatus = checkedStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    /**
     * An integer status code kept separately from the boolean checkedStatus. It starts null, and
     * nothing here keeps the two in step.
     */
    public Integer getNodeStatus() {
        return nodeStatus;
    }

    public void setNodeStatus(Integer nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public String getNodeAddress() {
        return nodeAddress;
    }

    public void setNodeAddress(String nodeAddress) {
        this.nodeAddress = nodeAddress;
    }

    public String getNodeDayAverageDelayed() {
        return nodeDayAverageDelayed;
    }

    public void setNodeDayAverageDelayed(String nodeDayAverageDelayed) {
        this.nodeDayAverageDelayed = nodeDayAverageDelayed;
    }

    public String getNodeOf() {
        return nodeOf;
    }

    public void setNodeOf(String nodeOf) {
        this.nodeOf = nodeOf;
    }

    /**
     * A boxed Integer that starts null, and deepClone carries a null through unchanged. Any sort
     * on this value must handle null.
     */
    public Integer getSortInx() {
        return sortInx;
    }

    public void setSortInx(Integer sortInx) {
        this.sortInx = sortInx;
    }
}
