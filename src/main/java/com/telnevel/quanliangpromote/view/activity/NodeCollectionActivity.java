/*
 * Shows the saved-node list with a header bar. initView creates the view holder first, because
 * both the FragmentUtils container id and the RecyclerView come from it. It then places a
 * HeaderFragment titled with DEFAULT_TITLE and passes the RecyclerView to
 * NodeCollectionServiceImpl.initAction.
 */
package com.telnevel.quanliangpromote.view.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.service.nodecollection.NodeCollectionServiceImpl;
import com.telnevel.quanliangpromote.util.FragmentUtils;
import com.telnevel.quanliangpromote.view.fragment.HeaderFragment;

public class NodeCollectionActivity extends BaseActivity {

	private ActivityNodeCollectionFiled activityNodeCollectionFiled;

	private static final String DEFAULT_TITLE = "节点收藏";

	private FragmentUtils fragmentUtils;

	private HeaderFragment headerFragment;

	@Override
	protected int getLayOutId() {
		return R.layout.activity_node_collection;
	}

	@Override
	protected void initView() {
		activityNodeCollectionFiled = new ActivityNodeCollectionFiled();
		// FragmentUtils is bound to the header container id, which the holder supplies, so the
		// holder must exist before this line.
		fragmentUtils = new FragmentUtils(this, activityNodeCollectionFiled.getHeaderFragmentId());
		initHeaderFragment();
		initNodeCollectionRecycler();
	}

	private void initNodeCollectionRecycler() {
		NodeCollectionServiceImpl service = new NodeCollectionServiceImpl();
		service.initAction(activityNodeCollectionFiled.getNodeCollectionRecyclerView());
	}

	private void initHeaderFragment() {
		// The header is created once per activity instance; a repeated call reuses it and only
		// runs the transaction again.
		if (ObjectUtils.isEmpty(headerFragment)) {
			headerFragment = new HeaderFragment(DEFAULT_TITLE);
			headerFragment.setDefaultFrontColor(R.color.white);
		}
		fragmentUtils.beginTransaction(headerFragment, true);
	}

	/**
	 * Its constructor calls findView, so it must be built after the layout is in place; initView
	 * creates it before anything reads it.
	 */
	private class ActivityNodeCollectionFiled {

		private final int headerFragmentId;

		private final RecyclerView nodeCollectionRecyclerView;

		private ActivityNodeCollectionFiled() {
			this.headerFragmentId = R.id.header_fragment;
			this.nodeCollectionRecyclerView = findView(R.id.node_collection_recycler_view);
		}

		public RecyclerView getNodeCollectionRecyclerView() {
			return nodeCollectionRecyclerView;
		}

		public int getHeaderFragmentId() {
			return headerFragmentId;
		}
	}

}
