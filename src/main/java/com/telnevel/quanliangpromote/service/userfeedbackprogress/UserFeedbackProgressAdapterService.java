/*
 * Binds locally stored feedback responses into a vertical list, newest id first. The constructor
 * sorts the list once and getItemCount reports its size. Each bound row shows a type label, the
 * response body and the create time of the entity at that position. Rows are inflated from one
 * layout, and the view holder looks up their three text views once.
 */
package com.telnevel.quanliangpromote.service.userfeedbackprogress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.database.room.entity.UserFeedbackResponseEntity;

import java.util.List;

/**
 * Description：用户反馈进度
 */
public class UserFeedbackProgressAdapterService extends RecyclerView.Adapter<UserFeedbackProgressAdapterService.ViewHolder> {

    /**
     * This is the same list instance the caller passed in, sorted in place by the constructor; the
     * adapter keeps it as its only data and makes no copy.
     */
    private final List<UserFeedbackResponseEntity> userFeedbackResponseDaoList;

    public UserFeedbackProgressAdapterService(List<UserFeedbackResponseEntity> userFeedbackResponseDaoList) {
        // The comparator puts larger ids first, so ids 3, 7, 5 become 7, 5, 3; because sort works
        // in place, the caller's list is reordered too.
        userFeedbackResponseDaoList.sort(((o1, o2) -> o2.getId() - o1.getId()));
        this.userFeedbackResponseDaoList = userFeedbackResponseDaoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row to the parent itself when it
        // lays the row out.
        return new ViewHolder(inflater.inflate(R.layout.recycler_user_feedback_progress_fragment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position ranges from 0 to size minus 1, since getItemCount returns this list's size.
        if (ObjectUtils.isNotEmpty(this.userFeedbackResponseDaoList) && this.userFeedbackResponseDaoList.size() > 0) {
            UserFeedbackResponseEntity userFeedbackResponseDao = this.userFeedbackResponseDaoList.get(position);
            byFeedbackTypeToString(userFeedbackResponseDao.getFeedbackType(), holder.feedbackType);
            holder.feedbackBody.setText(userFeedbackResponseDao.getResponseBody());
            holder.customerServiceDate.setText(userFeedbackResponseDao.getCreateTime());
        }


    }

    /**
     * Maps the numeric type to a string resource and writes it into the label; a null type returns
     * early and leaves the label's text as it was.
     */
    private void byFeedbackTypeToString(Integer feedbackType, TextView textView) {
        if (feedbackType == null) {
            return;
        }
        int stringId = 0;
        switch (feedbackType) {
            case 0: {
                stringId = R.string.feedback_type_0;
                break;
            }
            case 1: {
                stringId = R.string.feedback_type_1;
                break;
            }
            case 2: {
                stringId = R.string.feedback_type_2;
                break;
            }
            case 3: {
                stringId = R.string.feedback_type_3;
                break;
            }
        }
        // Only types 0 to 3 have a string here. For any other value, stringId stays 0.
        textView.setText(stringId);
    }

    @Override
    public int getItemCount() {
        return this.userFeedbackResponseDaoList.size();
    }

    /**
     * Holds the row's three text views, found once when the holder is created, so binding does not
     * search the view tree for every item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView feedbackType;
        private final TextView customerServiceDate;
        private final TextView feedbackBody;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.feedbackType = itemView.findViewById(R.id.feedback_type);
            this.customerServiceDate = itemView.findViewById(R.id.customer_service_date);
            this.feedbackBody = itemView.findViewById(R.id.feedback_body);
        }
    }

}
