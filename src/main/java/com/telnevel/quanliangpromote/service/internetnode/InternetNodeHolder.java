/*
 * Holds the views of one server node row (the clickable container, the node name, the delay text
 * and the signal view), looked up once from the inflated row layout.
 */
package com.telnevel.quanliangpromote.service.internetnode;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.R;

/**
 * @ClassName InternetNodeHolder
 * @Description :  互联节点实现类
 */
public class InternetNodeHolder extends RecyclerView.ViewHolder {
    public TextView textView; //唯一标识
    public TextView nodeSignal; //节点信号强度
    /**
     * Container whose background marks the selected node and which receives the row's clicks.
     */
    public LinearLayout linearLayout;
    /**
     * The adapter colours this view and attaches an animation to it when it attaches to the
     * window.
     */
    public View nodeSignalView; //节点信号View

    public InternetNodeHolder(View itemView) {
        super(itemView);
        linearLayout = itemView.findViewById(R.id.service_node); //服务节点
        textView = itemView.findViewById(R.id.nodeName); //节点名称
        nodeSignal = itemView.findViewById(R.id.nodeSignal); //节点信号
        nodeSignalView = itemView.findViewById(R.id.nodeSignal_view); //节点信号view
    }


}
