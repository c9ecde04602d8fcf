/*
 * Renders a reusable page header with a title, a back button, an optional right-hand button and a
 * custom background and text colour. Settings arrive through constructors and chained setters
 * before the view is set up; initView then applies them in a fixed order to the views the holder
 * looks up. Every int setting uses 0 to mean "not set", in which case its step is skipped and the
 * layout default stays. The back button finishes the host activity, and the right button forwards
 * taps to a caller-supplied callback.
 */
package com.telnevel.quanliangpromote.view.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.base.BaseFragment;
import com.telnevel.quanliangpromote.util.loading.ColorUtils;

public class HeaderFragment extends BaseFragment {

    //标题
    private String title;
    //右边按钮回调
    private HeaderFragmentCallback headerFragmentCallback;

    private int rightDrawableId;

    //背景
    private int relativeLayoutBackgroundDrawable;
    private int relativeLayoutBackgroundColor;
    //默认字体颜色
    private int defaultFrontColor;

    private int backResourceId;

    private BaseActivity baseActivity;

    private HeaderFragmentFiled headerFragmentFiled;


    /**
     * Like the other setters, this only stores the value, which takes effect when initView runs.
     */
    public void setDefaultFrontColor(int defaultFrontColor) {
        this.defaultFrontColor = defaultFrontColor;
    }

    /**
     * For the fragment manager, which builds the fragment again when its activity is recreated.
     */
    public HeaderFragment(){
    }

    public HeaderFragment(String title, int relativeLayoutBackgroundDrawable){
        this.relativeLayoutBackgroundDrawable = relativeLayoutBackgroundDrawable;
        this.title = title;
    }

    public HeaderFragment(String title){
        this.title = title;
    }




    public HeaderFragment(String title , int relativeLayoutBackgroundDrawable  , int defaultFrontColor){
        this.relativeLayoutBackgroundDrawable = relativeLayoutBackgroundDrawable;
        this.title = title;
        this.defaultFrontColor = defaultFrontColor;
    }

    public HeaderFragment(String title , int relativeLayoutBackgroundDrawable  , int defaultFrontColor , int backResourceId){
        this.relativeLayoutBackgroundDrawable = relativeLayoutBackgroundDrawable;
        this.title = title;
        this.defaultFrontColor = defaultFrontColor;
        this.backResourceId = backResourceId;
    }

    /**
     * Taking a long keeps this overload apart from the (String, int) background constructor, which
     * an int argument would select. Callers pass a long to set the back image, and the value is
     * narrowed back to int here.
     */
    public HeaderFragment(String title , long backResourceId){
        this.title = title;
        this.backResourceId = (int) backResourceId;
    }

    /**
     * Returns this so it can be chained with setRelativeLayoutBackgroundColor right after
     * construction.
     */
    public HeaderFragment setRightDrawableId(int rightDrawableId) {
        this.rightDrawableId = rightDrawableId;
        return this;
    }

    public HeaderFragment setRelativeLayoutBackgroundColor(int relativeLayoutBackgroundColor) {
        this.relativeLayoutBackgroundColor = relativeLayoutBackgroundColor;
        return this;
    }

    public void setHeaderFragmentCallback(HeaderFragmentCallback headerFragmentCallback) {
        this.headerFragmentCallback = headerFragmentCallback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.baseActivity = (BaseActivity) context;
    }

    @Override
    protected void initView() {
        headerFragmentFiled = new HeaderFragmentFiled();
        initTitle();
        // The drawable is applied before the colour, so when both are set, setBackgroundColor
        // replaces the drawable and the colour wins.
        checkRelativeLayoutBackgroundDrawable();
        checkRelativeLayoutBackground();
        // This runs before initBackImg because it swaps the back icon to R.drawable.back_icon; a
        // nonzero backResourceId applied afterwards takes precedence.
        checkDefaultFrontColor();
        initListenBtn();
        initBackImg();
        checkRightImgIfAvailable();
    }

    /**
     * initView must have run first, because initTitle writes through the view holder. An empty
     * title leaves the current text unchanged.
     */
    public void setTitle(String title) {
        this.title = title;
        initTitle();
    }


    private void initBackImg(){
        if(backResourceId != 0){
            headerFragmentFiled.backImg.setImageResource(backResourceId);
        }
    }

    private void checkRightImgIfAvailable(){
        if(rightDrawableId != 0){
            ImageView rightImg = headerFragmentFiled.getRightImg();
            rightImg.setImageResource(rightDrawableId);
            rightImg.setVisibility(View.VISIBLE);
            // The listener calls headerFragmentCallback directly, so setHeaderFragmentCallback
            // must be called before the right image can be tapped.
            rightImg.setOnClickListener(v->{
                headerFragmentCallback.callback();
            });
        }
    }

    private void checkRelativeLayoutBackgroundDrawable() {
        if (relativeLayoutBackgroundDrawable != 0) {
            headerFragmentFiled.relativeLayoutBackground.setBackground(ResourcesCompat.getDrawable(baseActivity.getResources(), relativeLayoutBackgroundDrawable, null));
        }
    }

    private void checkRelativeLayoutBackground() {
        if (relativeLayoutBackgroundColor != 0) {
            // The stored colour is passed through ColorUtils.colorToHEX with the activity before
            // it is set, the same conversion used for the text colour.
            headerFragmentFiled.relativeLayoutBackground.setBackgroundColor(ColorUtils.colorToHEX
                    (baseActivity, relativeLayoutBackgroundColor));
        }
    }


    private void checkDefaultFrontColor() {
        if (defaultFrontColor != 0) {
            headerFragmentFiled.getHeaderText().setTextColor(ColorUtils.colorToHEX
                    (baseActivity, defaultFrontColor));
            headerFragmentFiled.getBackImg().setImageResource(R.drawable.back_icon);
        }
    }

    private void initTitle() {
        if (ObjectUtils.isNotEmpty(title)) {
            headerFragmentFiled.getHeaderText().setText(title);
        }
    }

    private void initListenBtn() {
        headerFragmentFiled.getBackImg().setOnClickListener(v -> baseActivity.finish());
    }



    @Override
    protected int getLayoutId() {
        return R.layout.header_fragment;
    }

    /**
     * Looks up the header views once, when the holder is constructed in initView; find runs in the
     * field initialisers, so the holder must be built after the view exists.
     */
    private class HeaderFragmentFiled{

        private final TextView headerText = find(R.id.header_text);
        private final ImageView backImg = find(R.id.back_img);
        private final RelativeLayout relativeLayoutBackground = find(R.id.relative_layout_background);
        private final ImageView rightImg = find(R.id.right_img);

        public ImageView getRightImg() {
            return rightImg;
        }

        public RelativeLayout getRelativeLayoutBackground() {
            return relativeLayoutBackground;
        }

        public ImageView getBackImg() {
            return backImg;
        }

        public TextView getHeaderText() {
            return headerText;
        }
    }

    public interface HeaderFragmentCallback{
        void callback();
    }




}
