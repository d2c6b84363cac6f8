/*
 * Shows a read-only list of inspection answers, one row per entry, with the question text beside
 * its answer text. Rows have no click handling. The adapter only maps each InspectionAnswerInfo
 * onto two text views and never changes the caller's list.
 */
package com.lanridor.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanridor.R;
import com.lanridor.inspectionanswermodel.InspectionAnswerInfo;
import com.lanridor.utils.AppUtils;

import java.util.ArrayList;

/**This adapter is used for manipulate the list of InspectionAnswerInfo items,
 * showing each question with its answer.
 * */
public class WorkshopMaybeNoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {




    /**
     * Overwritten by the constructor, whose list is held by reference, so later changes to it
     * appear only after the adapter is notified.
     */
    private ArrayList<InspectionAnswerInfo> datas = new ArrayList<InspectionAnswerInfo>();
    private Context context;


    public WorkshopMaybeNoListAdapter(Context context, ArrayList<InspectionAnswerInfo> datas){
        this.datas = datas;
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.maybe_no_list, parent, false);

        return new DataHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DataHolder viewHolder = (DataHolder) holder;
        final InspectionAnswerInfo inspectionAnswerInfo = datas.get(position);

        // The question text comes from getValue, not from a separate question field.
        viewHolder.txtQuestions.setText(inspectionAnswerInfo.getValue());
        // The stored status is turned into display text by AppUtils.getAnswer, so what the user
        // reads depends on that mapping rather than on the raw value.
        viewHolder.txtAnswer.setText(AppUtils.getAnswer(inspectionAnswerInfo.getStatus()));

    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class DataHolder extends RecyclerView.ViewHolder{

        TextView txtQuestions;
        TextView txtAnswer;

        public DataHolder(View itemView) {
            super(itemView);

            txtQuestions = itemView.findViewById(R.id.list_item_questions);
            txtAnswer = itemView.findViewById(R.id.list_item_answer);

        }
    }
}
