/*
 * Node list screen. The recycler service shows the nodes, and getNodeName is the InternetNodeI
 * callback that receives the chosen node. That callback puts the node's name in the title, saves a
 * JSON copy of the node, and asks NodeCollectionPresenter whether the node is a favourite. The
 * favourite icon toggles the favourite state in the database for signed-in users. The icon's tag
 * (0 = not favourite, 1 = favourite) mirrors that state and decides whether a click adds or
 * deletes. nodeName stays empty until the first callback, and clicks are refused until then.
 */
package com.telnevel.quanliangpromote.view.activity;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.database.room.entity.NodeCollectionEntity;
import com.telnevel.quanliangpromote.database.room.rx.NodeCollectionPresenter;
import com.telnevel.quanliangpromote.model.dao.ServerNodeDao;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;
import com.telnevel.quanliangpromote.service.internetnode.InternetNodeRecyclerAdapterService;
import com.telnevel.quanliangpromote.service.internetnode.InternetNodeRecyclerServiceImpl;
import com.telnevel.quanliangpromote.util.DialogView;
import com.telnevel.quanliangpromote.util.LoginUtil;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.util.sd.StoragePermissions;
import com.telnevel.quanliangpromote.util.sp.SpUtils;

public class InternetNodeActivity extends BaseActivity implements InternetNodeRecyclerAdapterService.InternetNodeI {
    /**
     * Toast shown when the favourite icon is tapped before any node has been reported.
     */
    private final static String NO_CAN_COLLECTION = "暂时不可操作,请等待";
    private HomeRecyclerService homeRecyclerService;
    private InternetNodeActivityFiled internetNodeActivityFiled;
    private NodeCollectionPresenter nodeCollectionPresenter;
    /**
     * Index 0 is the dialog button text, 1 its title, 2 its message.
     */
    private final static String[] DEFAULT_DIALOG_ARRAY = {"确定", "温馨提醒", "  您尚未登录操作无法同步云节点,请你登录后操作"};
    DialogView dialogView;
    private String nodeName;

    @Override
    protected void initView() {
        // Defaults to 0 when the launching intent carries no "promoteStatus" extra.
        int promoteStatus = getIntent().getIntExtra("promoteStatus", 0);
        internetNodeActivityFiled = new InternetNodeActivityFiled();
        nodeCollectionPresenter = new NodeCollectionPresenter(InternetNodeActivity.this);
        homeRecyclerService = new InternetNodeRecyclerServiceImpl(promoteStatus);
        // The icon starts non-clickable; getNodeName makes it clickable once a node is known.
        internetNodeActivityFiled.getCollectionImg().setClickable(false);
        // The instance initializer block sets title and message as soon as the anonymous
        // DialogView subclass is constructed.
        dialogView = new DialogView(this, DEFAULT_DIALOG_ARRAY[0]) {
            {
                setDialogTitle(DEFAULT_DIALOG_ARRAY[1]);
                setDialogMessage(DEFAULT_DIALOG_ARRAY[2]);
            }
        };
        homeRecyclerService.initAction(internetNodeActivityFiled.getInternetNodeRecyclerView());
        internetNodeActivityFiled.getPromoteModelActivityBack().setOnClickListener(v -> finish());
        initCollectionImg();
    }

    /**
     * 获取节点名称给标题
     */
    @Override
    public void getNodeName(ServerNodeDao serverNodeDao) {
        String name = serverNodeDao.getNodeName();
        internetNodeActivityFiled.getCurrentUseNodeText().setText(name);
        // The icon is reset to not-favourite with tag 0 before the lookup. A node that is not
        // found therefore keeps the not-favourite state, and only a matching answer turns it on.
        ImageView collectionImg = internetNodeActivityFiled.collectionImg;
        collectionImg.setImageResource(internetNodeActivityFiled.getUnCollectionDrawable());
        collectionImg.setTag(0);
        // Stores a deep clone of the node, converted to JSON, under "NODE_NAME"/"internet_node".
        SpUtils.putJsonObject(this, "NODE_NAME", "internet_node", (JSONObject) JSONObject.toJSON(serverNodeDao.deepClone()));
        //判断数据库中是否收藏了当前节点
        nodeCollectionPresenter.findNodeCollectionByNodeName(name, data -> {
            // A late answer for a node chosen before this one is ignored.
            if (!name.equals(nodeName)) {
                return;
            }
            // This runs only for an answer whose name still equals nodeName. For example, if node
            // A is chosen and then node B, a late answer for A is dropped and B's icon is left
            // alone.
            collectionImg.setTag(1);
            collectionImg.setImageResource(internetNodeActivityFiled.getCollectionDrawable());
        });
        // nodeName is set after the lookup is issued, and the callback compares against whatever
        // nodeName holds when it runs.
        this.nodeName = name;
        internetNodeActivityFiled.getCollectionImg().setClickable(true);
    }

    /**
     * 收藏图标
     */
    private void initCollectionImg() {
        ImageView collectionImg = internetNodeActivityFiled.getCollectionImg();
        collectionImg.setOnClickListener(view -> {
            // A signed-out user gets the reminder dialog. Its listener is replaced on every click
            // and sends the user to login through LoginUtil before dismissing.
            if (!UserUtils.checkUserSignINStatus(this)) {
                dialogView.setConfirmClickListener(new DialogView.ConfirmClickListener() {
                    @Override
                    public void onCancelListener(Dialog dialog) {
                        LoginUtil.loginBreak(InternetNodeActivity.this);
                        dialogView.dismiss();
                    }
                }).show();
                return;
            }
            // nodeName is empty until getNodeName has run, and that method also sets the tag. This
            // early return therefore keeps the int cast of getTag below from meeting an unset tag.
            if (ObjectUtils.isEmpty(nodeName)) {
                ToastUtils.toastShowMsg(this, NO_CAN_COLLECTION);
                return;
            }
            // The permission request is made, and the add or delete goes ahead without waiting for
            // its result.
            StoragePermissions.getStoragePermissions(this);
            // Tag 0 adds a favourite row with collectionStatus 1; any other tag deletes by node
            // name. Icon and tag change only inside the success callbacks, so a failed write
            // leaves the old state shown.
            if (((int) collectionImg.getTag()) == 0) {
                NodeCollectionEntity nodeCollectionEntity = new NodeCollectionEntity();
                nodeCollectionEntity.setCollectionStatus(1);
                nodeCollectionEntity.setNodeName(nodeName);
                nodeCollectionPresenter.addNodeCollection(nodeCollectionEntity, data -> {
                    ToastUtils.toastShowMsg(this, "操作成功");
                    collectionImg.setImageResource(internetNodeActivityFiled.getCollectionDrawable());
                    collectionImg.setTag(1);
                });
            } else {
                nodeCollectionPresenter.deleteNodeCollection(nodeName, data -> {
                    ToastUtils.toastShowMsg(this, "操作成功");
                    collectionImg.setImageResource(internetNodeActivityFiled.getUnCollectionDrawable());
                    collectionImg.setTag(0);
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeRecyclerService != null) {
            ((InternetNodeRecyclerServiceImpl) homeRecyclerService).clearHandler();
            homeRecyclerService = null;
        }
        if (!ObjectUtils.isEmpty(nodeCollectionPresenter)) {
            // The presenter is closed last, after the screen has stopped using it.
            nodeCollectionPresenter.close();
        }
    }

    @Override
    protected int getLayOutId() {
        return R.layout.internet_node_activity;
    }

    private class InternetNodeActivityFiled {
        private final TextView currentUseNodeText;
        private final ImageView collectionImg;
        private final RecyclerView internetNodeRecyclerView;
        private final ImageView promoteModelActivityBack;
        /**
         * Drawable resource ids for the favourite and not-favourite icon states, swapped by
         * getNodeName and the click handler.
         */
        private final int collectionDrawable = R.drawable.collection_node_icon;
        private final int unCollectionDrawable = R.drawable.un_collection_node_icon;


        public InternetNodeActivityFiled() {
            this.currentUseNodeText = findView(R.id.current_use_node_text);
            this.collectionImg = findView(R.id.collection_img);
            this.internetNodeRecyclerView = findView(R.id.internet_node_recycler_view);
            this.promoteModelActivityBack = findView(R.id.promote_model_activity_back);
        }

        public int getCollectionDrawable() {
            return collectionDrawable;
        }

        public int getUnCollectionDrawable() {
            return unCollectionDrawable;
        }

        public ImageView getPromoteModelActivityBack() {
            return promoteModelActivityBack;
        }

        public RecyclerView getInternetNodeRecyclerView() {
            return internetNodeRecyclerView;
        }

        public ImageView getCollectionImg() {
            return collectionImg;
        }

        public TextView getCurrentUseNodeText() {
            return currentUseNodeText;
        }

    }
}
