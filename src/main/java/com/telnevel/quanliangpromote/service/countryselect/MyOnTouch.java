/*
 * Turns touches on the letter index into scrolling of the country list. On a press or drag it
 * tells the CountrySelectActivity, finds the letter row under the finger, and shows that letter in
 * a popup through CountryLetterShowUtils. It then scrolls the country list so the letter's
 * position sits at the top; on release or cancel it tells the activity again.
 * onInterceptTouchEvent returns true, so RecyclerView sends the rest of the gesture to
 * onTouchEvent, which does the same handling.
 */
package com.telnevel.quanliangpromote.service.countryselect;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.base.StaticConstant;
import com.telnevel.quanliangpromote.util.CountryLetterShowUtils;
import com.telnevel.quanliangpromote.view.activity.CountrySelectActivity;

public class MyOnTouch implements RecyclerView.OnItemTouchListener{
    private final BaseActivity baseActivity;
    /**
     * The country list's layout manager, read once in the constructor; the cast fails if that
     * recycler uses another layout manager type.
     */
    private final LinearLayoutManager linearLayoutManager;
    /**
     * Created on the first letter shown and reused for every later touch.
     */
    private CountryLetterShowUtils countryLetterShowUtils;

    public MyOnTouch(CountrySelectRecyclerServiceImpl countrySelectRecyclerService, BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        this.linearLayoutManager= (LinearLayoutManager)countrySelectRecyclerService.getSwitchRecyclerView().getLayoutManager();
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (e.getAction()==MotionEvent.ACTION_DOWN || e.getAction()==MotionEvent.ACTION_MOVE){
            touchForView();
            // Null when the finger is outside or between letter rows, in which case no letter is
            // shown and nothing scrolls.
            final View findChildViewUnder = rv.findChildViewUnder(e.getX(), e.getY());
            if (findChildViewUnder!=null){
                final TextView textView = findChildViewUnder.findViewById(R.id.letter_text);
                this.show(textView.getText().toString());
                // An offset of 0 puts the country at the letter's position flush with the top of
                // the list.
                this.linearLayoutManager.scrollToPositionWithOffset(findItemByLetter(textView.getText().toString()),0);
            }
        }else if (e.getAction()==MotionEvent.ACTION_UP||e.getAction()==MotionEvent.ACTION_CANCEL){
            touchGoToForView();
        }
        return true;
    }

    private void show(final String cnCode) {
            if (countryLetterShowUtils == null) {
                // On the first call the popup is created through showLoading before the isShowing
                // check below runs.
                countryLetterShowUtils = new CountryLetterShowUtils(this.baseActivity).showLoading(cnCode);
            }
        // A popup that is not showing goes through showLoading; one already showing goes through
        // show with the new letter.
        if (!this.countryLetterShowUtils.isShowing()){
            this.countryLetterShowUtils.showLoading(cnCode);
        }else {
            this.countryLetterShowUtils.show(cnCode);
        }

    }

    /**
     * The activity given to the constructor must be a CountrySelectActivity; this runs on every
     * press and drag event.
     */
    private void touchForView() {
        ((CountrySelectActivity) this.baseActivity).touchForView();
    }

    private void touchGoToForView() {
        ((CountrySelectActivity) this.baseActivity).touchGoToForView();
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (e.getAction()==MotionEvent.ACTION_DOWN || e.getAction()==MotionEvent.ACTION_MOVE){
            touchForView();
            final View findChildViewUnder = rv.findChildViewUnder(e.getX(), e.getY());
            if (findChildViewUnder!=null){
                final TextView textView = findChildViewUnder.findViewById(R.id.letter_text);
                this.show(textView.getText().toString());
                this.linearLayoutManager.scrollToPositionWithOffset(findItemByLetter(textView.getText().toString()),0);
            }
        }else if (e.getAction()==MotionEvent.ACTION_UP||e.getAction()==MotionEvent.ACTION_CANCEL){
            touchGoToForView();
        }
    }

    /**
     * A letter missing from LETTER_INDEX_MAP maps to position 0, so the list scrolls to its first
     * row.
     */
    private int findItemByLetter(final String letter) {
        final Integer index = StaticConstant.LETTER_INDEX_MAP.get(letter);
        return index == null ? 0 : index;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
