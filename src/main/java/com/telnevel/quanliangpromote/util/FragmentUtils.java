package com.telnevel.quanliangpromote.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telnevel.quanliangpromote.base.BaseActivity;

/**
 * Puts fragments into a container of the activity through its support fragment manager. A
 * fragment is added once and afterwards only shown or hidden, so it keeps its state.
 * <p>
 * Transactions are committed, not executed at once: callers also run inside a fragment's own
 * lifecycle (HomeFragment, BottomNavigationFragment), where the fragment manager is busy and the
 * container may not be attached yet. The activity runs them on its next main-loop turn, and at
 * the latest in onStart.
 */
public class FragmentUtils {

    private final BaseActivity baseActivity;

    /**
     * Container used by the calls that take no container id. 0 when built without one.
     */
    private int containerId;

    public FragmentUtils(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public FragmentUtils(BaseActivity baseActivity, int containerId) {
        this.baseActivity = baseActivity;
        this.containerId = containerId;
    }

    /**
     * Adds the fragment to the bound container if it is not there yet, then shows it (true) or
     * hides it (false).
     */
    public void beginTransaction(Fragment fragment, boolean show) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        addOrShow(transaction, fragment, containerId, show);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the first fragment in the bound container, adding it on first use, and hides the
     * second. The second may be null, or never added, when it has not been shown yet; then only
     * the first is handled.
     */
    public void beginTransaction(Fragment showFragment, Fragment hideFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (hideFragment != null && isAdded(hideFragment)) {
            transaction.hide(hideFragment);
        }
        addOrShow(transaction, showFragment, containerId, true);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the fragment in the given container, adding it on first use. The bound container is
     * not used.
     */
    public void beginTransaction(Fragment fragment, int containerId) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        addOrShow(transaction, fragment, containerId, true);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Like beginTransaction(fragment, show), with the change put on the back stack, so Back undoes
     * it first: after the first show, Back removes the fragment again.
     */
    public void beginTransactionAndAddToBackStack(Fragment fragment, boolean show) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        addOrShow(transaction, fragment, containerId, show);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    private FragmentManager getFragmentManager() {
        return baseActivity.getSupportFragmentManager();
    }

    private void addOrShow(FragmentTransaction transaction, Fragment fragment, int containerId, boolean show) {
        if (!isAdded(fragment)) {
            transaction.add(containerId, fragment);
        }
        if (show) {
            transaction.show(fragment);
        } else {
            transaction.hide(fragment);
        }
    }

    /**
     * Also true while the add is committed but not run yet: the transaction gives the fragment its
     * manager when it is added to it. A second add of the same fragment would throw.
     */
    private boolean isAdded(Fragment fragment) {
        return fragment.isAdded() || fragment.getFragmentManager() != null;
    }
}
